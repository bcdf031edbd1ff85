/*
 * Sets up the Amazon ad SDK for one platform and sends bid price queries to the banner or
 * interstitial adapter stored under a key. init registers the app key with the activity and sets
 * location and MRAID options. generateRequestTiming later looks the adapter up in mapAdapter and
 * passes this platform adapter to its bidQueryPriceWithPlatformAdapter, so results come back
 * through onGotQueryInfo or onGotQueryInfoFailed.
 */
package com.facebook.appevents.a.adapter.amazon.bidding;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.cfg.AdShowType;
import com.cyvebex.tool.Tool;

public class AdAdapterAmazonBid extends AdPlatformAdapter {
    @Override
    public void init(Activity act, int adPlatform, String appKey) {
        super.init(act, adPlatform, appKey);

        try {
            // An exception here or in the option calls below skips the rest and is only logged, so
            // a bad appKey leaves the SDK uninitialized and later queries stop at the
            // isInitialized check.
            AdRegistration.getInstance(appKey, act);
            AdRegistration.useGeoLocation(true);
            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            Tool.log_v("Amazon", "SDK initial succeed.");
        } catch (Exception e) {
            Tool.log_e("Amazon", "SDK initial fail. Please check appId");
        }
    }

    @Override
    public void generateRequestTiming(String key, int showType) {
        if (!AdRegistration.isInitialized()) {
            Tool.log_e("Amazon", "Amazon SDK init fail");
            return;
        }

        AdAdapter adapter = mapAdapter.get(key);
        if (adapter == null) {
            return;
        }

        // Show types other than BANNER and INTERSTITIAL, Unknown included, end without any query.
        final AdShowType t = AdShowType.getByInteger(showType);
        if (t == AdShowType.Unknown) {
            return;
        }

        if (t == AdShowType.BANNER) {
            // An adapter of the wrong class for its show type gets only an error log, and no
            // callback reaches the platform adapter.
            if(adapter instanceof AdAdapterBannerAmazonBid){
                ((AdAdapterBannerAmazonBid)adapter).bidQueryPriceWithPlatformAdapter(this);
            }else{
                Tool.log_e("Amazon", "Adapter not instanceof Amazon " + t.getName());
            }
        }

        if (t == AdShowType.INTERSTITIAL) {
            if(adapter instanceof AdAdapterInterstitialAmazonBid){
                ((AdAdapterInterstitialAmazonBid)adapter).bidQueryPriceWithPlatformAdapter(this);
            }else{
                Tool.log_e("Amazon", "Adapter not instanceof Amazon " + t.getName());
            }
        }
    }
}
