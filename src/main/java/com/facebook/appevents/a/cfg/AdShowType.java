/*
 * Maps the game's slot numbers to constants with lower-case labels.
 */
package com.facebook.appevents.a.cfg;

/**
 * The kind of slot a request is for, as the game numbers it.
 */
public enum AdShowType {
    Unknown(0, "unknown"),
    BANNER(1, "banner"),
    INTERSTITIAL(2, "interstitial");

    private final int value;
    private final String name;

    AdShowType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns the label, e.g. "banner", while Enum's name() still returns "BANNER".
     */
    public String getName() {
        return name;
    }

    /**
     * 2 gives INTERSTITIAL, and any number not listed, such as 3, gives Unknown.
     */
    public static AdShowType getByInteger(int value) {
        for (AdShowType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Unknown;
    }
}
