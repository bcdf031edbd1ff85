// Stand-in for Amazon Publisher Services (an ad service, not served here as a usable jar).
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

public class AdRegistration {
    private static AdRegistration instance;

    public static AdRegistration getInstance(String appKey, Context context) {
        Log.i("Amazon", "AdRegistration " + appKey);
        instance = new AdRegistration();
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Empty here, as are the two setters below; Amazon's SDK applies these settings.
     */
    public static void useGeoLocation(boolean enable) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }
}
