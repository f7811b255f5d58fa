/*
 * Keeps the ActivityController so the test can later pause, stop and destroy the activity given to
 * init. After init, the account-centre, float-button, new-intent and activity-result calls are
 * made before a login that must still succeed. Destroying the activity must unbind one service
 * connection and leave later logins failing with -1.
 */
package com.zenrotor.huounion.sdk;

import android.content.Intent;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game activity's lifecycle reaches the channel plugin, and the account-centre and
 * float-button calls go to the user plugin.
 */
public class LifecycleJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    @Test
    public void destroyingTheGameActivityRecyclesTheChannel() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        HuoUnionHelper.getInstance().init(controller.get(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().showAccountCenter();
        HuoUnionHelper.getInstance().showFloatButton();
        HuoUnionHelper.getInstance().hideFloatButton();
        HuoUnionHelper.getInstance().onNewIntent(new Intent());
        HuoUnionHelper.getInstance().onActivityResult(1, 0, null);
        HuoUnionHelper.getInstance().login();
        waitFor(game.got("login"));

        // The lifecycle is walked in Android's order, pause then stop then destroy, so the SDK
        // sees the activity go away as it would on a phone.
        controller.pause().stop().destroy();
        // Exactly one service connection must be unbound on the application once the activity is
        // destroyed.
        assertEquals(1, shadowOf(AppContextHelper.application()).getUnboundServiceConnections().size());
        // The channel SDK was recycled with the activity: a login now fails.
        HuoUnionHelper.getInstance().login();
        waitFor(game.got("loginFail"));
        assertEquals("loginFail -1 登录失败", game.calls.get(game.calls.size() - 1));
    }
}
