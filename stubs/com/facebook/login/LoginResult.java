// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    /**
     * Unlike the SDK's, lacks granted and denied permissions.
     */
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginResult{user=" + accessToken.getUserId() + "}";
    }
}
