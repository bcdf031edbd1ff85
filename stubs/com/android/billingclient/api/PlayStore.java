// Stand-in for Google Play Billing (com.android.billingclient), which is not served here as a usable jar.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Play store as one app sees it: its catalogue, the orders it owns and how the buyer answers.
 * A test or the example fills the catalogue; a purchase ends canceled (unpaid) unless a test's
 * own call to payNextPurchase says the buyer pays. What the store records is logged under TAG.
 */
public class PlayStore {
    public static final String TAG = "PlayStore";
    private static final Map<Context, PlayStore> STORES = new WeakHashMap<>();

    final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    final List<Purchase> owned = new ArrayList<>();
    final List<BillingClient> clients = new ArrayList<>();
    int connectResponse = BillingClient.BillingResponseCode.OK;
    private int nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    private int orders = 0;

    public static synchronized PlayStore of(Context context) {
        Context app = context.getApplicationContext();
        PlayStore store = STORES.get(app);
        if (store == null) {
            store = new PlayStore();
            STORES.put(app, store);
        }
        return store;
    }

    /**
     * A product the store sells; a null formattedPrice gives it no one-time offer.
     */
    public void addProduct(String productId, String title, String description, String formattedPrice) {
        catalogue.put(productId, new ProductDetails(productId, title, description, formattedPrice));
    }

    /**
     * The next purchase flow ends with an order in this state (Purchase.PurchaseState.PURCHASED
     * or PENDING) instead of being canceled.
     */
    public void payNextPurchase(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    /**
     * The answer every later startConnection gets.
     */
    public void setConnectResponse(int responseCode) {
        connectResponse = responseCode;
    }

    /**
     * The store drops every connection; each client hears onBillingServiceDisconnected.
     */
    public void disconnect() {
        for (BillingClient client : new ArrayList<>(clients)) {
            clients.remove(client);
            client.lose();
        }
    }

    Purchase buy(String productId) {
        if (nextPurchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            return null;
        }
        Purchase purchase = new Purchase("GPA." + (++orders), productId, nextPurchaseState);
        nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        owned.add(purchase);
        return purchase;
    }

    Purchase find(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}
