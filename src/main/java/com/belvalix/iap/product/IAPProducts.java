/*
 * Keeps the store-reported info in a map keyed by product id. A second info with the same id
 * replaces the first, and an unknown id gives null or false.
 */
package com.belvalix.iap.product;

import com.belvalix.iap.IAPProductInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The products the store reported, by id.
 */
public class IAPProducts {
    private final Map<String, IAPProductInfo> infos = new HashMap<>();

    public void addProductInfo(IAPProductInfo info) {
        infos.put(info.getProductId(), info);
    }

    public IAPProductInfo getProductInfo(String productId) {
        return infos.get(productId);
    }

    public boolean hasProjectId(String productId) {
        return infos.containsKey(productId);
    }
}
