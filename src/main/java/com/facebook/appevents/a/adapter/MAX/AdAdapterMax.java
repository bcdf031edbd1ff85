/*
 * Starts the AppLovin SDK for the MAX mediation provider with the app key, then, once
 * initialization finishes, passes ad unit ids from a native method to the SDK's
 * disable_b2b_ad_unit_ids setting. If the ids are not available yet it tries once more a second
 * later, then gives up with a log line. Mute changes go to both the base class and the SDK
 * settings.
 */
package com.facebook.appevents.a.adapter.MAX;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;

public class AdAdapterMax extends AdPlatformAdapter {
    @Override
    public void init(Activity act, int adPlatform, String appKey) {
        super.init(act, adPlatform, appKey);

        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(
                appKey,
                act
        ).setMediationProvider("max").build();

        AppLovinSdk.getInstance(act).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                setupAppLovinPoolDisableCache();
            }
        });
    }

    @Override
    public void setMuteAd(boolean bMute) {
        super.setMuteAd(bMute);
        AppLovinSdk.getInstance(activity).getSettings().setMuted(bMute);
    }

    /**
     * Implemented in native code; a null or empty result is treated as not yet available.
     */
    private native String getAppLovinPoolAdIds();

    private void setupAppLovinPoolDisableCache() {
        String adIds = getAppLovinPoolAdIds();

        if (adIds == null || adIds.isEmpty()) {
            Log.i("AppLovin", "applovin_pool ad_ids 暂时为空，1秒后重试");

            // Handler() binds to the looper of the thread running this callback, so the retry runs
            // on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retrySetupAppLovinPoolDisableCache();
                }
            }, 1000);
            return;
        }

        AppLovinSdk.getInstance(activity).getSettings().setExtraParameter("disable_b2b_ad_unit_ids", adIds);
        Log.i("AppLovin", "已设置 disable_b2b_ad_unit_ids = " + adIds);
    }

    private void retrySetupAppLovinPoolDisableCache() {
        String adIds = getAppLovinPoolAdIds();

        // This second attempt is the last one; no further retry is scheduled.
        if (adIds == null || adIds.isEmpty()) {
            Log.i("AppLovin", "重试后仍未获取到 applovin_pool ad_ids，可能配置中没有使用 applovin_pool");
            return;
        }

        AppLovinSdk.getInstance(activity).getSettings().setExtraParameter("disable_b2b_ad_unit_ids", adIds);
        Log.i("AppLovin", "重试成功，已设置 disable_b2b_ad_unit_ids = " + adIds);
    }
}
