/*
 * Writes debug lines as the tag, then the method in brackets, then the message.
 */
package com.belvalix.iap;

import android.util.Log;

public class IAPLogger {
    public static void log(String tag, String method, String msg) {
        Log.d(tag, "[" + method + "] " + msg);
    }
}
