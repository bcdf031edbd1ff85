// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

/**
 * What would go to Facebook's app events servers is logged under the tag "AppEvents": the event
 * name, its value and its parameters sorted by key.
 */
public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        send(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        send(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle all = parameters == null ? new Bundle() : new Bundle(parameters);
        all.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        send("fb_mobile_purchase", purchaseAmount.doubleValue(), all);
    }

    private static void send(String eventName, Double valueToSum, Bundle parameters) {
        StringBuilder text = new StringBuilder(eventName).append(" ").append(valueToSum).append(" {");
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                text.append(text.charAt(text.length() - 1) == '{' ? "" : ", ")
                        .append(key).append("=").append(parameters.get(key));
            }
        }
        Log.i("AppEvents", text.append("}").toString());
    }
}
