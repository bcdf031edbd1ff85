// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook.share;

public interface Sharer {
    /**
     * Lacks the SDK's getPostId.
     */
    class Result {
        @Override
        public String toString() {
            return "Sharer.Result";
        }
    }
}
