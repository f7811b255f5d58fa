/*
 * Drives the activation-code panel through a test game and a local server, and checks the message
 * panel shown for each server answer. The test submits an empty code, an unknown code, the valid
 * code twice, and then the valid code with the activity closed. For each it checks the message
 * text and the button text.
 */
package com.zenrotor.huounion.sdk;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.app.panel.ActivePanel;
import com.zenrotor.huounion.sdk.app.panel.MessagePanel;
import com.zenrotor.huounion.sdk.util.ResourceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The activation panel checks a code at the server and shows the answer's message panel. */
public class ActiveCodeJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        // The server starts with A-100 as its active code, the code the test activates.
        startServer("active_codes", "A-100");
    }

    private static View find(Dialog dialog, String id) {
        // Views are found by resource name, since ResourceUtils looks ids up in the app package at
        // run time.
        return dialog.findViewById(ResourceUtils.getId(dialog.getContext(), id));
    }

    /** Types the code, submits it and returns the message panel's text. */
    private String submit(String code) {
        InnerSDK.getInstance().showActiveDialog();
        Dialog active = ShadowDialog.getLatestDialog();
        assertTrue(active instanceof ActivePanel);
        ((EditText) find(active, "huouniongame_center_dialog_active_code")).setText(code);
        find(active, "huouniongame_center_dialog_active_submit").performClick();
        // The answer arrives later, so the test waits until a message panel is the latest dialog
        // and is showing.
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof MessagePanel && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog message = ShadowDialog.getLatestDialog();
        return ((TextView) find(message, "huouniongame_center_dialog_message_content")).getText() + "|"
                + ((TextView) find(message, "huouniongame_center_dialog_message_confirm")).getText();
    }

    private void confirm() {
        Dialog message = ShadowDialog.getLatestDialog();
        find(message, "huouniongame_center_dialog_message_confirm").performClick();
        settle();
    }

    @Test
    public void eachAnswerHasItsPanelAndResult() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().login();
        waitFor(game.got("login"));
        // Earlier callbacks are cleared, so the final check counts only those caused by
        // activation.
        game.calls.clear();

        assertEquals("请输入激活码|确认", submit(""));
        confirm();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActivePanel);
        assertEquals("激活码无效|确认", submit("B-1"));
        confirm();
        assertEquals("激活成功|确认", submit("A-100"));
        confirm();
        waitFor(game.got("login"));
        assertEquals("激活码已被使用|一键获取激活码", submit("A-100"));
        // The already-used panel is closed with hideMessageDialog instead of its button, whose
        // label differs.
        InnerSDK.getInstance().hideMessageDialog();
        server.set("active_open", "false");
        assertEquals("激活码活动尚未开启，请稍后再来|稍后再来", submit("A-100"));
        confirm();
        // There is one checkActiveCode request per submission, the empty code included.
        assertEquals(5, server.requests("/unionOperation/user/checkActiveCode").size());
        // Exactly two login callbacks reach the game, each with the token's member id.
        assertEquals("[login " + game.token.cp_mem_id + ", login " + game.token.cp_mem_id + "]", game.calls.toString());
    }
}
