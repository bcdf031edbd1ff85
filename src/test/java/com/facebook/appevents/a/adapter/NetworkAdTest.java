/*
 * Runs the Unity, Smaato and Pangle adapters through load, show, expiry, release and bidding,
 * checking the ordered native callbacks and what the SDK classes log. setUp clears the static init
 * flags of UnityAds and PAGSdk, so each test starts with neither SDK initialized and must init the
 * platform itself. Ads are placed per placement or slot with the SDK classes' fill methods before
 * the step that loads them.
 */
package com.facebook.appevents.a.adapter;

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

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdType;
import com.smaato.sdk.banner.widget.BannerView;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkAdTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = AdTests.activity();
        // Resetting these statics here means an earlier test's init cannot carry over and hide the
        // not-initialized path.
        ReflectionHelpers.setStaticField(UnityAds.class, "initialized", false);
        ReflectionHelpers.setStaticField(PAGSdk.class, "initSuccess", false);
    }

    @Test
    public void unityRewardedLoadsAfterPlatformInitAndRewardsACompletedView() {
        AdAdapter video = adapter(activity, AdType.Unity_Video, "key-uv", "rewarded");
        // This preload runs before the platform init, so it fails with "unity sdk not initialized"
        // and gives no start-loading callback.
        video.preload();
        platform(activity, AdPlatform.Unity, "game-1");
        // A true fill gives a view that completes and earns the reward; the false fill before the
        // second show ends that view in nativeOnAdClosed instead.
        UnityAds.fill("rewarded", true);
        video.preload();
        idle();
        video.show();
        idle();
        UnityAds.fill("rewarded", false);
        video.preload();
        idle();
        video.show();
        idle();
        assertEquals(Arrays.asList(
                "nativeOnAdLoadError(key-uv, false, unity sdk not initialized)",
                "nativeOnAdStartLoading(key-uv)", "nativeOnAdLoaded(key-uv)",
                "nativeOnAdShow(key-uv, rewarded)", "nativeOnPauseGameByAd(key-uv, rewarded)",
                "nativeOnVideoAdRewardGot(key-uv, rewarded)",
                "nativeOnAdStartLoading(key-uv)", "nativeOnAdLoaded(key-uv)",
                "nativeOnAdShow(key-uv, rewarded)", "nativeOnPauseGameByAd(key-uv, rewarded)",
                "nativeOnAdClosed(key-uv, rewarded)"), calls());
    }

    @Test
    public void unityInterstitialClosesAtOnceWithNothingLoadedAndIgnoresOtherPlacements() {
        platform(activity, AdPlatform.Unity, "game-1");
        AdAdapter first = adapter(activity, AdType.Unity_Interstitial, "key-a", "place-a");
        AdAdapter second = adapter(activity, AdType.Unity_Interstitial, "key-b", "place-b");
        // A show with nothing loaded reports a close at once, with no show or pause.
        first.show();
        // Only place-b is filled, so place-a fails with its no-fill message while place-b loads.
        // Each adapter reports only the events for its own placement; otherwise key-a would also
        // get place-b's load.
        UnityAds.fill("place-b", false);
        first.preload();
        second.preload();
        idle();
        second.show();
        idle();
        assertEquals(Arrays.asList(
                "nativeOnAdClosed(key-a, place-a)",
                "nativeOnAdStartLoading(key-a)", "nativeOnAdStartLoading(key-b)",
                "nativeOnAdLoadError(key-a, true, unity load error: No fill for place-a)",
                "nativeOnAdLoaded(key-b)",
                "nativeOnAdShow(key-b, place-b)", "nativeOnPauseGameByAd(key-b, place-b)",
                "nativeOnAdClosed(key-b, place-b)"), calls());
    }

    @Test
    public void smaatoBannerLoadsShowsExpiresFailsWithoutFillAndIsReleased() {
        AdAdapter banner = adapter(activity, AdType.Smaato_Banner, "key-s", "space-1");
        // The ad stays valid for 60000 ms; idling 60 seconds after show lets it expire, which the
        // adapter reports as nativeOnChangeLoadedState2Failed.
        BannerView.fill("space-1", 60000);
        banner.preload();
        idle();
        banner.show();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, layout.getVisibility());
        // The banner container, child 1 of the layout, holds the SDK's BannerView.
        assertTrue(((ViewGroup) layout.getChildAt(1)).getChildAt(0) instanceof BannerView);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The one fill is used up, so this preload fails with the SDK's NO_AD_AVAILABLE error and
        // true as the second argument.
        banner.preload();
        idle();
        // release destroys the BannerView, which is logged once as "destroy" under the Smaato tag,
        // and tells the native side nothing.
        banner.release();
        assertEquals(Arrays.asList(
                "nativeOnAdStartLoading(key-s)", "nativeOnAdLoaded(key-s)", "nativeOnAdShow(key-s, space-1)",
                "nativeOnChangeLoadedState2Failed(key-s, space-1)",
                "nativeOnAdStartLoading(key-s)", "nativeOnAdLoadError(key-s, true, error NO_AD_AVAILABLE)"), calls());
        assertEquals(Collections.singletonList("destroy"), logs("Smaato"));
    }

    /**
     * The price goes into the ad's map under "price" as a plain Object, so tests can vary its Java
     * type.
     */
    private static PAGRewardedAd pangleAd(Object price, boolean rewardsUser) {
        return new PAGRewardedAd(Collections.singletonMap("price", price), rewardsUser);
    }

    @Test
    public void pangleBidQueriesOnceAtATimeThenPreloadsAndRewards() {
        platform(activity, AdPlatform.Pangle, "app-1");
        AdAdapter video = adapter(activity, AdType.Pangle_Bid_Video, "key-p", "slot-1");
        IAdBidding bid = (IAdBidding) video;
        PAGRewardedAd.fill("slot-1", pangleAd(3.5, true));
        bid.bidQueryPrice();
        // The second query arrives while the first is pending and is dropped, so only one
        // price-ready callback follows.
        bid.bidQueryPrice();
        idle();
        // Win and loss prices are passed on to the SDK, which logs them as "win 3.5" and "loss
        // 4.0"; subList(1, 3) starts after the first Pangle log line.
        bid.notifyWin(3.5f);
        bid.notifyLoss(4f);
        // preload uses the ad the bid fetched and reports start loading and loaded; because this
        // ad rewards the user, its show ends in the reward with no close.
        video.preload();
        video.show();
        idle();
        assertEquals(Arrays.asList(
                "nativeCallbackOnPriceReady(key-p, 3.5)",
                "nativeOnAdStartLoading(key-p)", "nativeOnAdLoaded(key-p)",
                "nativeOnAdShow(key-p, slot-1)", "nativeOnPauseGameByAd(key-p, slot-1)",
                "nativeOnVideoAdRewardGot(key-p, slot-1)"), calls());
        assertEquals(Arrays.asList("win 3.5", "loss 4.0"), logs("Pangle").subList(1, 3));
    }

    @Test
    public void panglePriceTakesDoubleFloatOrIntegerAndDropsAnswersAfterDestruct() {
        platform(activity, AdPlatform.Pangle, "app-1");
        AdAdapter video = adapter(activity, AdType.Pangle_Bid_Video, "key-p", "slot-2");
        IAdBidding bid = (IAdBidding) video;
        // Double, Float and Integer prices are all read, with the Integer 3 printing as 3.0; the
        // String "4" is not read as a number, so the price counts as 0 and the game gets a price
        // error.
        for (Object price : new Object[]{1.25, 2.5f, 3, "4"}) {
            PAGRewardedAd.fill("slot-2", pangleAd(price, false));
            bid.bidQueryPrice();
            idle();
        }
        // show still plays an ad; none of these ads grants the reward, so it ends in
        // nativeOnAdClosed.
        video.show();
        idle();
        PAGRewardedAd.fill("slot-2", pangleAd(5, false));
        bid.bidQueryPrice();
        // destructCallback right after the query drops the answer that arrives on idle, so no
        // further price callback appears.
        bid.destructCallback();
        idle();
        assertEquals(Arrays.asList(
                "nativeCallbackOnPriceReady(key-p, 1.25)", "nativeCallbackOnPriceReady(key-p, 2.5)",
                "nativeCallbackOnPriceReady(key-p, 3.0)", "nativeCallbackOnPriceError(key-p, price is 0.)",
                "nativeOnAdShow(key-p, slot-2)", "nativeOnPauseGameByAd(key-p, slot-2)",
                "nativeOnAdClosed(key-p, slot-2)"), calls());
        assertEquals("loss 0.0", logs("Pangle").get(1));
    }
}
