/*
 * Provides the base per-network platform adapter and a factory that maps an integer platform
 * number to its subclass. init stores the activity, platform number and id list. Ad adapters are
 * kept in a map by key, and the first one added for a key stays. getAdPlatformForAdType works out
 * a platform from an ad type's enum name, and the query-info callbacks pass channel and token on
 * to AdJniHelper.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.a.adapter.MAX.AdAdapterMax;
import com.facebook.appevents.a.adapter.admob.AdAdapterAdmob;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterAmazonBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterFacebookBid;
import com.facebook.appevents.a.adapter.fyber.AdAdapterFyber;
import com.facebook.appevents.a.adapter.iron_source.AdAdapterIronSource;
import com.facebook.appevents.a.adapter.pangle.AdAdapterPangle;
import com.facebook.appevents.a.adapter.unity.AdAdapterUnity;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdType;
import com.cyvebex.tool.Tool;

import java.util.HashMap;
import java.util.Map;

public class AdPlatformAdapter {
    protected Activity activity;
    protected int adPlatform;
    protected String idList;
    /**
     * Filled through addAdAdapter; this class never removes entries.
     */
    protected Map<String, AdAdapter> mapAdapter = new HashMap<>();

    /**
     * Like AdAdapter.create, an unlisted platform gets a base instance whose hooks do nothing, not
     * null.
     */
    public static AdPlatformAdapter create(int platform){
        Log.i("bidding", "initing ad platform : " + platform);
        AdPlatform ad_platform = AdPlatform.getByInteger(platform);
        switch (ad_platform) {
            case Admob:
                return new AdAdapterAdmob();
            case Facebook:
                return new AdAdapterFacebookBid();
            case Unity:
                return new AdAdapterUnity();
            case Pangle:
                return new AdAdapterPangle();
            case IronSource:
                return new AdAdapterIronSource();
            case Applovin:
                return new AdAdapterMax();
            case Fyber:
                return new AdAdapterFyber();
            case Amazon:
                return new AdAdapterAmazonBid();
            default:
                return new AdPlatformAdapter();
        }

    }

    public void init(Activity activity, int adPlatform, String idList){
        this.activity = activity;
        this.adPlatform = adPlatform;
        this.idList = idList;
    }

    /**
     * The base drops extraParam and stores id as the id list; subclasses that need the extra value
     * must override this.
     */
    public void init(Activity activity, int adPlatform, String id, String extraParam){
        init(activity, adPlatform, id);
    }

    /**
     * Adding under a key already present does nothing, so the first adapter given for that key
     * stays and the later one is not stored.
     */
    public void addAdAdapter(String key, AdAdapter value) {
        if (!mapAdapter.containsKey(key)) {
            mapAdapter.put(key, value);
        }
    }

    // The platform is the ad type name's prefix before the first '_'; Unknown's number if unresolved.
    public static int getAdPlatformForAdType(int adType) {
        int resultPlatform = AdPlatform.Unknown.getPlatform();
        try {
            // For example, "Applovin_MAX_Video" becomes "Applovin" and "Pangle_Bid_Banner" becomes
            // "Pangle". A name with no '_' makes substring throw, and an unknown prefix makes
            // valueOf throw. Both are caught and return Unknown's number.
            String typeStr = AdType.getByInteger(adType).name();
            int index = typeStr.indexOf("_");
            typeStr = typeStr.substring(0, index);
            resultPlatform = AdPlatform.valueOf(typeStr).getPlatform();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultPlatform;
    }

    public void onPause() {
    }

    public void onResume() {

    }

    public void onStop() {}

    public void onDestroy() {

    }

    public String getIdList() {
        return idList;
    }
    
    /**
     * Subclasses are expected to override this; the base only writes an error naming the platform.
     */
    public void generateRequestTiming(String locationId, int timingToPlayVideoAd) {
        Tool.log_e("", "generateRequestTiming ERROR! No Platform [" + AdPlatform.getByInteger(adPlatform).name() + "]");
    }

    public boolean onBackPressed() {
        return false;
    }
    public void setMuteAd(boolean enable){

    }

    /**
     * Channel and token go to the native side unchanged.
     */
    public void onGotQueryInfo(String chanel, String token){
        AdJniHelper.nativeOnGotQueryInfo(chanel, token);
    }
    public void onGotQueryInfoFailed(String chanel){
        AdJniHelper.nativeOnGotQueryInfoFailed(chanel);
    }

}
