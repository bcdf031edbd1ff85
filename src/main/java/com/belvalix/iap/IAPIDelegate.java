/*
 * Five callbacks for the finished product sync, purchase success or failure, finished restore and
 * owned products; the two lists carry product ids.
 */
package com.belvalix.iap;

import java.util.ArrayList;

/**
 * What the game hears from the purchase code, always on the UI thread.
 */
public interface IAPIDelegate {
    void onProductInfoSyncFinished();

    void onProductPurchaseSuccess(String productId);

    void onProductPurchaseFail(String productId, int errorCode, String errorMsg);

    void onRestorePurchasesFinished(ArrayList<String> productIds);

    void syncPurchasedProducts(ArrayList<String> productIds);
}
