/*
 * With the server set to update status 1, init must show the update dialog with its negative
 * button hidden. Login is then refused with a toast, and the game's login callback is never
 * called.
 */
package com.zenrotor.huounion.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Forced update (status 1): only a download button, and login waits for the update. */
public class ForcedUpdateJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        // Settings go to the server as key-value pairs; up_status 1 selects the forced update.
        startServer("up_status", "1", "up_content", "修复若干问题");
    }

    @Test
    public void forcedUpdateOffersOnlyDownloadAndBlocksLogin() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        AlertDialog dialog = UpdateJobTest.updateDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        HuoUnionHelper.getInstance().login();
        // settle lets the toast post on the main looper before it is read.
        settle();
        assertEquals("请先更新游戏后再登录", ShadowToast.getTextOfLatestToast());
        assertFalse(game.has("login"));
    }
}
