/*
 * Robolectric tests that register validator n in checker j's i collection and wrap both in a k
 * posting to the main looper. Each test then either idles the looper or runs an m with an answer
 * code, data and signature. The outcome is read from validator.d, from whether checker.i still
 * holds the validator, and from the LicenseChecker and LicenseValidator logs.
 */
package com.unity3d.plugin.downloader.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** No key is shipped and no licence server is reachable: every check refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {
    final j checker = new j(null);
    final n validator = new n();

    /**
     * The validator goes into checker.i before the k is built, so the tests can see it removed.
     */
    private k start() {
        checker.i.add(validator);
        return new k(checker, validator, new Handler(Looper.getMainLooper()));
    }

    private static long unreached() {
        return ShadowLog.getLogsForTag("LicenseChecker").stream().filter(l -> l.msg.equals("Licence service not reached.")).count();
    }

    @Test
    public void timeoutRefusesAndFinishesTheCheck() {
        start();
        // Idling for exactly k.TIMEOUT_MS must be enough to refuse, drop the validator and log one
        // unreached line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(k.TIMEOUT_MS));
        assertEquals(Boolean.FALSE, validator.d);
        assertFalse(checker.i.contains(validator));
        assertEquals(1, unreached());
    }

    @Test
    public void answerForACheckInProgressIsRefusedWithoutAKey() {
        k listener = start();
        new m(listener, n.LICENSED, "0|1|pkg|1|user|0", "c2lnbmF0dXJl").run();
        assertEquals(Boolean.FALSE, validator.d);
        assertFalse(checker.i.contains(validator));
        // Idling twice the timeout after the answer must log no unreached line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * k.TIMEOUT_MS));
        assertEquals(0, unreached());
        assertTrue(ShadowLog.getLogsForTag("LicenseValidator").get(0).msg.startsWith("Could not verify the answer"));
    }

    @Test
    public void unlicensedAnswerIsRefused() {
        new m(start(), 1, "", "").run();
        assertEquals(Boolean.FALSE, validator.d);
        assertEquals("Not licensed: 1", ShadowLog.getLogsForTag("LicenseValidator").get(0).msg);
    }

    @Test
    public void answerForAFinishedCheckIsIgnored() {
        k listener = start();
        // Calling j.access$5000 with the validator first makes the later answer leave validator.d
        // null.
        j.access$5000(checker, validator);
        new m(listener, n.LICENSED, "", "").run();
        assertNull(validator.d);
    }
}
