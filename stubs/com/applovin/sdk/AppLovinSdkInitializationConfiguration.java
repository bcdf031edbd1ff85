// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {
    final String sdkKey;

    private AppLovinSdkInitializationConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    public static class Builder {
        private final String sdkKey;

        private Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        /**
         * The provider is dropped in this stub. MAX keeps it in the built configuration.
         */
        public Builder setMediationProvider(String provider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(sdkKey);
        }
    }
}
