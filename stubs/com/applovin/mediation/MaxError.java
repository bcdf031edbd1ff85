// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.mediation;

public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
