/*
 * Replaces platform.SendMessage2Cpp under Robolectric, so each call reaches ShadowAdJniHelper.call
 * as the name "SendMessage2Cpp" followed by key and value, and never reaches the real method.
 */
package common;

import com.facebook.appevents.a.ShadowAdJniHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for the game's C++ side of common.platform, logged like ShadowAdJniHelper.
 */
@Implements(platform.class)
public class ShadowPlatform {
    @Implementation
    protected static void SendMessage2Cpp(String key, String value) {
        ShadowAdJniHelper.call("SendMessage2Cpp", key, value);
    }
}
