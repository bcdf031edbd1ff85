// Stand-in for the Pangle SDK (an ad service, not served here as a usable jar).
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * init reports success on the main looper.
 */
public class PAGSdk {
    private static boolean initSuccess = false;

    public static void init(Context context, String appId) {
        Log.i("Pangle", "init " + appId);
        new Handler(Looper.getMainLooper()).post(() -> initSuccess = true);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
