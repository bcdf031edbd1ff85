// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Opens Facebook's share screen for a result, with the link as the intent's data; RESULT_OK
 * from it is a shared post, anything else a cancel.
 */
public class ShareDialog {
    public enum Mode { AUTOMATIC }

    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Links can always be shared, through the web dialog if no app is there.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            // Errors arrive as cancels here, not through onError.
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareLinkContent content, Mode mode) {
        // The mode is ignored here, while the SDK uses it to pick the native, web or feed dialog.
        activity.startActivityForResult(new Intent("com.facebook.SHARE", content.getContentUrl()), REQUEST_CODE);
    }
}
