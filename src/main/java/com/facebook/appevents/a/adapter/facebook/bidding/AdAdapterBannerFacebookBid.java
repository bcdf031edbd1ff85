package com.facebook.appevents.a.adapter.facebook.bidding;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * No network code for this slot is in the project, so it acts as the base AdAdapter.
 */
public class AdAdapterBannerFacebookBid extends AdAdapter {
}
