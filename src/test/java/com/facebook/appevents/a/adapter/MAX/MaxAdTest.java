/*
 * Drives the MAX adapters end to end and checks, in order, the native callbacks and the lines
 * logged under the Adjust and MAX tags. A test usually starts the platform, places an ad for a
 * unit with fill, then bids, preloads and shows, calling idle so that posted SDK work runs before
 * the next step. The expected strings show the reported price is the ad's revenue times 1000, and
 * network info is the network name followed by the next MaxAd field.
 */
package com.facebook.appevents.a.adapter.MAX;

import static com.facebook.appevents.a.ShadowAdJniHelper.calls;
import static com.facebook.appevents.a.ShadowAdJniHelper.logs;
import static com.facebook.appevents.a.adapter.AdTests.adapter;
import static com.facebook.appevents.a.adapter.AdTests.idle;
import static com.facebook.appevents.a.adapter.AdTests.platform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdNetwork;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.adapter.AdTests;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterBannerMaxPool;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MaxAdTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = AdTests.activity();
    }

    private void startMax() {
        // Every test that bids against a ready SDK calls this first; bidWithoutAReadySdk leaves it
        // out to reach the retry path.
        platform(activity, AdPlatform.Applovin, "sdk-key");
    }

    private void fill(String unit, double revenue, boolean rewardsUser) {
        // The fields after the unit stay fixed, so every network-info callback reads "AdMob
        // ca-app/7" and every revenue log ends in "main"; only the revenue and whether the user is
        // rewarded vary.
        MaxAdNetwork.of(activity).fill(new MaxAd(unit, "AdMob", "ca-app/7", "main", revenue, rewardsUser));
    }

    @Test
    public void platformInitStartsTheSdkSetsThePoolIdsWithOneRetryAndMutes() {
        // The first getAppLovinPoolAdIds answer is empty and the second holds the list, so the
        // value can only arrive through the one retry.
        ShadowAdAdapterMax.poolAdIds.addAll(Arrays.asList("", "pool-1,pool-2"));
        AdPlatformAdapter max = AdPlatformAdapter.create(AdPlatform.Applovin.getPlatform());
        max.init(activity, AdPlatform.Applovin.getPlatform(), "sdk-key");
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        // init only posts the SDK start; the SDK counts as initialized once the looper has run.
        assertFalse(sdk.isInitialized());
        idle();
        assertTrue(sdk.isInitialized());
        // Right after start nothing is set, since the first answer was empty; idling one more
        // second runs the retry, which reads "pool-1,pool-2" and stores it under
        // disable_b2b_ad_unit_ids.
        assertNull(sdk.getSettings().getExtraParameters().get("disable_b2b_ad_unit_ids"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("pool-1,pool-2", sdk.getSettings().getExtraParameters().get("disable_b2b_ad_unit_ids"));

        max.setMuteAd(true);
        assertTrue(sdk.getSettings().isMuted());
    }

    @Test
    public void poolIdsStillEmptyAfterTheRetryAreNotSet() {
        startMax();
        // No answers are queued, so both calls get null; five seconds is well past the retry, and
        // the key is never added.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(AppLovinSdk.getInstance(activity).getSettings().getExtraParameters()
                .containsKey("disable_b2b_ad_unit_ids"));
    }

    @Test
    public void interstitialBidsPreloadsShowsAndTracksRevenue() {
        startMax();
        AdAdapter ad = adapter(activity, AdType.Applovin_MAX_Interstitial, "unit-i", "psp-i");
        // The ad is filled before bidding so the bid finds it: revenue 0.0025 comes back as price
        // 2.5, and network info follows right after the price.
        fill("unit-i", 0.0025, false);
        ((IAdBidding) ad).bidQueryPrice();
        idle();
        // preload after a good bid reports start loading, then loaded, with no second price
        // callback; the ad closes within the same idle after show.
        ad.preload();
        ad.show();
        idle();
        assertEquals(Arrays.asList(
                "nativeCallbackOnPriceReady(unit-i, 2.5)",
                "nativeCallbackOnNetworkInfo(unit-i, AdMob ca-app/7)",
                "nativeOnAdStartLoading(unit-i)",
                "nativeOnAdLoaded(unit-i)",
                "nativeOnAdShow(unit-i, psp-i)",
                "nativeOnAdClosed(unit-i, psp-i)"), calls());
        // One revenue line per shown ad, holding the raw revenue, USD, the network, the unit and
        // the fourth MaxAd field.
        assertEquals(Arrays.asList("trackAdRevenue applovin_max_sdk 0.0025 USD AdMob unit-i main"), logs("Adjust"));
    }

    @Test
    public void rewardedReportsTheRewardOnlyWhenEarnedAndAFailedDisplayAsClosed() {
        startMax();
        AdAdapter ad = adapter(activity, AdType.Applovin_MAX_Video, "unit-v", "psp-v");
        // Fills are used in order: the first ad grants the reward and the second does not. The
        // first show therefore ends in nativeOnVideoAdRewardGot with no close, and the second ends
        // in nativeOnAdClosed.
        fill("unit-v", 0.01, true);
        fill("unit-v", 0.01, false);
        // Rewarded ads are shown straight after the bid, with no preload, so no start-loading or
        // loaded callbacks appear; revenue 0.01 is reported as price 10.0.
        for (int i = 0; i < 2; i++) {
            ((IAdBidding) ad).bidQueryPrice();
            idle();
            ad.show();
            idle();
        }
        // With both fills used, this show has no ad and yields only nativeOnAdClosed, the
        // failed-display case.
        ad.show();
        idle();
        assertEquals(Arrays.asList(
                "nativeCallbackOnPriceReady(unit-v, 10.0)", "nativeCallbackOnNetworkInfo(unit-v, AdMob ca-app/7)",
                "nativeOnAdShow(unit-v, psp-v)", "nativeOnVideoAdRewardGot(unit-v, psp-v)",
                "nativeCallbackOnPriceReady(unit-v, 10.0)", "nativeCallbackOnNetworkInfo(unit-v, AdMob ca-app/7)",
                "nativeOnAdShow(unit-v, psp-v)", "nativeOnAdClosed(unit-v, psp-v)",
                "nativeOnAdClosed(unit-v, psp-v)"), calls());
    }

    @Test
    public void bannerShowsInTheWindowAndHides() {
        startMax();
        AdAdapter ad = adapter(activity, AdType.Applovin_MAX_Banner, "unit-b", "psp-b");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // init adds the banner layout as the content view's last child and keeps it GONE until
        // show.
        View layout = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.GONE, layout.getVisibility());
        fill("unit-b", 0.002, false);
        ((IAdBidding) ad).bidQueryPrice();
        idle();
        ad.preload();
        ad.show();
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Child 1 of the layout is the banner container, and it holds exactly one view after show.
        assertTrue(((ViewGroup) layout).getChildAt(1) instanceof ViewGroup);
        assertEquals(1, ((ViewGroup) ((ViewGroup) layout).getChildAt(1)).getChildCount());
        // hide sends nothing to the native side, so the expected list ends at nativeOnAdShow; the
        // banner still logs one revenue line.
        ad.hide();
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(Arrays.asList(
                "nativeCallbackOnPriceReady(unit-b, 2.0)", "nativeCallbackOnNetworkInfo(unit-b, AdMob ca-app/7)",
                "nativeOnAdStartLoading(unit-b)", "nativeOnAdLoaded(unit-b)", "nativeOnAdShow(unit-b, psp-b)"), calls());
        assertEquals(1, logs("Adjust").size());
    }

    @Test
    public void bidWithoutAReadySdkRetriesThenGivesThePriceError() throws InterruptedException {
        AdAdapter ad = adapter(activity, AdType.Applovin_MAX_Interstitial, "unit-late", "psp");
        ((IAdBidding) ad).bidQueryPrice();
        // With no startMax, the adapter keeps retrying while the SDK is not initialized, so the
        // test waits in real time, up to 15 seconds, for the first callback.
        long end = System.currentTimeMillis() + 15000;
        while (calls().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // end minus 15000 is the start time, so this requires more than 8.5 seconds to pass before
        // the error arrives.
        assertTrue(System.currentTimeMillis() > end - 15000 + 8500);
        assertEquals(Arrays.asList("nativeCallbackOnPriceError(unit-late, AppLovinSdk isn't initialized)"), calls());
    }

    @Test
    public void aRetryThatFindsTheRewardedAdDestructedGivesThePriceError() throws InterruptedException {
        AdAdapter video = adapter(activity, AdType.Applovin_MAX_Video, "unit-gone", "psp");
        ((IAdBidding) video).bidQueryPrice();
        ((IAdBidding) video).destructCallback();
        // destructCallback has already run when the SDK starts, so the next retry finds the ad
        // gone and reports a price error with the text "interstitialAd is null" instead of
        // loading.
        startMax();
        long end = System.currentTimeMillis() + 6000;
        while (calls().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("nativeCallbackOnPriceError(unit-gone, interstitialAd is null)"), calls());
    }

    @Test
    public void bannersWithABackgroundImageShowAgainInTheBackgroundLayout() {
        startMax();
        // Anonymous subclasses turn on background-image mode for both the plain and the pooled MAX
        // banner, which are built directly rather than through the factory.
        for (AdAdapterBanner banner : new AdAdapterBanner[] {new AdAdapterBannerMax() {
            @Override
            protected boolean isBannerWithBackgroundImage() {
                return true;
            }
        }, new AdAdapterBannerMaxPool() {
            @Override
            protected boolean isBannerWithBackgroundImage() {
                return true;
            }
        }}) {
            banner.init(activity, "unit-bg", "psp-bg", 0);
            idle();
            // Two shows must leave one view in child 0, the background layout, and none in child
            // 1, so a repeated show does not add a second banner view.
            banner.show();
            banner.show();
            ViewGroup content = activity.findViewById(android.R.id.content);
            ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            assertEquals(1, ((ViewGroup) layout.getChildAt(0)).getChildCount());
            assertEquals(0, ((ViewGroup) layout.getChildAt(1)).getChildCount());
        }
    }

    @Test
    public void poolAdaptersReportRealEcpmThenLoadedAndFlagLoadFailuresAsTheCodeDoes() {
        startMax();
        AdAdapter banner = adapter(activity, AdType.Applovin_MAX_Pool_Banner, "pool-b", "key-b");
        AdAdapter interstitial = adapter(activity, AdType.Applovin_MAX_Pool_Interstitial, "pool-i", "key-i");
        AdAdapter video = adapter(activity, AdType.Applovin_MAX_Pool_Video, "pool-v", "key-v");
        // pool-b gets no fill, so its load error comes first, with true as the second argument;
        // the filled units report real eCPM (0.002 becomes 2.0) and network info before loaded.
        fill("pool-i", 0.002, false);
        fill("pool-v", 0.003, true);
        banner.preload();
        interstitial.preload();
        video.preload();
        idle();
        // Pool units show without a bid; the interstitial ends in a close, and the rewarded one
        // ends in the reward with no close.
        interstitial.show();
        video.show();
        idle();
        assertEquals(Arrays.asList(
                "nativeOnAdStartLoading(pool-b)", "nativeOnAdStartLoading(pool-i)", "nativeOnAdStartLoading(pool-v)",
                "nativeOnAdLoadError(pool-b, true, No Fill)",
                "nativeCallbackOnGotRealEcpm(pool-i, 2.0)", "nativeCallbackOnNetworkInfo(pool-i, AdMob ca-app/7)",
                "nativeOnAdLoaded(pool-i)",
                "nativeCallbackOnGotRealEcpm(pool-v, 3.0)", "nativeCallbackOnNetworkInfo(pool-v, AdMob ca-app/7)",
                "nativeOnAdLoaded(pool-v)",
                "nativeOnAdShow(pool-i, key-i)", "nativeOnAdClosed(pool-i, key-i)",
                "nativeOnAdShow(pool-v, key-v)", "nativeOnVideoAdRewardGot(pool-v, key-v)"), calls());

        // The video's single fill is used up, so this preload fails, this time with false as the
        // second argument where the banner's failure above had true.
        video.preload();
        idle();
        assertEquals("nativeOnAdLoadError(pool-v, false, No Fill)", calls().get(calls().size() - 1));
    }
}
