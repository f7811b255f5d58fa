/*
 * Pays in review mode, where the server's check setting is "1". After a web login through
 * ReviewLoginJobTest's helpers, pay opens RKMaiActivity with the order's price and a pay page URL
 * in urlParams. The first order is confirmed at the server and then reported paid through the
 * bridge; the second screen is torn down unpaid and must give payFail -2.
 */
package com.zenrotor.huounion.sdk;

import android.content.Intent;

import com.zenrotor.huounion.sdk.ui.RKMaiActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;

/** Review mode pays on the server's web page. */
public class ReviewPayJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer("check", "1");
    }

    @Test
    public void payPageSuccessIsQueriedAndLeavingUnpaidFails() throws Exception {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().login();
        waitFor(ReviewLoginJobTest.screenStarted());
        ReviewLoginJobTest.bridge(com.zenrotor.huounion.sdk.user.RKLoginActivity.class, ReviewLoginJobTest.nextScreen())
                .loginSuccess("{\"sdk_mem_id\":\"web_bob\",\"h_username\":\"bob\",\"h_password\":\"pw\"}");
        waitFor(game.got("login"));

        HuoUnionHelper.getInstance().pay(PayJobTest.order("cp-9"));
        waitFor(ReviewLoginJobTest.screenStarted());
        Intent page = ReviewLoginJobTest.nextScreen();
        assertEquals(RKMaiActivity.class.getName(), page.getComponent().getClassName());
        // The order built by PayJobTest.order reaches the screen with 6 as its product_price float
        // extra.
        assertEquals(6f, page.getFloatExtra("product_price", 0f), 0f);
        // What the page's pay button does: confirm at the server, then tell the bridge.
        InputStream confirm = new URL(page.getStringExtra("urlParams").replace("/page/pay?", "/page/pay/confirm?")).openStream();
        confirm.close();
        ReviewLoginJobTest.bridge(RKMaiActivity.class, page).paySuccess();
        waitFor(game.got("paySuccess"));

        // calls is cleared so the final toString check sees only the second order's result.
        game.calls.clear();
        HuoUnionHelper.getInstance().pay(PayJobTest.order("cp-10"));
        waitFor(ReviewLoginJobTest.screenStarted());
        // Running the screen through pause, stop and destroy with no bridge call counts as leaving
        // unpaid; the game gets exactly one payFail with code -2 and its cancel message.
        Robolectric.buildActivity(RKMaiActivity.class, ReviewLoginJobTest.nextScreen()).setup().pause().stop().destroy();
        waitFor(game.got("payFail"));
        assertEquals("[payFail -2 用户取消支付]", game.calls.toString());
    }
}
