// Stand-in for Google Play Billing (com.android.billingclient), which is not served here as a usable jar.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A connection to the PlayStore stand-in of the app. Every answer comes later on the main looper,
 * as the real client's do.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private final PlayStore store;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready = false;
    BillingClientStateListener stateListener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.store = PlayStore.of(context);
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored here, where Play Billing uses them to turn on pending purchases.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * A null listener is accepted here; Play Billing's build throws without one.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response " + code);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        Log.i(PlayStore.TAG, "startConnection");
        this.stateListener = stateListener;
        main.post(() -> {
            ready = store.connectResponse == BillingResponseCode.OK;
            if (ready) {
                store.clients.add(this);
            }
            stateListener.onBillingSetupFinished(result(store.connectResponse));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        store.clients.remove(this);
    }

    void lose() {
        ready = false;
        main.post(stateListener::onBillingServiceDisconnected);
    }

    /**
     * The product type in params is ignored, so every owned order comes back; Play Billing returns
     * only orders of the type asked for.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        Log.i(PlayStore.TAG, "queryPurchases");
        main.post(() -> responseListener.onQueryPurchasesResponse(
                result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED),
                ready ? new ArrayList<>(store.owned) : new ArrayList<>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        Log.i(PlayStore.TAG, "queryProductDetails " + params.productIds);
        main.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (String id : params.productIds) {
                if (store.catalogue.containsKey(id)) {
                    found.add(store.catalogue.get(id));
                }
            }
            responseListener.onProductDetailsResponse(
                    result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED),
                    new QueryProductDetailsResult(ready ? found : new ArrayList<>()));
        });
    }

    /**
     * Shows the purchase screen; the buyer's answer reaches the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        // Only the first product is used and the activity is not, since the buyer's answer is
        // whatever PlayStore.payNextPurchase set; Play Billing shows its own screen here.
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        main.post(() -> {
            Purchase purchase = store.buy(productId);
            if (purchase == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> {
            // When not connected this answers ITEM_NOT_OWNED, where Play Billing answers
            // SERVICE_DISCONNECTED.
            Purchase purchase = ready ? store.find(params.purchaseToken) : null;
            if (purchase != null) {
                store.owned.remove(purchase);
                Log.i(PlayStore.TAG, "consumed " + purchase.getOrderId());
            }
            responseListener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK
                    : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> {
            // As in consumeAsync, a dropped connection gives ITEM_NOT_OWNED here rather than
            // SERVICE_DISCONNECTED.
            Purchase purchase = ready ? store.find(params.purchaseToken) : null;
            if (purchase != null) {
                purchase.acknowledged = true;
                Log.i(PlayStore.TAG, "acknowledged " + purchase.getOrderId());
            }
            responseListener.onAcknowledgePurchaseResponse(result(purchase != null ? BillingResponseCode.OK
                    : BillingResponseCode.ITEM_NOT_OWNED));
        });
    }
}
