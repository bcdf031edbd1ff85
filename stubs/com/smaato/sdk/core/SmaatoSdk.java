// Stand-in for the Smaato SDK (an ad service, not served here as a usable jar).
package com.smaato.sdk.core;

/**
 * Nothing here initialises Smaato with a publisher, so there is no publisher id.
 */
public class SmaatoSdk {
    public static String getPublisherId() {
        return null;
    }
}
