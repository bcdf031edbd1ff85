/*
 * Lets tests read back, in order, every native ad callback the adapters made. Each @Implementation
 * method passes its own name and arguments to call, and does nothing else, so the adapter code
 * goes on straight after each callback. calls reads the recorded lines back through ShadowLog.
 * logs reads any other tag, such as the ones the SDK classes write to, so tests can check those as
 * well.
 */
package com.facebook.appevents.a;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the game's C++ side of the ad bridge: each call is logged under the tag "C++" as
 * name(args).
 */
@Implements(AdJniHelper.class)
public class ShadowAdJniHelper {
    /**
     * calls returns every message under this tag, so anything else logged as "C++" during a test
     * would appear among the recorded calls.
     */
    public static final String TAG = "C++";

    /**
     * Each argument goes through StringBuilder.append(Object), so a String prints as it is, null
     * as "null", a boolean as true or false and a float in Float.toString form; call("x", "k",
     * 2.5f) gives "x(k, 2.5)".
     */
    public static void call(String name, Object... args) {
        StringBuilder text = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            // The separator is left off before the first argument, so no arguments give "name()"
            // and one gives "name(a)".
            text.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.i(TAG, text.append(')').toString());
    }

    /** What the C++ side received since the test began. */
    public static List<String> calls() {
        return logs(TAG);
    }

    /** The messages logged under tag since the test began. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Only the message text is kept, in the order it was logged; level, tag and throwable are
        // dropped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Implementation
    protected static void nativeOnAdStartLoading(String key) {
        call("nativeOnAdStartLoading", key);
    }

    @Implementation
    protected static void nativeOnAdLoaded(String key) {
        call("nativeOnAdLoaded", key);
    }

    @Implementation
    protected static void nativeOnAdLoadError(String key, boolean interstate, String msg) {
        call("nativeOnAdLoadError", key, interstate, msg);
    }

    @Implementation
    protected static void nativeOnChangeLoadedState2Failed(String key, String adId) {
        call("nativeOnChangeLoadedState2Failed", key, adId);
    }

    @Implementation
    protected static void onSdkAdContinue(String key) {
        call("onSdkAdContinue", key);
    }

    @Implementation
    protected static void nativeOnAdShow(String key, String adId) {
        call("nativeOnAdShow", key, adId);
    }

    @Implementation
    protected static void nativeOnAdClosed(String key, String adId) {
        call("nativeOnAdClosed", key, adId);
    }

    @Implementation
    protected static void nativeOnAdClicked(String key, String adId) {
        call("nativeOnAdClicked", key, adId);
    }

    @Implementation
    protected static void nativeOnVideoAdRewardGot(String key, String adId) {
        call("nativeOnVideoAdRewardGot", key, adId);
    }

    @Implementation
    protected static void nativeOnPauseGameByAd(String key, String adId) {
        call("nativeOnPauseGameByAd", key, adId);
    }

    /**
     * ecpm is boxed to Float, so a whole price prints with a trailing .0, as in 10.0, which is
     * what the tests' expected strings hold.
     */
    @Implementation
    protected static void nativeCallbackOnPriceReady(String key, float ecpm) {
        call("nativeCallbackOnPriceReady", key, ecpm);
    }

    @Implementation
    protected static void nativeCallbackOnGotRealEcpm(String key, float ecpm) {
        call("nativeCallbackOnGotRealEcpm", key, ecpm);
    }

    @Implementation
    protected static void nativeCallbackOnNetworkInfo(String key, String info) {
        call("nativeCallbackOnNetworkInfo", key, info);
    }

    @Implementation
    protected static void nativeCallbackOnPriceError(String key, String msg) {
        call("nativeCallbackOnPriceError", key, msg);
    }

    @Implementation
    protected static void nativeCallbackOnGotEncryptCPM(String key, String json) {
        call("nativeCallbackOnGotEncryptCPM", key, json);
    }

    @Implementation
    protected static void nativeOnGotQueryInfo(String channel, String token) {
        call("nativeOnGotQueryInfo", channel, token);
    }

    @Implementation
    protected static void nativeOnGotQueryInfoFailed(String channel) {
        call("nativeOnGotQueryInfoFailed", channel);
    }
}
