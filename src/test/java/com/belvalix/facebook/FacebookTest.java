/*
 * Robolectric tests for the Facebook wrapper: init, login and logout, the friend-name slots, the
 * profile icon download, sharing, and the app events it logs. setUp resets the wrapper's static
 * state and the SDK trackers so no test sees an earlier test's login or friends. It then installs
 * a listener that records every callback as a string in heard. Each test calls init first, except
 * where it checks calls made before init. Results come back through Facebook.onActivityResult with
 * the request codes the SDK uses.
 */
package com.belvalix.facebook;

import static com.facebook.appevents.a.ShadowAdJniHelper.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.cyvebex.tool.Tool;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private Activity activity;
    /**
     * Synchronized because userIconChange can arrive off the test thread, which is why the icon
     * test waits on a latch instead of just idling the looper.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * Released by the first userIconChange only, because the count is 1.
     */
    private final CountDownLatch iconChanged = new CountDownLatch(1);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cocos2dxHelper.init(activity);
        // These statics otherwise carry over between test methods, so each test starts with
        // Facebook neither initialised nor holding a pending resume.
        for (String field : new String[]{"mIsInitFinished", "mIsWaitResume"}) {
            ReflectionHelpers.setStaticField(Facebook.class, field, false);
        }
        Facebook.mUserFrindNameListStr = "";
        ((List<?>) ReflectionHelpers.getStaticField(Profile.class, "trackers")).clear();
        ((List<?>) ReflectionHelpers.getStaticField(AccessToken.class, "trackers")).clear();
        // Drops any access token left by an earlier test, so isLogin starts false.
        LoginManager.getInstance().logOut();
        // Zero size is the baseline; only the icon test sets a real size before logging in.
        Facebook.setUserIconSize(0, 0);
        Facebook.setFacebookListener(new FacebookListener() {
            public void loginSuccess() {
                heard.add("login");
            }

            public void profileChange() {
                heard.add("profile");
            }

            public void shareSuccess() {
                heard.add("share");
            }

            public void userFriendNumCallback(int total, int got) {
                heard.add("friends " + total + " " + got);
            }

            public void userIconChange() {
                heard.add("icon");
                iconChanged.countDown();
            }
        });
    }

    @After
    public void tearDown() {
        // Tests switch logging on, either directly or through setLogMode, so it is switched back
        // off here.
        Tool.isLog = false;
    }

    /**
     * Init posts work to the main looper, and idling runs it before the test checks any state.
     */
    private void init() {
        Facebook.init(activity);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks that logIn started the login activity with LoginManager's request code. It then
     * returns an OK result whose extras carry the account. The picture extra is added only when a
     * Uri is given.
     */
    private void logIn(String id, String name, Uri picture) {
        Facebook.logIn();
        assertEquals(LoginManager.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent account = new Intent().putExtra(LoginManager.EXTRA_USER_ID, id).putExtra(LoginManager.EXTRA_USER_NAME, name);
        if (picture != null) {
            account.putExtra(LoginManager.EXTRA_PICTURE, picture.toString());
        }
        Facebook.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, account);
    }

    @Test
    public void initFillsTheFriendSlotsStartsTheSdkOnceAndReplaysAnEarlyResume() {
        // With logging on, the wrapper's own entries under the lowercase "facebook" tag are
        // recorded for the last check.
        Tool.isLog = true;
        // A stored three-entry list with an empty name in the middle.
        Tool.putStringArrayForKey(activity, "Cocos2dxPrefsFiles", "UserFrindNameList", new String[]{"Ann", "", "Bo"});
        // Called before init on purpose; the "onPause" entry checked at the end is the trace
        // expected from this early call.
        Facebook.onResume();
        init();
        // The slots are always five: the stored "Ann", "", "Bo" become "Ann", "???", "Bo", "???",
        // "???". The empty entry and the missing ones are both filled with "???".
        assertArrayEquals(new String[]{"Ann", "???", "Bo", "???", "???"}, Facebook.getUserFrindList());
        // Init has already run, so a further initData returns false and the SDK log still holds a
        // single sdkInitialize.
        assertFalse(Facebook.initData());
        assertEquals(Collections.singletonList("sdkInitialize"), logs("Facebook"));
        assertTrue(logs("facebook").contains("onPause"));
    }

    @Test
    public void logInWithAnAccountLogsInACanceledOneDoesNothingAndLogOutEnds() {
        init();
        Facebook.logIn();
        // A canceled result with a null intent leaves the user logged out and fires no callback,
        // as the later check on heard shows.
        Facebook.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertFalse(Facebook.isLogin());
        logIn("42", "Ann", null);
        assertTrue(Facebook.isLogin());
        // The profile change is heard before loginSuccess.
        assertEquals(Arrays.asList("profile", "login"), heard);
        Facebook.logOut();
        assertFalse(Facebook.isLogin());
    }

    @Test
    public void friendsReplaceTheSlotsAreStoredAndComeBackAtTheNextInit() {
        init();
        logIn("42", "Ann", null);
        // The answer registered for the logged-in id's friends path. It has a total of 120 and six
        // names.
        GraphRequest.respond("/42/friends", "{\"summary\":{\"total_count\":120},\"data\":[{\"name\":\"A\"},"
                + "{\"name\":\"B\"},{\"name\":\"C\"},{\"name\":\"D\"},{\"name\":\"E\"},{\"name\":\"F\"}]}");
        Facebook.sendRequestUserFriends();
        ShadowLooper.idleMainLooper();
        String[] five = {"A", "B", "C", "D", "E"};
        // Only five slots exist, so the sixth name, F, is dropped.
        assertArrayEquals(five, Facebook.getUserFrindList());
        // The listener still gets the summary total, 120, and the number of names received, 6, not
        // 5.
        assertEquals("friends 120 6", heard.get(heard.size() - 1));
        assertEquals("[\"A\",\"B\",\"C\",\"D\",\"E\"]", Facebook.getUserFriendNameListStr());
        // A shorter answer overwrites only the first slots. X and Y replace A and B, and C, D, E
        // stay.
        GraphRequest.respond("/42/friends", "{\"summary\":{\"total_count\":2},\"data\":[{\"name\":\"X\"},{\"name\":\"Y\"}]}");
        Facebook.sendRequestUserFriends();
        ShadowLooper.idleMainLooper();
        assertEquals("[\"X\",\"Y\",\"C\",\"D\",\"E\"]", Facebook.getUserFriendNameListStr());
        five = new String[]{"X", "Y", "C", "D", "E"};
        // Empties the in-memory slots so that the next init must read the stored list back. No
        // looper idle follows, so that read happens within the init call itself.
        Facebook.mUserFrindNameList = new String[5];
        Facebook.init(activity);
        assertArrayEquals(five, Facebook.getUserFrindList());
    }

    @Test
    public void aFriendsAnswerWithoutSummaryOrDataCallsNothing() {
        init();
        logIn("7", "Bo", null);
        heard.clear();
        // One answer has data but no summary and the other has a summary but no data. Neither may
        // reach userFriendNumCallback.
        for (String json : new String[]{"{\"data\":[]}", "{\"summary\":{\"total_count\":3}}"}) {
            GraphRequest.respond("/7/friends", json);
            Facebook.sendRequestUserFriends();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.emptyList(), heard);
    }

    @Test
    public void aProfileChangeDownloadsTheIconAndNamesIt() throws Exception {
        init();
        // An 8×8 PNG in the cache dir serves as the account picture, passed as a file Uri.
        File picture = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A nonzero size must be set before login for the icon to be fetched, since setUp left it
        // at 0, 0.
        Facebook.setUserIconSize(64, 64);
        logIn("42", "Ann", Uri.fromFile(picture));
        assertEquals("42", Facebook.getUserId());
        assertEquals("Ann", Facebook.getUserName());
        assertTrue(iconChanged.await(10, TimeUnit.SECONDS));
        // The icon is named after user id 42 and saved under facebookUserIcon in the app's files
        // dir.
        assertEquals("IgnoreConfusion42.jpg", Facebook.getUserIconName());
        assertTrue(new File(activity.getFilesDir(), "facebookUserIcon/IgnoreConfusion42.jpg").exists());
    }

    @Test
    public void shareShowsTheStorePageAndReportsSuccess() {
        init();
        // Share starts an activity for result whose data is the store page built from this app's
        // package name.
        Facebook.share();
        Intent shown = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shown.getData().toString());
        // An OK result under ShareDialog's request code is what triggers shareSuccess.
        Facebook.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList("share"), heard);
    }

    @Test
    public void appEventsReachTheLoggerWithTheirValuesAndParameters() {
        // These three calls come before init and must log nothing; the expected list starts with
        // the purchase made after init.
        Facebook.onEvent("early");
        Facebook.sendFacebookIAAEvent(1f);
        Facebook.payEvent("early", 1);
        init();
        // payEvent(orderId, value) logs a USD purchase that carries the order id.
        Facebook.payEvent("GPA.1", 0.99);
        Facebook.onEvent("level_up");
        // An empty parameter string gives a null event value and a null fb_customer_event_param.
        Facebook.logCustomerEvent("custom", "");
        // Each top-level JSON key becomes a parameter, and the nested object stays as JSON text.
        // The value is 1.0, and the whole string is also kept under fb_customer_event_param.
        Facebook.UserLogCustomerEvent("user", "{\"a\":1,\"b\":{\"c\":2}}");
        Facebook.logCustomEvent("value", 2.5, "{\"k\":\"v\"}");
        // Logged as a purchase of 0.5 in KRW with fixed content id 001. logIAPEventFacebook, by
        // contrast, uses USD and the product id as content id.
        Facebook.sendEventUserAdWorthChanged(0.5f);
        Facebook.sendFacebookIAAEvent(0.25f);
        Facebook.logIAPEventFacebook(1.99, "gem");
        // These three produce, in order: a level-achieved event with level 001, a Subscribe worth
        // 0.1, and five CustomizeProduct events.
        Facebook.sendEventUserDay0Mins40();
        Facebook.sendEventUserEvery10Mins();
        Facebook.sendEventUserAdWorthTest11111();
        assertEquals(Arrays.asList(
                "fb_mobile_purchase 0.99 {fb_currency=USD, fb_order_id=GPA.1}",
                "level_up null {}",
                "custom null {fb_customer_event_param=null}",
                "user 1.0 {a=1, b={\"c\":2}, fb_customer_event_param={\"a\":1,\"b\":{\"c\":2}}}",
                "value 2.5 {k=v}",
                "fb_mobile_purchase 0.5 {fb_content=[{\"id\": \"9527\", \"quantity\": 1}], fb_content_id=001, "
                        + "fb_content_type=product, fb_currency=KRW, fb_num_items=1}",
                "AdImpression 0.25 {fb_currency=USD}",
                "fb_mobile_purchase 1.99 {fb_content=[{\"id\": \"gem\", \"quantity\": 1}], fb_content_id=gem, "
                        + "fb_content_type=product, fb_currency=USD, fb_num_items=1}",
                "fb_mobile_level_achieved null {fb_level=001}",
                "Subscribe 0.1 {fb_currency=USD, fb_order_id=EventEvery10m}",
                "CustomizeProduct null {}", "CustomizeProduct null {}", "CustomizeProduct null {}",
                "CustomizeProduct null {}", "CustomizeProduct null {}"), logs("AppEvents"));
    }

    @Test
    public void eachAllInOneIndexSendsItsOwnEventAndAnUnknownOneNothing() {
        init();
        // 25 indices but only 23 expected names, so two indices in 0–24 log nothing. The logged
        // values show that some events take the given 2.0, some a fixed 1.0, and some no value.
        for (int index = 0; index <= 24; index++) {
            Facebook.sendEventUserAdWorthEventAllIn1(index, 2f);
        }
        List<String> names = new ArrayList<>();
        for (String event : logs("AppEvents")) {
            // Keeps the event name and value and drops the parameter map.
            names.add(event.substring(0, event.indexOf(" {")));
        }
        assertEquals(Arrays.asList("fb_mobile_rate 1.0", "fb_mobile_level_achieved 2.0",
                "fb_mobile_complete_registration 2.0", "fb_mobile_add_to_cart 1.0", "fb_mobile_add_to_wishlist 1.0",
                "Subscribe 1.0", "StartTrial 1.0", "fb_mobile_purchase 2.0", "fb_mobile_initiated_checkout 2.0",
                "fb_mobile_search 2.0", "fb_mobile_tutorial_completion 2.0", "fb_mobile_add_payment_info 2.0",
                "fb_mobile_spent_credits 2.0", "fb_mobile_content_view 2.0", "fb_mobile_achievement_unlocked null",
                "AdClick null", "AdImpression null", "Contact null", "CustomizeProduct null", "Donate null",
                "FindLocation null", "Schedule null", "SubmitApplication null"), names);
    }

    @Test
    public void aDeferredAppLinkIsStoredAsTheReferrerChannelOnceInitialised() {
        Bundle args = new Bundle();
        args.putString("channel", "fb_ads");
        // The link is set before init, which is when it gets read and stored.
        AppLinkData.setDeferredAppLink(args);
        init();
        // The whole Bundle's toString is what gets stored under um_ReferrerChannel in the
        // Cocos2dxPrefsFiles preferences.
        assertEquals(args.toString(), activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE)
                .getString("um_ReferrerChannel", null));
    }

    @Test
    public void onDestroyStopsTheTrackersAndSetLogModeSwitchesLogging() {
        init();
        // After onDestroy the profile tracker no longer reports, so a later login yields only
        // "login" and no "profile".
        Facebook.onDestroy();
        logIn("42", "Ann", null);
        assertEquals(Collections.singletonList("login"), heard);
        Facebook.setLogMode(true);
        assertTrue(Tool.isLog);
        Facebook.setLogMode(false);
        assertFalse(Tool.isLog);
        // Turning logging on enables debug and APP_EVENTS logging in the SDK. Turning it off only
        // disables debug.
        assertEquals(Arrays.asList("sdkInitialize", "debug true", "logging APP_EVENTS", "debug false"), logs("Facebook"));
        // No picture was given at login, so no icon name exists.
        assertNull(Facebook.getUserIconName());
    }
}
