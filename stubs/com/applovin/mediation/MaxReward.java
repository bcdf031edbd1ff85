// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.mediation;

public class MaxReward {
}
