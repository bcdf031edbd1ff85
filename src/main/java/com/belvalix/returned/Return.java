/*
 * Static helpers for a returned-user module. init stores the activity, starts a background country
 * lookup and registers the network receiver; onDestroy must follow init to unregister it. The
 * country code comes from HTTP lookup services listed in urlCfg: the JSON reply is parsed and the
 * code is cached under the key returnCountry. Channel, sub-channel, Google ID and a random UUID
 * live in static fields backed by stored keys, and a real change to channel, sub-channel or Google
 * ID sends resetSendDay to native code.
 */
package com.belvalix.returned;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.cyvebex.tool.Tool;

import common.d;
import common.platform;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Return {
    public static boolean inited = false;

    public static void setLogMode(boolean enable) {
        Tool.isLog = enable;
    }

    /**
     * init registers and onDestroy unregisters this one shared instance, so both calls act on the
     * same object.
     */
    static public NetworkChangeReceiver mNetworkChangeReceiver = new d();
    /**
     * Null before init and after onDestroy; onDestroy dereferences it, so it must be called after
     * init and only once.
     */
    static public Context mActivity = null;

    public static void init(Activity activity) {
        inited = true;

        mActivity = activity;
        // The lookup performs blocking HTTP requests, so it runs on its own thread.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        getCountryCodeForServer();
                    }
                }
        ).start();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity.registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    public static void onDestroy() {
        mActivity.unregisterReceiver(mNetworkChangeReceiver);
        mActivity = null;
    }

    public static void handSendRequest() {
        platform.SendMessage2Cpp("handSendRequest", "");
    }


    private static int mDeviceTotalMemory = -1;

    /**
     * Each row pairs a lookup URL with the JSON key whose value is the country code.
     */
    private static String[][] urlCfg = {
            {"http://ip-api.com/json", "countryCode"},
            {"http://ipinfo.io/json", "country"}
    };

    /**
     * Sentinel for no country found; lookups start from it and compare against it to detect
     * success.
     */
    static public String countryDef = "unknown";

    public static String getIpAddress() {
        String result = countryDef;
        try {
            // 随机顺序尝试各个查询服务，拿到有效结果即返回
            List<Integer> arrayList = new ArrayList<>();
            for (int i = 0; i < urlCfg.length; i++) {
                arrayList.add(i);
            }
            // With two rows the order is either 0,1 or 1,0, and the loop returns the first result
            // that differs from countryDef.
            Collections.shuffle(arrayList);
            for (int i = 0; i < urlCfg.length; i++) {
                String[] value = urlCfg[arrayList.get(i)];
                // A row with an empty URL is skipped, and result keeps the value from the previous
                // row.
                if (!value[0].equals("")) {
                    result = getIpAddressNet(mActivity, value[0], value[1]);
                }
                if (!result.equals(countryDef)) {
                    return result;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }


    public static String getIpAddressNet(Context context, String url, String key) {
        String result = countryDef;
        try {
            // A failed connection yields a null stream, which leads to an exception; the outer
            // catch absorbs it, so any network or parsing error returns countryDef.
            InputStream inputStream = getInputStreamFromUrl(url);
            String response;
            try {
                response = Tool.getStringForInputStream(inputStream);
            } finally {
                inputStream.close();
            }
            Tool.log_v("Del:", "Ret:" + response);
            JSONObject obj = new JSONObject(response);
            // JSONObject.get throws when the key is absent, which also falls back to countryDef.
            result = obj.get(key).toString();
        } catch (Exception e) {
        }
        return result;
    }

    public static String getCountryCodeForServer() {
        String storedCountry = Tool.getStringForKey("returnCountry");
        // A stored value other than empty or countryDef is reused, so the network is queried only
        // until one lookup succeeds; a failed lookup stores countryDef and the next call retries.
        if (!storedCountry.equals("") && !storedCountry.equals(countryDef)) {
            return storedCountry;
        }
        String countryCode = getIpAddress();
        Tool.putStringForKey("returnCountry", countryCode);
        return countryCode;
    }

    public static String getCountryCode() {
        String storedCountry = Tool.getStringForKey("returnCountry");
        if (!storedCountry.equals("") && !storedCountry.equals(countryDef)) {
            return storedCountry;
        }
        // Without a stored lookup result it falls back to the device locale's country, which can
        // be an empty string.
        return Locale.getDefault().getCountry();
    }

    private static String mRandomUUID = "";

    public static String getRandomUUID() {
        // While the cached value is empty it is re-read from storage on each call.
        if (mRandomUUID.equals("")) {
            mRandomUUID = Tool.getStringForKey("RandomUUID");
        }
        return mRandomUUID;
    }

    public static void setRandomUUID(String randomUUID) {
        mRandomUUID = randomUUID;
        Tool.putStringForKey("RandomUUID", mRandomUUID);
    }


    public static String mChannel = "";

    public static void setChannel(String argChannel) {
        // Reloads the stored channel first so the comparison uses the persisted value; only a real
        // change is saved and triggers resetSendDay.
        mChannel = getChannel();
        if (mChannel.equals(argChannel)) {
            return;
        }
        Tool.log_v("return", "mChannelUpdate:" + mChannel + "=>" + argChannel);
        mChannel = argChannel;
        Tool.putStringForKey("ReturnChannel", mChannel);
        platform.SendMessage2Cpp("resetSendDay", "");
    }

    public static String getChannel() {
        if (mChannel.equals("")) {
            mChannel = Tool.getStringForKey("ReturnChannel");
        }
        return mChannel;
    }

    public static String mSubChannel = "";

    public static void setSubChannel(String argSubChannel) {
        // 去掉渠道名中的引号和&
        argSubChannel = argSubChannel.replaceAll("'", "");
        argSubChannel = argSubChannel.replaceAll("'", "");
        argSubChannel = argSubChannel.replaceAll("\"", "");
        argSubChannel= argSubChannel.replaceAll("&","");

        // The comparison uses the stripped value, for example input a&b is compared and stored as
        // ab.
        mSubChannel = getSubChannel();
        if (mSubChannel.equals(argSubChannel)) {
            return;
        }
        Tool.log_v("return", "mChannelUpdate:" + mSubChannel + "=>" + argSubChannel);
        mSubChannel = argSubChannel;

        Tool.putStringForKey("ReturnSubChannel", mSubChannel);
        platform.SendMessage2Cpp("resetSendDay", "");
    }

    public static String getSubChannel() {
        if (mSubChannel.equals("")) {
            mSubChannel = Tool.getStringForKey("ReturnSubChannel");
        }
        return mSubChannel;
    }

    public static String mGoogleId = "";

    public static void setGoogleId(String argGoogleId) {
        Tool.log_v("testGoogle", "setGoogleId:" + mGoogleId);
        // Same pattern as the channel setters: load the stored ID, return on no change, otherwise
        // save it and send resetSendDay.
        mGoogleId = getGoogleId();
        if (mGoogleId.equals(argGoogleId)) {
            return;
        }
        mGoogleId = argGoogleId;
        Tool.putStringForKey("return_googleId", mGoogleId);
        platform.SendMessage2Cpp("resetSendDay", "");
    }

    public static String getGoogleId() {
        if (mGoogleId == "") {
            mGoogleId = Tool.getStringForKey("return_googleId");
        }
        Tool.log_v("testGoogle", "getGoogleId:" + mGoogleId);
        return mGoogleId;
    }

    /**
     * Returns null instead of throwing when opening the connection or reading the response fails,
     * so callers must expect a null stream.
     */
    public static InputStream getInputStreamFromUrl(String url) {
        InputStream content = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            content = urlConnection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Writes data as UTF-8 into the request body, then returns the response stream, or null on any
     * exception.
     */
    public static InputStream getInputStreamFromUrlWithPostMethod(String url, String data) {
        InputStream content = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            out.write(data);
            out.close();
            content = urlConnection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
