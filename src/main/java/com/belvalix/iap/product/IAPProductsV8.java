/*
 * Adds a second map keyed by the same product id. The two maps are filled by separate calls, so
 * one can hold an id the other lacks.
 */
package com.belvalix.iap.product;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Also keeps the store's ProductDetails, which a purchase flow needs.
 */
public class IAPProductsV8 extends IAPProducts {
    private final Map<String, ProductDetails> details = new HashMap<>();

    public void addProductDetails(ProductDetails productDetails) {
        details.put(productDetails.getProductId(), productDetails);
    }

    public ProductDetails getProductDetails(String productId) {
        return details.get(productId);
    }
}
