package com.zenrotor.huounion.sdk;

import android.os.Looper;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.stub.server.UnionServer;

import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the union server stand-in on the port the test assets name, the test game's
 * activity and a callback that records what the game receives. Each test class runs in a JVM of its own
 * (the SDK keeps its state in singletons), so each class starts the server with its own settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    static {
        // Retrofit posts its callbacks to the main looper only on the Android VM, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static UnionServer server;

    /** Starts the stand-in before Robolectric creates HuoUnionApplication, which calls it at once. */
    protected static void startServer(String... settings) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("key.1001", "test-client-key");
        for (int i = 0; i + 1 < settings.length; i += 2) {
            map.put(settings[i], settings[i + 1]);
        }
        server = UnionServer.start(28765, map);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected final Game game = new Game();

    protected GameActivity startGame() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    protected static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper for a while, letting every answer arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected interface Condition {
        boolean met();
    }

    /** The game's callback: each call is kept as "name code msg". */
    public static class Game implements IHuoUnionSDKCallback {
        public final List<String> calls = new ArrayList<>();
        public UserToken token;

        public boolean has(final String prefix) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        public Condition got(final String prefix) {
            return new Condition() {
                @Override
                public boolean met() {
                    return has(prefix);
                }
            };
        }

        @Override
        public void onInitResult(int code, String msg) {
            calls.add("init " + code + " " + msg);
        }

        @Override
        public void onLoginSuccess(UserToken token) {
            this.token = token;
            calls.add("login " + token.cp_mem_id);
        }

        @Override
        public void onLoginFail(int code, String msg) {
            calls.add("loginFail " + code + " " + msg);
        }

        @Override
        public void onLogoutFinished(int type) {
            calls.add("logout " + type);
        }

        @Override
        public void onPaySuccess() {
            calls.add("paySuccess");
        }

        @Override
        public void onPayFail(int code, String msg) {
            calls.add("payFail " + code + " " + msg);
        }

        @Override
        public void onExitGameResult(int code) {
            calls.add("exit " + code);
        }

        @Override
        public void submitRoleEventResult(int code, String msg) {
            calls.add("role " + code + " " + msg);
        }
    }
}
