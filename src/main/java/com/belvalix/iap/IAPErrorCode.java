/*
 * Pairs each failure with the fixed number and message that onProductPurchaseFail receives as
 * errorCode and errorMsg. The numbers run from 101 to 107 in declaration order, e.g. UserCancel
 * sends 103 with "User canceled".
 */
package com.belvalix.iap;

/**
 * Failure codes the game's delegate receives with onProductPurchaseFail.
 */
public enum IAPErrorCode {
    NotReady(101, "IAP is not ready"),
    ProductNotExist(102, "Product does not exist"),
    UserCancel(103, "User canceled"),
    BillingError(104, "Billing unavailable"),
    Unknown(105, "Unknown error"),
    Pending(106, "Payment pending"),
    FlowStartError(107, "Billing flow could not start");

    private final int errorCode;
    private final String errorMsg;

    IAPErrorCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
