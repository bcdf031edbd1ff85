package com.facebook.appevents.a.adapter.facebook.bidding;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * No network code for this slot is in the project, so it acts as the base AdPlatformAdapter.
 */
public class AdAdapterFacebookBid extends AdPlatformAdapter {
}
