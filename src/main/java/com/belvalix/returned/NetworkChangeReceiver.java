/*
 * On each network-change broadcast, checks on a new background thread whether the network is
 * usable. The result goes to native code as the NetworkOnChange message, with "1" for usable and
 * "0" otherwise.
 */
package com.belvalix.returned;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvebex.tool.Tool;

import common.platform;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Tool.log_v("zglog", "NetworkChangeReceiver");
        // onReceive runs on the main thread, so the check is moved onto its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkUsable(context)) {
                    Tool.log_v("return", "网络改变为可用");
                    platform.SendMessage2Cpp("NetworkOnChange", "1");
                } else {
                    Tool.log_v("zglog", "网络不可用");
                    platform.SendMessage2Cpp("NetworkOnChange", "0");
                }
            }
        }).start();
    }
}
