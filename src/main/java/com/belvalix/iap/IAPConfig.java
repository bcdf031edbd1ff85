/*
 * Parses the game's purchase JSON once, in the constructor, into an enable flag, a consume flag
 * and an ordered map from product id to type. The no-argument constructor leaves everything off
 * and empty. Callers then ask which ids have a type, and which type an id has.
 */
package com.belvalix.iap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchase settings the game hands in, for example
 * {"enable":true,"consumeAsNonConsume":false,"products":[{"id":"gem_100","type":"consumable"},
 * {"id":"no_ads","type":"non_consumable"}]}. Text that can't be read leaves purchases off.
 */
public class IAPConfig {
    private boolean enable = false;
    private boolean consumeAsNonConsume = false;
    /**
     * A LinkedHashMap, so getProductIds returns ids in the order the config lists them. A repeated
     * id keeps its first position but takes the type of its last entry.
     */
    private final Map<String, IAPProductType> products = new LinkedHashMap<>();

    public IAPConfig() {
    }

    public IAPConfig(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray list = object.optJSONArray("products");
            // A missing products array gives no products; parsing still goes on to the two flags.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject product = list.getJSONObject(i);
                // A type that is missing or is anything but "consumable" becomes Non_Consumable.
                // An entry without an id throws, which keeps the products read before it but skips
                // both flags.
                products.put(product.getString("id"), "consumable".equals(product.optString("type"))
                        ? IAPProductType.Consumable : IAPProductType.Non_Consumable);
            }
            consumeAsNonConsume = object.optBoolean("consumeAsNonConsume", false);
            // enable is read last, so any exception earlier in parsing leaves purchases off.
            enable = object.optBoolean("enable", false);
        } catch (Exception e) {
            IAPLogger.log("IAPConfig", "IAPConfig", "Bad config: " + e.getMessage());
        }
    }

    public boolean isNotEnable() {
        return !enable;
    }

    public boolean isConsumeAsNonConsume() {
        return consumeAsNonConsume;
    }

    /**
     * Null for an id the config does not name.
     */
    public IAPProductType getProductType(String productId) {
        return products.get(productId);
    }

    /**
     * Keeps the config's order. An empty types array, or types nobody has, gives an empty list.
     */
    public List<String> getProductIds(IAPProductType[] types) {
        List<IAPProductType> wanted = Arrays.asList(types);
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, IAPProductType> entry : products.entrySet()) {
            if (wanted.contains(entry.getValue())) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }
}
