/*
 * Robolectric tests for Return. They cover the country lookup across a list of services,
 * forwarding connectivity changes to C++, storing the channel ids, and the GET/POST stream
 * helpers. setUp starts a local HTTP server and clears Return's in-memory ids, so the getters must
 * fall back to stored values. The server answers /country with a JSON country code, /missing with
 * 404, and every other path with a non-JSON body, and it remembers the last request body. Work
 * that runs off the test thread is awaited with waitFor.
 */
package com.belvalix.returned;

import static com.facebook.appevents.a.ShadowAdJniHelper.calls;
import static com.facebook.appevents.a.ShadowAdJniHelper.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvebex.tool.Tool;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReturnTest {
    private Activity activity;
    private HttpServer server;
    private String posted;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cocos2dxHelper.init(activity);
        freshStatics();
        // Port 0 makes the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = path.equals("/country") ? "{\"countryCode\":\"DE\"}".getBytes() : "not json".getBytes();
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Only the in-memory copies are cleared, so anything stored in preferences survives and is
     * read back by the getters.
     */
    private static void freshStatics() {
        Return.mChannel = "";
        Return.mSubChannel = "";
        Return.mGoogleId = "";
        ReflectionHelpers.setStaticField(Return.class, "mRandomUUID", "");
    }

    /**
     * Retries the check up to 101 times, 100 ms apart (about ten seconds), idling the main looper
     * before each try. It rethrows the last AssertionError if the check never passes.
     */
    private static void waitFor(Runnable check) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                ShadowLooper.idleMainLooper();
                check.run();
                return;
            } catch (AssertionError e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Replaces the lookup services with two local URLs, each read for countryCode.
     */
    private void setServices(String first, String second) {
        ReflectionHelpers.setStaticField(Return.class, "urlCfg",
                new String[][]{{url(first), "countryCode"}, {url(second), "countryCode"}});
    }

    @Test
    public void initLooksTheCountryUpSendsNetworkChangesAndOnDestroyUnregisters() throws Exception {
        setServices("/bad", "/country");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first service answers with non-JSON, so the stored "DE" can only come from the
        // second one.
        Return.init(activity);
        waitFor(() -> assertEquals("DE", Tool.getStringForKey("returnCountry")));
        // Init registers exactly one receiver for the connectivity broadcast.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(
                new Intent("android.net.conn.CONNECTIVITY_CHANGE")).size());

        // A connected Wi-Fi network is reported to C++ as NetworkOnChange 1, and no active network
        // as 0.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> assertEquals(Collections.singletonList("SendMessage2Cpp(NetworkOnChange, 1)"), calls()));
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> assertEquals(2, calls().size()));
        assertEquals("SendMessage2Cpp(NetworkOnChange, 0)", calls().get(1));

        Return.onDestroy();
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(
                new Intent("android.net.conn.CONNECTIVITY_CHANGE")).isEmpty());
    }

    @Test
    public void whenEveryServiceFailsTheCountryIsUnknownAndACachedOneNeedsNoLookup() throws Exception {
        setServices("/bad", "/missing");
        // When both services fail, the server lookup gives "unknown" while getCountryCode falls
        // back to the default locale's country.
        assertEquals("unknown", Return.getCountryCodeForServer());
        assertEquals(Locale.getDefault().getCountry(), Return.getCountryCode());
        Tool.putStringForKey("returnCountry", "FR");
        // With the server stopped, "FR" can only come from the cached returnCountry.
        server.stop(0);
        assertEquals("FR", Return.getCountryCodeForServer());
        assertEquals("FR", Return.getCountryCode());
    }

    @Test
    public void getIpAddressNetGivesTheKeysValueOrUnknown() {
        assertEquals("DE", Return.getIpAddressNet(activity, url("/country"), "countryCode"));
        // Unknown results: a missing key, a body that isn't JSON, and an unreachable port.
        assertEquals("unknown", Return.getIpAddressNet(activity, url("/country"), "country"));
        assertEquals("unknown", Return.getIpAddressNet(activity, url("/bad"), "countryCode"));
        assertEquals("unknown", Return.getIpAddressNet(activity, "http://127.0.0.1:1/", "countryCode"));
    }

    @Test
    public void channelIdsAreStoredReadBackAfterARestartAndAChangeResetsTheSendDay() {
        // Logging is on only for the first setChannel, which is the single "return" entry.
        Return.setLogMode(true);
        Return.setChannel("google");
        Return.setLogMode(false);
        Return.setChannel("google");
        // Quote and ampersand characters are dropped, so the value is read back as "abcd".
        Return.setSubChannel("a'b\"c&d");
        Return.setSubChannel("a'b\"c&d");
        Return.setGoogleId("gid");
        Return.setGoogleId("gid");
        Return.setRandomUUID("uuid-1");
        Return.handSendRequest();
        assertEquals(Collections.singletonList("mChannelUpdate:=>google"), logs("return"));
        freshStatics();
        // Matches the stored id after freshStatics, so it adds no resetSendDay. The three resets
        // come from the first set of channel, sub-channel and Google id; repeats and the UUID add
        // none.
        Return.setGoogleId("gid");
        assertEquals("google", Return.getChannel());
        assertEquals("abcd", Return.getSubChannel());
        assertEquals("gid", Return.getGoogleId());
        assertEquals("uuid-1", Return.getRandomUUID());
        assertEquals(Arrays.asList("SendMessage2Cpp(resetSendDay, )", "SendMessage2Cpp(resetSendDay, )",
                "SendMessage2Cpp(resetSendDay, )", "SendMessage2Cpp(handSendRequest, )"), calls());
    }

    @Test
    public void streamsFromUrlGiveTheBodyPostInUtf8AndNullOnFailure() throws Exception {
        try (InputStream in = Return.getInputStreamFromUrl(url("/country"))) {
            assertEquals("{\"countryCode\":\"DE\"}", Tool.getStringForInputStream(in));
        }
        // The POST body must reach the server as UTF-8, as the posted comparison shows.
        try (InputStream in = Return.getInputStreamFromUrlWithPostMethod(url("/post"), "héllo 中文")) {
            assertEquals("not json", Tool.getStringForInputStream(in));
        }
        assertEquals("héllo 中文", posted);
        // Both helpers return null for a 404 and for an unreachable host.
        assertNull(Return.getInputStreamFromUrl(url("/missing")));
        assertNull(Return.getInputStreamFromUrlWithPostMethod("http://127.0.0.1:1/", "x"));
    }
}
