// Stand-in for Google Play Billing (com.android.billingclient), which is not served here as a usable jar.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * An order the store holds. Each query hands out the store's own object, so an acknowledgement
 * shows in it.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String orderId;
    private final String productId;
    private final int purchaseState;
    boolean acknowledged = false;

    Purchase(String orderId, String productId, int purchaseState) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseState = purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        // The token is derived from the order id here, so GPA.1 gives token.GPA.1; Play issues an
        // opaque token of its own.
        return "token." + orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
