/*
 * Checks that an uncaught exception on another thread is kept as a pending trace in DailyLogStore
 * and passed on to the handler installed before it, then posted to hu/crash after init. The class
 * setup starts the server and installs a recording default handler. The test crashes a thread,
 * reads the pending log, runs init, and waits until that log is empty before comparing what the
 * server got.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.local.DailyLogStore;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An uncaught exception's trace is kept, then sent at the day's first init. */
public class CrashJobTest extends GameTest {

    /**
     * Static, so the handler installed in start() and the test method share one list; after the
     * crash it must hold exactly one throwable.
     */
    static final List<Throwable> passedOn = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        startServer();
        // The handler a host had before the SDK's: CrashHandler hands each crash on to it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
    }

    @Test
    public void crashTraceIsKeptAndSentAtTheFirstInit() throws Exception {
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom", new ArithmeticException("cause"));
            }
        });
        crashing.start();
        // join lets the crash be fully handled before passedOn and the pending log are read.
        crashing.join();
        assertEquals(1, passedOn.size());
        String trace = DailyLogStore.getInstance().getPendingLog();
        // Both the exception and its cause must appear, so the stored text carries the cause chain
        // and not just the top message.
        assertTrue(trace.contains("IllegalStateException: boom"));
        assertTrue(trace.contains("ArithmeticException: cause"));

        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        // An empty pending log marks the send as done; only then is the hu/crash request checked.
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return DailyLogStore.getInstance().getPendingLog().isEmpty();
            }
        });
        // The crash-msg field of the first hu/crash request must equal the stored trace exactly.
        assertEquals(trace, server.requests("hu/crash").get(0).get("crash-msg"));
    }
}
