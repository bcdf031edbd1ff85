/*
 * Base for banner slots. init builds one full-window FrameLayout holding a background layer and an
 * ad layer, both bottom centre, and attaches it on the UI thread. show runs swap then
 * showCurrentAd on the UI thread, so subclasses may touch views there. hide and hideBanner both
 * only make the whole container gone, and showBanner makes it visible again. init must run first,
 * because every later call reaches adLayout or activity. A price passed to preload is dropped
 * unless a subclass overrides preloadCacheAd(String).
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base for banner slots. init builds the banner's container at the bottom centre of the
 * activity's window; subclasses put their ad view into adViewLayout (or adViewBgLayout when the
 * banner has a background image) and implement loading, swapping and showing.
 */
public abstract class AdAdapterBanner extends AdAdapter {
    protected ViewGroup adLayout;
    protected ViewGroup adViewLayout;
    protected ViewGroup adViewBgLayout;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        // The background is added first, because FrameLayout draws later children on top, so the
        // ad layer stays above its background.
        FrameLayout layout = new FrameLayout(activity);
        adViewLayout = new FrameLayout(activity);
        adViewBgLayout = new FrameLayout(activity);
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.addView(adViewBgLayout, new FrameLayout.LayoutParams(wrap, wrap, gravity));
        layout.addView(adViewLayout, new FrameLayout.LayoutParams(wrap, wrap, gravity));
        // adLayout is set before the attach is posted, so a hide or show posted afterwards finds
        // the container and runs after it is attached.
        adLayout = layout;
        activity.runOnUiThread(() -> activity.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
    }

    protected boolean isBannerWithBackgroundImage() {
        return false;
    }

    protected abstract void preloadCacheAd();

    protected void preloadCacheAd(String price) {
        preloadCacheAd();
    }

    protected abstract void swap();

    protected abstract void showCurrentAd();

    @Override
    public void preload() {
        preloadCacheAd();
    }

    @Override
    public void preload(String price) {
        preloadCacheAd(price);
    }

    @Override
    public void show() {
        activity.runOnUiThread(() -> {
            // swap comes before showCurrentAd, so the ad shown is the one current after swapping.
            swap();
            showCurrentAd();
        });
    }

    @Override
    public void hide() {
        hideBanner();
    }

    @Override
    public void hideBanner() {
        activity.runOnUiThread(() -> adLayout.setVisibility(View.GONE));
    }

    @Override
    public void showBanner() {
        activity.runOnUiThread(() -> adLayout.setVisibility(View.VISIBLE));
    }
}
