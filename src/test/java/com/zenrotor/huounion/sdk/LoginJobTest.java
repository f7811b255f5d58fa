/*
 * Checks that login before init only shows a toast, and that after init login gives the game a
 * non-empty member id and token. It also checks that the heartbeat alarm repeats at heart_time
 * seconds. The alarm's saved intent is replayed into OnlineService by hand and must produce one
 * hu/heartbeat request carrying a token. A second test measures the loading text size on an xxhdpi
 * screen.
 */
package com.zenrotor.huounion.sdk;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.app.panel.LoadingIndicatorView;
import com.zenrotor.huounion.sdk.service.OnlineService;
import com.zenrotor.huounion.sdk.util.ResolutionUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login through the channel plugin, then the heartbeat. */
public class LoginJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        // heart_time 30 from the server becomes the alarm interval 30000 ms, that is seconds times
        // 1000.
        startServer("heart_time", "30");
    }

    @Test
    public void loginGivesTheChannelTokenAndStartsTheHeartbeat() {
        // Before init, login is refused with a toast and no game callback.
        HuoUnionHelper.getInstance().login();
        settle();
        assertEquals("初始化尚未完成，请再初始化完成后进行登录！", ShadowToast.getTextOfLatestToast());

        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().login();
        waitFor(game.got("login"));
        assertFalse(game.token.cp_mem_id.isEmpty());
        assertFalse(game.token.cp_user_token.isEmpty());

        // The heartbeat alarm is looked up in the AlarmManager of the SDK's context.
        AlarmManager alarms = (AlarmManager) HuoUnionSDK.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(30000, alarm.getIntervalMs());
        // What the alarm starts: the online service with its action, which sends the heartbeat.
        Intent beat = shadowOf(alarm.operation).getSavedIntent();
        // The service is built with the saved intent and its start command run directly, starting
        // it as the alarm would.
        Robolectric.buildService(OnlineService.class, beat).create().startCommand(0, 1);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return server.requests("hu/heartbeat").size() == 1;
            }
        });
        assertTrue(server.requests("hu/heartbeat").get(0).containsKey("token"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void loadingTextIsFourteenSpOnADenseScreen() {
        LoadingIndicatorView loading = new LoadingIndicatorView(startGame(), "登录中");
        // The text view is the second child of the first child of the loading view's first child;
        // 14 sp converted for xxhdpi must match its size within half a pixel.
        ViewGroup row = (ViewGroup) ((ViewGroup) loading.getChildAt(0)).getChildAt(0);
        assertEquals(ResolutionUtil.sp2px(14f), ((TextView) row.getChildAt(1)).getTextSize(), 0.5f);
    }
}
