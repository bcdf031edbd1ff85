// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
