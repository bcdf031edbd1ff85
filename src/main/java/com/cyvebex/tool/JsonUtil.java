/*
 * Flattens one JSON object into a String-to-String map, reading each value with getString.
 */
package com.cyvebex.tool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static Map<String, String> getMap4Json(String jsonString) {
        Map<String, String> resultMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                resultMap.put(key, value);
            }
        } catch (JSONException e) {
            // A parse failure yields an empty map; a failure on one value ends the loop, so
            // entries read before it are kept.
            Tool.log_v("JsonUtil.getMap4Json",e.getMessage());
        }
        return resultMap;
    }
}
