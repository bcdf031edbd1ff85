// Stand-in for Amazon Publisher Services (an ad service, not served here as a usable jar).
package com.amazon.device.ads;

import android.os.Bundle;

/**
 * A won bid: its encoded price point and what the ad views render from.
 */
public class DTBAdResponse {
    final String slotUUID;
    final String pricePoint;

    DTBAdResponse(String slotUUID, String pricePoint) {
        this.slotUUID = slotUUID;
        this.pricePoint = pricePoint;
    }

    /**
     * Holds only the slot and price point; Amazon's rendering bundle holds more keys.
     */
    public Bundle getRenderingBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("slot", slotUUID);
        bundle.putString("price_point", pricePoint);
        return bundle;
    }
}
