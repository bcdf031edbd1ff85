// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook;

/**
 * Only GET exists in this stub. The Facebook SDK also has POST and DELETE.
 */
public enum HttpMethod { GET }
