/*
 * Checks the two factories that turn the game's integer codes into adapters. AdAdapter.create
 * picks a class by ad type, which fixes both network and format, and AdPlatformAdapter.create
 * picks one by platform. Type codes come from AdTests.number, so each test uses whatever integer
 * AdType.getByInteger maps to the type. The tests also pin down getAdPlatformForAdType and what a
 * platform number with no adapter gets: the base class, which only logs errors.
 */
package com.facebook.appevents.a.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static com.facebook.appevents.a.adapter.AdTests.number;

import com.facebook.appevents.a.adapter.MAX.AdAdapterBannerMax;
import com.facebook.appevents.a.adapter.MAX.AdAdapterInterstitialMax;
import com.facebook.appevents.a.adapter.MAX.AdAdapterMax;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterAmazonBid;
import com.facebook.appevents.a.adapter.pangle.AdAdapterPangle;
import com.facebook.appevents.a.adapter.unity.AdAdapterUnity;
import com.facebook.appevents.a.adapter.MAX.AdAdapterVideoMax;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterBannerMaxPool;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterInterstitialMaxPool;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterVideoMaxPool;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterBannerAmazonBid;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterInterstitialAmazonBid;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterVideoPangleBid;
import com.facebook.appevents.a.adapter.smaato.AdAdapterBannerSmaato;
import com.facebook.appevents.a.adapter.unity.AdAdapterInterstitialUnity;
import com.facebook.appevents.a.adapter.unity.AdAdapterVideoUnity;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {
    /**
     * assertSame on the Class objects requires that exact class, so a subclass or a sibling
     * adapter fails; the type's name is the failure message, naming the row that broke.
     */
    private static void assertCreates(Class<?> expected, AdType type) {
        assertSame(type.name(), expected, AdAdapter.create(number(type)).getClass());
    }

    @Test
    public void createGivesEachNetworksAdapterAndTheTypeNamesItsPlatform() {
        assertCreates(AdAdapterVideoMax.class, AdType.Applovin_MAX_Video);
        assertCreates(AdAdapterInterstitialMax.class, AdType.Applovin_MAX_Interstitial);
        assertCreates(AdAdapterBannerMax.class, AdType.Applovin_MAX_Banner);
        assertCreates(AdAdapterVideoMaxPool.class, AdType.Applovin_MAX_Pool_Video);
        assertCreates(AdAdapterInterstitialMaxPool.class, AdType.Applovin_MAX_Pool_Interstitial);
        assertCreates(AdAdapterBannerMaxPool.class, AdType.Applovin_MAX_Pool_Banner);
        assertCreates(AdAdapterVideoUnity.class, AdType.Unity_Video);
        assertCreates(AdAdapterInterstitialUnity.class, AdType.Unity_Interstitial);
        assertCreates(AdAdapterVideoPangleBid.class, AdType.Pangle_Bid_Video);
        assertCreates(AdAdapterBannerAmazonBid.class, AdType.Amazon_Bid_Banner);
        assertCreates(AdAdapterInterstitialAmazonBid.class, AdType.Amazon_Bid_Interstitial);
        assertCreates(AdAdapterBannerSmaato.class, AdType.Smaato_Banner);

        // The type's platform is compared with the AdPlatform's own integer, so MAX video belongs
        // to Applovin and the Pangle bid banner to Pangle.
        assertEquals(AdPlatform.Applovin.getPlatform(),
                AdPlatformAdapter.getAdPlatformForAdType(number(AdType.Applovin_MAX_Video)));
        assertEquals(AdPlatform.Pangle.getPlatform(),
                AdPlatformAdapter.getAdPlatformForAdType(number(AdType.Pangle_Bid_Banner)));
    }

    @Test
    public void platformsGetTheirAdaptersAndAnUnknownOneTheBaseThatLogsIt() {
        // Platform adapters are one class per network, with no split by ad format as in
        // AdAdapter.create.
        assertSame(AdAdapterMax.class, AdPlatformAdapter.create(AdPlatform.Applovin.getPlatform()).getClass());
        assertSame(AdAdapterUnity.class, AdPlatformAdapter.create(AdPlatform.Unity.getPlatform()).getClass());
        assertSame(AdAdapterPangle.class, AdPlatformAdapter.create(AdPlatform.Pangle.getPlatform()).getClass());
        assertSame(AdAdapterAmazonBid.class, AdPlatformAdapter.create(AdPlatform.Amazon.getPlatform()).getClass());
        // For 42, which create does not map to any network, the base class itself comes back.
        AdPlatformAdapter unknown = AdPlatformAdapter.create(42);
        assertSame(AdPlatformAdapter.class, unknown.getClass());
        // init on the base class takes the call without failing. generateRequestTiming then logs
        // an error under the empty tag naming the platform Unknown, and get(0) requires that to be
        // the first message under that tag.
        unknown.init(AdTests.activity(), 42, "ids");
        unknown.generateRequestTiming("key", 1);
        assertEquals("generateRequestTiming ERROR! No Platform [Unknown]", ShadowLog.getLogsForTag("").get(0).msg);
        // The Smaato banner type yields 999 rather than either integer checked above; the
        // assertion fixes that value, so a change to the mapping shows up here.
        assertEquals(999, AdPlatformAdapter.getAdPlatformForAdType(number(AdType.Smaato_Banner)));
    }
}
