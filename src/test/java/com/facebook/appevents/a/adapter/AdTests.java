/*
 * Sets up an activity, drains the main looper, and turns AdType values into the integer codes the
 * factories take.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;

import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdType;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's part in the ad tests: it creates adapters by number and inits them.
 */
public final class AdTests {
    public static Activity activity() {
        // setup runs the activity through create, start and resume, so its content view exists for
        // banner layouts to join.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        // Runs only tasks already due; work posted with a delay needs idleMainLooper with a
        // duration, as the MAX pool-id tests use.
        ShadowLooper.idleMainLooper();
    }

    /** The game's number for a type. */
    public static int number(AdType type) {
        int value = 0;
        // Counts up from 0, so the smallest integer that getByInteger maps to the type is the one
        // returned.
        while (AdType.getByInteger(value) != type) {
            value++;
        }
        return value;
    }

    public static AdAdapter adapter(Activity activity, AdType type, String key, String id) {
        AdAdapter adapter = AdAdapter.create(number(type));
        adapter.init(activity, key, id, number(type));
        return adapter;
    }

    /** Creates and inits a platform, and lets its SDK finish starting. */
    public static AdPlatformAdapter platform(Activity activity, AdPlatform platform, String ids) {
        AdPlatformAdapter adapter = AdPlatformAdapter.create(platform.getPlatform());
        adapter.init(activity, platform.getPlatform(), ids);
        idle();
        return adapter;
    }
}
