/*
 * One banner scale, fixed at 1.0, read through a static getter.
 */
package com.facebook.appevents.a.cfg;

public class AdBannerCfg {
    private static float bannerScale = 1.0f;

    public static float getBannerScale() {
        return bannerScale;
    }
}
