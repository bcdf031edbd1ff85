// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A Graph API request. The graph's data comes only from respond, given by a test or the example
 * for a path; a request without data for its path, or without an access token, fails. The answer
 * comes on the main looper.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final Map<String, String> graph = new HashMap<>();
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * The parameters and the HTTP method are ignored, so only the path picks the answer. The
     * Facebook SDK sends both with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static synchronized void respond(String graphPath, String json) {
        graph.put(graphPath, json);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject json = null;
            try {
                String text;
                synchronized (GraphRequest.class) {
                    text = graph.get(graphPath);
                }
                if (accessToken != null && text != null) {
                    json = new JSONObject(text);
                }
            } catch (Exception e) {
                json = null;
            }
            callback.onCompleted(new GraphResponse(json));
        });
    }
}
