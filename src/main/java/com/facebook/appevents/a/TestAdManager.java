/*
 * A global switch, off by default, read through getIsTestSmaato.
 */
package com.facebook.appevents.a;

public class TestAdManager {
    // Set while testing the Smaato banner with the network's test ad space.
    public static boolean isTestSmaato = false;

    public static boolean getIsTestSmaato() {
        return isTestSmaato;
    }
}
