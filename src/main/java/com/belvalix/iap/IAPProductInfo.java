/*
 * An immutable value of four strings set once in the constructor. IAPProducts indexes it by
 * getProductId, so that id names the product.
 */
package com.belvalix.iap;

/**
 * A product as the store describes it, with its price formatted for display.
 */
public class IAPProductInfo {
    private final String productId;
    private final String title;
    private final String description;
    /**
     * This is display text such as "$0.99", not a number to calculate with.
     */
    private final String price;

    public IAPProductInfo(String productId, String title, String description, String price) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
