/*
 * With notice enabled on the server, init must open RKLlqActivity titled 公告 at the server's
 * page/notice URL. The test then passes the same page with a query to
 * ReviewLoginJobTest.keepsOtherSitesOut, builds the screen from the notice intent, and checks that
 * back press finishes it.
 */
package com.zenrotor.huounion.sdk;

import android.content.Intent;

import com.zenrotor.huounion.sdk.ui.RKLlqActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A startup answer with a notice page opens RKLlqActivity. */
public class NoticeJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer("notice", "true");
    }

    @Test
    public void noticeUrlOpensTheWebScreen() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        // The intent is read only after init 1, so the notice screen has been started by then.
        Intent notice = ReviewLoginJobTest.nextScreen();
        assertEquals(RKLlqActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("公告", notice.getStringExtra("title"));
        assertEquals(server.getRootUrl() + "page/notice", notice.getStringExtra("url"));

        ReviewLoginJobTest.keepsOtherSitesOut(RKLlqActivity.class, notice, server.getRootUrl() + "page/notice?page=2");
        RKLlqActivity screen = Robolectric.buildActivity(RKLlqActivity.class, notice).setup().get();
        // Back press must finish the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
