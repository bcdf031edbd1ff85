// Stand-in for the Smaato SDK (an ad service, not served here as a usable jar).
package com.smaato.sdk.banner.ad;

/**
 * Only DISABLED here.
 */
public enum AutoReloadInterval { DISABLED }
