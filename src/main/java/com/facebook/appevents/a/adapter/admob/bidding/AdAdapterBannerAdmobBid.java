package com.facebook.appevents.a.adapter.admob.bidding;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * No network code for this slot is in the project, so it acts as the base AdAdapter.
 */
public class AdAdapterBannerAdmobBid extends AdAdapter {
}
