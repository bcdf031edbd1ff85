/*
 * Static helpers that share one switch, isLog, which gates verbose logging. The string getter and
 * setter use the engine's preferences file through Cocos2dxHelper.getActivity, so they need
 * Cocos2dxHelper.init to have run. The array helpers take any context and file name, and store
 * each array as JSON text. The remaining helpers convert between streams, bitmaps, JSON and
 * Bundles, and return null, an empty result or a logged message instead of throwing, except
 * getStringForInputStream, which passes IOException on.
 */
package com.cyvebex.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Shared helpers: logging, the game's preferences file and small conversions.
 */
public class Tool {
    // Facebook.setLogMode switches verbose logging; log_e always logs.
    public static boolean isLog = false;

    // The engine's own preferences file, so the C++ side reads the same values.
    private static final String PREFS = "Cocos2dxPrefsFiles";

    public static void log_v(String tag, String msg) {
        if (isLog) {
            Log.v(tag, msg);
        }
    }

    public static void log_e(String tag, String msg) {
        Log.e(tag, msg);
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never stored gives an empty string, not null.
     */
    public static String getStringForKey(String key) {
        return prefs(Cocos2dxHelper.getActivity(), PREFS).getString(key, "");
    }

    /**
     * apply writes in the background; a getStringForKey right after still sees the new value.
     */
    public static void putStringForKey(String key, String value) {
        prefs(Cocos2dxHelper.getActivity(), PREFS).edit().putString(key, value).apply();
    }

    /**
     * The array is kept as one JSON array text under key, so getStringForKey of the same key reads
     * it as text. Nothing stored gives an empty array.
     */
    public static String[] getStringArrayForKey(Context context, String file, String key) {
        try {
            // Stored text that is not a JSON array also lands in the catch and gives an empty
            // array.
            JSONArray array = new JSONArray(prefs(context, file).getString(key, "[]"));
            String[] result = new String[array.length()];
            for (int i = 0; i < result.length; i++) {
                // getString turns elements that are not strings into their text, so a stored 5
                // comes back as "5".
                result[i] = array.getString(i);
            }
            return result;
        } catch (Exception e) {
            return new String[0];
        }
    }

    public static void putStringArrayForKey(Context context, String file, String key, String[] array) {
        JSONArray json = new JSONArray();
        for (String value : array) {
            json.put(value);
        }
        prefs(context, file).edit().putString(key, json.toString()).apply();
    }

    /**
     * Reads the picture behind an http(s) or file URI. Returns null when it can't be read.
     */
    public static Bitmap getBitmapForUri(Activity activity, Uri uri) {
        // Only schemes that java.net.URL can open work here, so a content URI fails and returns
        // null. On Android's main thread an http read throws, which is also caught and gives null.
        try (InputStream in = new URL(uri.toString()).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            log_e("Tool", "getBitmapForUri: " + e);
            return null;
        }
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * Each top-level key becomes a string value. Text that is no JSON object gives an empty Bundle.
     */
    public static Bundle convertJsonToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested values become their JSON text, so {"level":3,"tags":["a"]} gives "3" and
                // "[\"a\"]".
                bundle.putString(key, object.getString(key));
            }
        } catch (Exception e) {
            // The error is logged through log_v, so it appears only while isLog is on.
            log_v("Tool", "convertJsonToBundle: " + e.getMessage());
        }
        return bundle;
    }

    /**
     * Reads until the stream ends, then decodes the whole buffer as UTF-8 at once, so multi-byte
     * characters split across reads stay intact. The caller keeps the stream and closes it.
     */
    public static String getStringForInputStream(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
