// Stand-in for the Smaato SDK (an ad service, not served here as a usable jar).
package com.smaato.sdk.banner.widget;

/**
 * One error only.
 */
public enum BannerError { NO_AD_AVAILABLE }
