/*
 * Covers the Amazon bidding flow. When generateRequestTiming gets a matching show type, the
 * platform adapter finds the adapter registered under that key and requests a bid for its slot. It
 * then reports the answer to the native side by slot, and the game passes the price string back
 * into preload before show. setUp starts the platform and registers a banner and an interstitial;
 * the last test shows that MAX units, once created, take the bid results instead.
 */
package com.facebook.appevents.a.adapter.amazon;

import static com.facebook.appevents.a.ShadowAdJniHelper.calls;
import static com.facebook.appevents.a.ShadowAdJniHelper.logs;
import static com.facebook.appevents.a.adapter.AdTests.adapter;
import static com.facebook.appevents.a.adapter.AdTests.idle;
import static com.facebook.appevents.a.adapter.AdTests.platform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdView;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.adapter.AdTests;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterBannerAmazonBid;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterInterstitialAmazonBid;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdShowType;
import com.facebook.appevents.a.cfg.AdType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AmazonBidTest {
    /**
     * generateRequestTiming takes the show type as an int, so the enum's ordinal is passed.
     */
    private static final int BANNER = AdShowType.BANNER.ordinal();
    private static final int INTERSTITIAL = AdShowType.INTERSTITIAL.ordinal();
    private Activity activity;
    private AdPlatformAdapter amazon;
    private AdAdapter banner;
    private AdAdapter interstitial;

    @Before
    public void setUp() {
        activity = AdTests.activity();
        // Clears the static MAX ad held by each Amazon adapter class, so no earlier test's value
        // lingers in these statics.
        AdAdapterBannerAmazonBid.setMaxAd(null);
        AdAdapterInterstitialAmazonBid.setMaxAd(null);
        amazon = platform(activity, AdPlatform.Amazon, "app-key");
        banner = adapter(activity, AdType.Amazon_Bid_Banner, "key-b", "slot-b");
        interstitial = adapter(activity, AdType.Amazon_Bid_Interstitial, "key-i", "slot-i");
        amazon.addAdAdapter("key-b", banner);
        amazon.addAdAdapter("key-i", interstitial);
    }

    @Test
    public void bidsReachTheGameThenPreloadAndShow() {
        // bid queues an answer for a slot; nativeOnGotQueryInfo then carries the slot, not the
        // key, together with the price string.
        DTBAdRequest.bid("slot-b", "price-b");
        DTBAdRequest.bid("slot-i", "price-i");
        amazon.generateRequestTiming("key-b", BANNER);
        amazon.generateRequestTiming("key-i", INTERSTITIAL);
        idle();
        // The game hands back the price string it received in nativeOnGotQueryInfo.
        banner.preload("price-b");
        interstitial.preload("price-i");
        idle();
        banner.show();
        interstitial.show();
        idle();
        // The banner's show reports only nativeOnAdShow, while the interstitial adds pause and
        // close within the same idle.
        assertEquals(Arrays.asList(
                "nativeOnGotQueryInfo(slot-b, price-b)", "nativeOnGotQueryInfo(slot-i, price-i)",
                "nativeOnAdStartLoading(key-b)", "nativeOnAdStartLoading(key-i)",
                "nativeOnAdLoaded(key-b)", "nativeOnAdLoaded(key-i)",
                "nativeOnAdShow(key-b, slot-b)", "nativeOnAdShow(key-i, slot-i)",
                "nativeOnPauseGameByAd(key-i, slot-i)", "nativeOnAdClosed(key-i, slot-i)"), calls());
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, layout.getVisibility());
        // The banner's DTBAdView sits in child 1 of the last layout in the content view.
        assertTrue(((ViewGroup) layout.getChildAt(1)).getChildAt(0) instanceof DTBAdView);
    }

    @Test
    public void aFailedQueryTellsTheGameAndLeavesNoPriceToPreload() {
        // No bid is queued, so both queries fail by slot. preload then has no ready price data and
        // fails, the interstitial's message beginning with "Amazon", and the interstitial's show
        // closes at once.
        amazon.generateRequestTiming("key-b", BANNER);
        amazon.generateRequestTiming("key-i", INTERSTITIAL);
        idle();
        banner.preload("price");
        interstitial.preload("price");
        interstitial.show();
        assertEquals(Arrays.asList(
                "nativeOnGotQueryInfoFailed(slot-b)", "nativeOnGotQueryInfoFailed(slot-i)",
                "nativeOnAdLoadError(key-b, false, no ready price data)",
                "nativeOnAdLoadError(key-i, false, Amazon no ready price data)",
                "nativeOnAdClosed(key-i, slot-i)"), calls());
    }

    @Test
    public void unknownKeysShowTypesAndAdapterClassesQueryNothingAndTheFirstAdapterUnderAKeyStays() {
        DTBAdRequest.bid("slot-b", "price-b");
        // A second adapter under key-b does not replace the first: the later query still uses
        // slot-b, not slot-other.
        amazon.addAdAdapter("key-b", adapter(activity, AdType.Amazon_Bid_Banner, "key-b", "slot-other"));
        // An unregistered key, the Unknown show type, and BANNER passed for the interstitial's key
        // each send no query.
        amazon.generateRequestTiming("missing", BANNER);
        amazon.generateRequestTiming("key-b", AdShowType.Unknown.ordinal());
        amazon.generateRequestTiming("key-i", BANNER);
        idle();
        assertEquals(Collections.emptyList(), calls());
        amazon.generateRequestTiming("key-b", BANNER);
        idle();
        assertEquals(Collections.singletonList("nativeOnGotQueryInfo(slot-b, price-b)"), calls());
    }

    @Test
    public void withMaxUnitsRegisteredTheBidResultGoesToMax() {
        // Creating MAX banner and interstitial adapters sends the bid results to MAX. The banner's
        // whole response goes onto max-b as a local extra and the game gets a failed query for
        // slot-b. The interstitial's price goes onto max-i and still reaches the game.
        platform(activity, AdPlatform.Applovin, "sdk-key");
        adapter(activity, AdType.Applovin_MAX_Banner, "max-b", "psp");
        adapter(activity, AdType.Applovin_MAX_Interstitial, "max-i", "psp");
        DTBAdRequest.bid("slot-b", "price-b");
        DTBAdRequest.bid("slot-i", "price-i");
        amazon.generateRequestTiming("key-b", BANNER);
        amazon.generateRequestTiming("key-i", INTERSTITIAL);
        idle();
        // No ads are filled for the MAX units, so after loadAd each one reports No Fill.
        assertEquals(Arrays.asList("nativeOnGotQueryInfoFailed(slot-b)", "nativeOnGotQueryInfo(slot-i, price-i)",
                "nativeOnAdLoadError(max-b, false, No Fill)", "nativeOnAdLoadError(max-i, false, No Fill)"), calls());
        String maxLog = String.join("\n", logs("MAX"));
        assertTrue(maxLog, maxLog.contains("max-b localExtra amazon_ad_response=")
                && maxLog.contains("max-b loadAd") && maxLog.contains("max-i localExtra amazon_bid_price=price-i")
                && maxLog.contains("max-i loadAd"));
    }
}
