// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    private static Profile current;
    static final List<ProfileTracker> trackers = new ArrayList<>();
    private final String id;
    private final String name;
    private final Uri picture;

    public Profile(String id, String name, Uri picture) {
        this.id = id;
        this.name = name;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The account's picture, wherever the account keeps it; the size is not modelled.
     */
    public Uri getProfilePictureUri(int width, int height) {
        return picture;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        // Kept only in memory in this stub. The Facebook SDK also caches the current profile
        // across launches.
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }
}
