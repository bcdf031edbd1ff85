// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class AccessToken {
    private static AccessToken current;
    static final List<AccessTokenTracker> trackers = new ArrayList<>();
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        // Kept only in memory in this stub. The Facebook SDK also caches the current token across
        // launches.
        current = token;
        for (AccessTokenTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }
}
