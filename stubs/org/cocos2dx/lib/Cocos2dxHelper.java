// Stand-in for the Cocos2d-x engine (the host program, not rebuilt here).
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the host program, not rebuilt here): it
 * holds the game's activity that the engine is started with and gives its writable path.
 */
public class Cocos2dxHelper {
    private static Activity sActivity;

    /**
     * Only keeps the activity, while the engine's init does far more.
     */
    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static String getCocos2dxWritablePath() {
        return sActivity.getFilesDir().getAbsolutePath();
    }
}
