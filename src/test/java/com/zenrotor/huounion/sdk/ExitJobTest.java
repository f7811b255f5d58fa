/*
 * Checks the exit paths after init. exitGame hands exit to the game with code -1, while the SDK's
 * exit panel answers 0 on cancel and 1 on confirm. click takes the latest dialog, requires it to
 * be the exit panel, and presses the view with the given id name; settle runs first so the panel
 * is up.
 */
package com.zenrotor.huounion.sdk;

import android.app.Dialog;

import com.zenrotor.huounion.sdk.app.panel.BackupExitPanel;
import com.zenrotor.huounion.sdk.util.ResourceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Exit, with the game's own UI or the SDK's exit panel. */
public class ExitJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    private static void click(String id) {
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof BackupExitPanel);
        // The id is resolved by name through ResourceUtils in the panel's context, so it must
        // match the layout's resource name.
        panel.findViewById(ResourceUtils.getId(panel.getContext(), id)).performClick();
    }

    @Test
    public void exitGameThenExitPanelBothWays() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));

        HuoUnionHelper.getInstance().exitGame();
        waitFor(game.got("exit"));
        HuoUnionHelper.getInstance().showDefaultExitUI();
        settle();
        click("huouniongame_center_dialog_exit_cancel");
        waitFor(game.got("exit 0"));
        HuoUnionHelper.getInstance().showDefaultExitUI();
        settle();
        click("huouniongame_center_dialog_exit_confirm");
        waitFor(game.got("exit 1"));
        assertEquals("[init 1 初始化成功, exit -1, exit 0, exit 1]", game.calls.toString());
        // After a confirmed exit the SDK's context is cleared to null.
        assertNull(HuoUnionSDK.getInstance().getContext());
    }
}
