// Stand-in for the Adjust SDK (attribution and ad revenue service, not served here as a usable jar).
package com.adjust.sdk;

import android.util.Log;

/**
 * What would go to Adjust's servers is logged under the tag "Adjust".
 */
public class Adjust {
    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        // Only logs here; the Adjust SDK reports the revenue to Adjust.
        Log.i("Adjust", "trackAdRevenue " + adRevenue);
    }
}
