// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private boolean muted = false;
    private final Map<String, String> extraParameters = new HashMap<>();

    /**
     * Only stored in this stub. MAX uses it to mute the audio of its ads.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }
}
