/*
 * Maps the game's integer ad-slot numbers to enum constants, one number per constant. The
 * constant's name prefix selects the network. getByInteger turns a number from the game back into
 * its constant by scanning every value.
 */
package com.facebook.appevents.a.cfg;

/**
 * The ad slot types, as the game numbers them. The name's prefix before the first '_' is the
 * network (AdPlatformAdapter.getAdPlatformForAdType).
 */
public enum AdType {
    Admob_Video(1),
    Admob_Video_bidding_bind(2),
    Admob_Bid_Video(3),
    Facebook_Bid_Video(4),
    Unity_Video(5),
    IronSource_Video(6),
    Pangle_Video(7),
    Pangle_Bid_Video(8),
    Fyber_Video(9),
    Applovin_MAX_Video(10),
    Applovin_MAX_Pool_Video(11),
    Admob_AppOpenAds(12),
    Admob_Interstitial(21),
    Admob_Interstitial_Bidding_bind(22),
    Admob_Bid_Interstitial(23),
    Facebook_Bid_Interstitial(24),
    Unity_Interstitial(25),
    IronSource_Interstitial(26),
    Pangle_Interstitial(27),
    Pangle_Bid_Interstitial(28),
    Fyber_Interstitial(29),
    Applovin_MAX_Interstitial(30),
    Applovin_MAX_Pool_Interstitial(31),
    Amazon_Bid_Interstitial(32),
    Admob_Banner(41),
    Admob_Banner_bidding_bind(42),
    Admob_Bid_Banner(43),
    Facebook_Bid_Banner(44),
    Pangle_Banner(47),
    Pangle_Bid_Banner(48),
    Fyber_Banner(49),
    Applovin_MAX_Banner(50),
    Applovin_MAX_Pool_Banner(51),
    Amazon_Bid_Banner(52),
    Smaato_Banner(53);

    /**
     * The numbers run 1–12, 21–32 and 41–53. Numbers outside these runs name no type, and neither
     * do 45 and 46.
     */
    private final int value;

    AdType(int value) {
        this.value = value;
    }

    /**
     * Null for a number that names no type.
     */
    public static AdType getByInteger(int value) {
        // values() gives a new array on every call, so each lookup scans all 35 constants. For
        // example, 47 returns Pangle_Banner and 45 falls through to null.
        for (AdType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
