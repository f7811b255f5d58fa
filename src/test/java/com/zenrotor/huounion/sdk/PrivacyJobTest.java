/*
 * Drives the privacy dialog through a refusal and then an agreement, against a server started once
 * with the "policy" setting at "true". First, showPrivacy shows the dialog directly, and two
 * cancels must reach the callback's refusePrivacy. Then init shows the dialog again: its second
 * content link opens a web page that must fit a landscape screen's height, and confirming lets
 * init answer "init 1". Once agreed, a further showPrivacy shows no dialog and the stored policy
 * status reads "2".
 */
package com.zenrotor.huounion.sdk;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.dialog.PrivacyDialog;
import com.zenrotor.huounion.sdk.dialog.WebDialog;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionPrivacyCallback;
import com.zenrotor.huounion.sdk.util.DisplayUtils;
import com.zenrotor.huounion.sdk.util.MResource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The privacy dialog, refused then agreed, and its policy links. */
public class PrivacyJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer("policy", "true");
    }

    /**
     * Ids are found by name through MResource with "R.id." put in front, so callers pass only the
     * bare name, as in "huounion_privacy_tv_title".
     */
    private static TextView view(Dialog dialog, String name) {
        return dialog.findViewById(MResource.getIdByName(dialog.getContext(), "R.id." + name));
    }

    private static Dialog shownPrivacyDialog() {
        // settle runs first so the dialog posted by showPrivacy or init is already shown when the
        // latest dialog is read; the asserts fail the test if that dialog is of another type or
        // hidden.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void refuseReachesTheCallbackAndAgreeLetsInitGoOn() {
        final List<String> answers = new ArrayList<>();
        IHuoUnionPrivacyCallback callback = new IHuoUnionPrivacyCallback() {
            @Override
            public void agreePrivacy() {
                answers.add("agree");
            }

            @Override
            public void refusePrivacy() {
                answers.add("refuse");
            }
        };
        GameActivity activity = startGame();
        // showPrivacy is called only after Constants.USER_POLICY_HAS_CALLBACK turns true following
        // startGame.
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return Constants.USER_POLICY_HAS_CALLBACK;
            }
        });
        HuoUnionHelper.getInstance().showPrivacy(activity, callback);
        Dialog dialog = shownPrivacyDialog();
        assertEquals("个人信息保护指引", view(dialog, "huounion_privacy_tv_title").getText().toString());
        // The first cancel does not refuse: it switches the same dialog to a second page with
        // another title, and only the second cancel reaches refusePrivacy, so answers holds
        // exactly one "refuse" and no "agree".
        view(dialog, "huounion_privacy_tv_cancel").performClick();
        assertEquals("温馨提示", view(dialog, "huounion_privacy_tv_title").getText().toString());
        view(dialog, "huounion_privacy_tv_cancel").performClick();
        assertEquals("[refuse]", answers.toString());

        HuoUnionHelper.getInstance().init(activity, game, false);
        Dialog initDialog = shownPrivacyDialog();
        // After the refusal, init shows the privacy dialog again; its content is a Spanned whose
        // two ClickableSpans are the policy links.
        Spanned content = (Spanned) view(initDialog, "huounion_privacy_tv_content").getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // A wide landscape screen: the page must still fit the screen's height.
        RuntimeEnvironment.setQualifiers("w780dp-h360dp-land");
        // The second link is clicked with the content view; the asserts expect a WebDialog whose
        // web view's layout height stays below DisplayUtils.getScreenHeight() under the 360dp-high
        // qualifiers.
        links[1].onClick(view(initDialog, "huounion_privacy_tv_content"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
        View page = ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(activity, "R.id.huounion_web_view"));
        assertTrue(page.getLayoutParams().height < DisplayUtils.getScreenHeight());
        ShadowDialog.getLatestDialog().dismiss();
        // Confirm hides the dialog and lets init go on to the "init 1" callback.
        view(initDialog, "huounion_privacy_tv_confirm").performClick();
        assertFalse(initDialog.isShowing());
        waitFor(game.got("init 1"));

        // The count of shown dialogs is taken before the call; an equal count after settle means
        // showPrivacy showed nothing once the policy was agreed.
        int shown = ShadowDialog.getShownDialogs().size();
        HuoUnionHelper.getInstance().showPrivacy(activity, callback);
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("2", com.zenrotor.huounion.sdk.local.DailyLogStore.getInstance().getPolicyStatus());
    }
}
