/*
 * With the server asking for an optional update (up_status "2") with its content text, init shows
 * an alert dialog with that text as its message and cancel and download buttons. Pressing download
 * starts HuounionsdkService; the test runs that service itself and expects it to start an
 * installer view intent for a package archive ending in update.apk.
 */
package com.zenrotor.huounion.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenrotor.huounion.sdk.service.HuounionsdkService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Optional update (status 2): the dialog can download or be cancelled. */
public class UpdateJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer("up_status", "2", "up_content", "修复若干问题");
    }

    /**
     * settle runs first; the dialog is then rejected unless the latest alert is showing with the
     * server's content as its message.
     */
    static AlertDialog updateDialog() {
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void downloadStartsTheServiceThatHandsTheFileToTheInstaller() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        AlertDialog dialog = updateDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("下载", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // The game activity bound the online service at init; the download service is started after it.
        Intent download = shadowOf(HuoUnionSDK.getInstance().getContext()).getNextStartedService();
        // Each call removes one intent from the queue of started services, so the loop drops those
        // started before the download service.
        while (!download.getComponent().getClassName().equals(HuounionsdkService.class.getName())) {
            download = shadowOf(HuoUnionSDK.getInstance().getContext()).getNextStartedService();
        }
        // Robolectric does not run started services by itself, so the test builds this one with
        // the captured intent and calls startCommand with flags 0 and start id 1.
        Robolectric.buildService(HuounionsdkService.class, download).create().startCommand(0, 1);
        // The installer intent is read from the application's queue of started activities, which
        // is why ReviewLoginJobTest's helpers catch it.
        waitFor(ReviewLoginJobTest.screenStarted());
        Intent installer = ReviewLoginJobTest.nextScreen();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("update.apk"));
    }
}
