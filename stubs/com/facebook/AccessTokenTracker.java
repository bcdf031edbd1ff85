// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook;

public abstract class AccessTokenTracker {
    protected AccessTokenTracker() {
        AccessToken.trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        AccessToken.trackers.remove(this);
    }
}
