// Stand-in for the Adjust SDK (attribution and ad revenue service, not served here as a usable jar).
package com.adjust.sdk;

/**
 * One paid ad impression, as Adjust records it.
 */
public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private String adRevenueNetwork;
    private String adRevenueUnit;
    private String adRevenuePlacement;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        this.adRevenueNetwork = adRevenueNetwork;
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        this.adRevenueUnit = adRevenueUnit;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
        this.adRevenuePlacement = adRevenuePlacement;
    }

    @Override
    public String toString() {
        return source + " " + revenue + " " + currency + " " + adRevenueNetwork + " " + adRevenueUnit
                + " " + adRevenuePlacement;
    }
}
