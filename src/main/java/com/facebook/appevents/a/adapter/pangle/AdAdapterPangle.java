/*
 * Runs the base platform setup first, then starts the Pangle SDK with the app id the game passes.
 * Only init is overridden here.
 */
package com.facebook.appevents.a.adapter.pangle;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * Platform setup for Pangle: starts the SDK that the Pangle bid adapters check before a query.
 */
public class AdAdapterPangle extends AdPlatformAdapter {
    @Override
    public void init(Activity activity, int adPlatform, String appId) {
        super.init(activity, adPlatform, appId);
        PAGSdk.init(activity, appId);
    }
}
