/*
 * Covers three utilities: the two Language classes that pick UI strings from the default locale,
 * the crash handler that writes crash.log before passing the throwable on, and JsonUtil's flat map
 * of top-level JSON keys.
 */
package com.cyvebex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {
    @Test
    public void languageInitLocalisesChineseFrenchAndPortugueseAndKeepsEnglishOtherwise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An unsupported locale keeps English. getAdAwardUnit maps the Chinese gold unit to
        // "Gold", keeps the known "Diamond", and turns the unknown "Banknote" into "Gold".
        Locale.setDefault(new Locale("sw", "KE"));
        Language.init(activity);
        com.belvalix.ad.other.Language.init(activity);
        assertEquals("Help Us", Language.helpUs);
        assertEquals("Yes", com.belvalix.ad.other.Language.confirm);
        assertEquals("Gold", com.belvalix.ad.other.Language.getAdAwardUnit("金币"));
        assertEquals("Diamond", com.belvalix.ad.other.Language.getAdAwardUnit("Diamond"));
        assertEquals("Gold", com.belvalix.ad.other.Language.getAdAwardUnit("Banknote"));

        // In French, helpUs is localised but prompt stays English, and cbUnitList starts with
        // "or".
        Locale.setDefault(Locale.FRANCE);
        Language.init(activity);
        com.belvalix.ad.other.Language.init(activity);
        assertEquals("Aidez-nous", Language.helpUs);
        assertEquals("Prompt", Language.prompt);
        assertEquals("or", com.belvalix.ad.other.Language.cbUnitList[0]);

        Locale.setDefault(new Locale("pt", "BR"));
        Language.init(activity);
        assertEquals("Ajude-nos", Language.helpUs);

        // In Chinese, an unknown award unit falls back to the Chinese gold unit.
        Locale.setDefault(Locale.CHINA);
        Language.init(activity);
        com.belvalix.ad.other.Language.init(activity);
        assertEquals("帮助我们", Language.helpUs);
        assertEquals("提示", Language.prompt);
        assertEquals("确定", com.belvalix.ad.other.Language.confirm);
        assertEquals("钻石", com.belvalix.ad.other.Language.getAdAwardUnit("钻石"));
        assertEquals("金币", com.belvalix.ad.other.Language.getAdAwardUnit("unknown"));
    }

    @Test
    public void crashHandlerWritesCrashLogThenPassesOnButSkipsTheFileOnOutOfMemory() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cocos2dxHelper.init(activity);
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = Collections.synchronizedList(new ArrayList<>());
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> passedOn.add(throwable));
        // Built while the recording lambda is the default handler; the assertions show that this
        // earlier handler is the one it passes throwables on to.
        CrashProtectionUncaughtExceptionHandler handler = new CrashProtectionUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join();
            File log = new File(activity.getFilesDir(), "crash.log");
            List<String> lines = Files.readAllLines(log.toPath());
            assertEquals("java.lang.IllegalStateException: boom", lines.get(1));
            assertTrue(lines.get(2).contains("ToolJobsTest"));
            assertTrue(log.delete());

            OutOfMemoryError oom = new OutOfMemoryError();
            // An OutOfMemoryError writes no file but is still passed on, after the earlier "boom".
            handler.uncaughtException(Thread.currentThread(), oom);
            assertFalse(log.exists());
            assertSame(oom, passedOn.get(1));
            assertEquals("boom", passedOn.get(0).getMessage());
        } finally {
            // Restores the process-wide default so other tests keep their handler.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void getMap4JsonGivesTopLevelKeysAsTextAndNothingForMalformedInput() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "{\"c\":[1,2]}");
        // Numbers come back as text, and nested objects stay JSON text. Malformed input gives an
        // empty map rather than an exception.
        assertEquals(expected, JsonUtil.getMap4Json("{\"a\":1,\"b\":{\"c\":[1,2]}}"));
        assertEquals(Collections.emptyMap(), JsonUtil.getMap4Json("{\"a\":1,"));
    }
}
