package com.zenrotor.huounion.example;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.stub.server.UnionServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host glue, not part of the game: starts the union server stand-in and plays GameActivity under
 * Robolectric as a player would, clicking the SDK's privacy dialog and exit panel.
 */
public class ExampleRunner {

    public static void main(String[] args) throws Exception {
        // Retrofit posts its callbacks to the main looper only on the Android VM, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
        Map<String, String> settings = new HashMap<>();
        settings.put("key.1002", "example-client-key");
        settings.put("policy", "true");
        UnionServer server = UnionServer.start(28766, settings);
        Result result = new JUnitCore().run(Play.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println("[host] failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.out.println("[host] " + (result.wasSuccessful() ? "example done" : "example failed"));
        // Robolectric's and OkHttp's threads would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {
        private GameActivity game;
        private int seen;

        @Test
        public void play() {
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            click("huounion_privacy_tv_confirm");
            await("onInitResult");
            game.login();
            await("onLogin");
            game.submitRole();
            await("submitRoleEventResult");
            game.pay();
            await("onPay");
            game.logout();
            await("onLogoutFinished");
            game.exit();
            click("huouniongame_center_dialog_exit_confirm");
            await("onExitGameResult");
        }

        /** Waits for the SDK's latest dialog, then clicks its button of that id. */
        private void click(final String id) {
            waitFor(id, new Check() {
                public boolean met() {
                    Dialog d = ShadowDialog.getLatestDialog();
                    return d != null && d.isShowing() && d.findViewById(MResource.getIdByName(d.getContext(), "R.id." + id)) != null;
                }
            });
            Dialog d = ShadowDialog.getLatestDialog();
            TextView button = d.findViewById(MResource.getIdByName(d.getContext(), "R.id." + id));
            System.out.println("[host] clicks \"" + button.getText() + "\"");
            button.performClick();
        }

        /** Waits for a callback of that name newer than the ones already waited for. */
        private void await(final String prefix) {
            waitFor(prefix, new Check() {
                public boolean met() {
                    for (int i = seen; i < game.received.size(); i++) {
                        if (game.received.get(i).startsWith(prefix)) {
                            seen = i + 1;
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        private interface Check {
            boolean met();
        }

        /** Idles the main looper until the check holds, at most ten seconds. */
        private static void waitFor(String what, Check check) {
            long end = System.currentTimeMillis() + 10000;
            while (!check.met()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
