// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.mediation;

/**
 * One ad the network fills a unit with. The test or the example that stands for the network
 * builds it, with its revenue and whether the user watches it through to the reward.
 */
public class MaxAd {
    private final String adUnitId;
    private final String networkName;
    private final String networkPlacement;
    private final String placement;
    private final double revenue;
    private final boolean rewardsUser;

    public MaxAd(String adUnitId, String networkName, String networkPlacement, String placement,
                 double revenue, boolean rewardsUser) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.networkPlacement = networkPlacement;
        this.placement = placement;
        this.revenue = revenue;
        this.rewardsUser = rewardsUser;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public String getPlacement() {
        return placement;
    }

    public double getRevenue() {
        return revenue;
    }

    public boolean rewardsUser() {
        return rewardsUser;
    }
}
