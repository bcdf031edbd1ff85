/*
 * Runs the base platform setup first, then starts Unity Ads with the game id passed in. Only init
 * is overridden here.
 */
package com.facebook.appevents.a.adapter.unity;

import android.app.Activity;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.unity3d.ads.UnityAds;

/**
 * Platform setup for Unity Ads: starts the SDK that the Unity slot adapters check before loading.
 */
public class AdAdapterUnity extends AdPlatformAdapter {
    @Override
    public void init(Activity activity, int adPlatform, String gameId) {
        super.init(activity, adPlatform, gameId);
        UnityAds.initialize(activity, gameId);
    }
}
