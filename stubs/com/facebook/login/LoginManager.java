// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Login opens Facebook's login screen for a result. The account comes back in the result intent,
 * as the test or the example that stands for the user gives it: RESULT_OK with the extras
 * EXTRA_USER_ID, EXTRA_USER_NAME and EXTRA_PICTURE (a URI) logs in; anything else is a cancel.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_PICTURE = "picture";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            // Failures and errors both end as a cancel here, and onError is never called, whereas
            // the SDK reports errors through onError.
            if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(EXTRA_USER_ID)) {
                callback.onCancel();
                return;
            }
            String id = data.getStringExtra(EXTRA_USER_ID);
            String picture = data.getStringExtra(EXTRA_PICTURE);
            AccessToken token = new AccessToken(id);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(id, data.getStringExtra(EXTRA_USER_NAME),
                    picture == null ? null : Uri.parse(picture)));
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
