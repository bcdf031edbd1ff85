/*
 * Replaces AdAdapterMax.getAppLovinPoolAdIds with answers that a test queues in poolAdIds, handed
 * out first in, first out.
 */
package com.facebook.appevents.a.adapter.MAX;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stands for the game's answers to getAppLovinPoolAdIds, one per call (null when none is left).
 */
@Implements(AdAdapterMax.class)
public class ShadowAdAdapterMax {
    public static final Queue<String> poolAdIds = new ArrayDeque<>();

    @Implementation
    protected String getAppLovinPoolAdIds() {
        return poolAdIds.poll();
    }

    /**
     * Robolectric runs this between tests, so answers queued but not consumed never reach the next
     * test.
     */
    @Resetter
    public static void reset() {
        poolAdIds.clear();
    }
}
