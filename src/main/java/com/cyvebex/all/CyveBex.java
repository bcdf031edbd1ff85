/*
 * A single shared callback in a public static field; when the SDK reports it is initialized, it
 * logs a verbose line, printed only while Tool.isLog is on.
 */
package com.cyvebex.all;

import com.cyvebex.tool.Tool;
import com.facebook.FacebookSdk;

/**
 * Holds the callback that Facebook.initData hands to the SDK.
 */
public class CyveBex {
    public static FacebookSdk.InitializeCallback fbInitCb = new FacebookSdk.InitializeCallback() {
        @Override
        public void onInitialized() {
            Tool.log_v("facebook", "Facebook SDK initialized");
        }
    };
}
