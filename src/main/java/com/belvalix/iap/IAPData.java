/*
 * Keeps a set of order ids in the private preferences file "IAPData" and reads it fresh on every
 * call. Adding and removing write back a changed copy of the whole set, so a duplicate add or the
 * removal of an unknown id leaves the stored set as it was.
 */
package com.belvalix.iap;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Purchase records kept across restarts: the orders delivered to the game but not yet consumed
 * or acknowledged, so that none is delivered twice.
 */
public class IAPData {
    private static final String UNCONSUMED = "UnconsumedOrders";
    private final Context context;

    public IAPData(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("IAPData", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string when no version was ever stored.
     */
    public String getLastIAPVersion() {
        return prefs().getString("LastIAPVersion", "");
    }

    public boolean isUnconsumedPurchase(String orderId) {
        return prefs().getStringSet(UNCONSUMED, new HashSet<>()).contains(orderId);
    }

    public void addUnconsumedPurchase(String orderId) {
        // The copy is needed because Android forbids changing the set that getStringSet returns.
        Set<String> orders = new HashSet<>(prefs().getStringSet(UNCONSUMED, new HashSet<>()));
        orders.add(orderId);
        // apply writes to disk in the background, but reads in this process see the new set at
        // once.
        prefs().edit().putStringSet(UNCONSUMED, orders).apply();
    }

    public void purchaseConsumed(String orderId) {
        Set<String> orders = new HashSet<>(prefs().getStringSet(UNCONSUMED, new HashSet<>()));
        orders.remove(orderId);
        prefs().edit().putStringSet(UNCONSUMED, orders).apply();
    }
}
