// Stand-in for Google Play Billing (com.android.billingclient), which is not served here as a usable jar.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
