/*
 * Maps the game's platform numbers, 1 to 8, to constants. Any other number falls to Unknown.
 */
package com.facebook.appevents.a.cfg;

/**
 * The ad networks, as the game numbers them. Unknown stands for any other number.
 */
public enum AdPlatform {
    Admob(1),
    Facebook(2),
    Unity(3),
    Pangle(4),
    IronSource(5),
    Applovin(6),
    Fyber(7),
    Amazon(8),
    Unknown(999);

    private final int platform;

    AdPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * Scans the values in order, so 6 gives Applovin, while 0 and 999 both give Unknown.
     */
    public static AdPlatform getByInteger(int platform) {
        for (AdPlatform value : values()) {
            if (value.platform == platform) {
                return value;
            }
        }
        return Unknown;
    }
}
