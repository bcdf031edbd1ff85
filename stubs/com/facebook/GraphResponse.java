// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    /**
     * Null when the request failed.
     */
    public JSONObject getJSONObject() {
        return json;
    }

    @Override
    public String toString() {
        return "{Response: " + (json == null ? "error" : json.toString()) + "}";
    }
}
