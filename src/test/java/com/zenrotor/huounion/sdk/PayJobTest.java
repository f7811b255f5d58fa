/*
 * Walks a pay through four steps. It is refused before login, then pre-ordered but left unpaid by
 * the channel. A paid channel answer still ends in failure after one order query. Last, a trial
 * pay marks the server's order paid and brings onPaySuccess. order builds the same product each
 * time, varying only the cp order id, and game.calls is cleared between steps so each check sees
 * one step's calls.
 */
package com.zenrotor.huounion.sdk;

import android.os.Looper;

import com.zenrotor.gamesdk.ZenroTorManager;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.pay.Order;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pay through the channel's billing after a pre-order; a trial pay marks an order paid. */
public class PayJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    /**
     * Shared with other tests: gem60 at price 6 with ext x1, where only the cp order id varies.
     */
    static Order order(String cpOrderId) {
        Order order = new Order();
        order.setCpOrderId(cpOrderId);
        order.setProductId("gem60");
        order.setProductName("60钻石");
        order.setProductDesc("");
        order.setProductPrice(6f);
        order.setExt("x1");
        return order;
    }

    @Test
    public void payNeedsLoginThenPreOrdersAndAsksTheQuery() throws Exception {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().pay(order("cp-1"));
        waitFor(game.got("payFail"));
        // Index 0 is the init result, so index 1 is the pay refusal.
        assertEquals("payFail -1 请先登录", game.calls.get(1));
        HuoUnionHelper.getInstance().login();
        waitFor(game.got("login"));

        game.calls.clear();
        HuoUnionHelper.getInstance().pay(order("cp-1"));
        waitFor(game.got("payFail"));
        assertEquals("[payFail -1 未支付]", game.calls.toString());
        // The pre-order sends the order fields under order- keys along with role-event 5.
        Map<String, String> sent = server.requests("hu/preorder").get(0);
        assertEquals("cp-1", sent.get("order-cp_order_id"));
        assertEquals("6.0", sent.get("order-product_price"));
        assertEquals("60钻石", sent.get("order-product_name"));
        assertEquals("5", sent.get("role-event"));

        // With the channel answering paid, the SDK asks hu/query_order once, and this pay still
        // ends in payFail.
        ZenroTorManager.getInstance().setPayAnswerPaid(true);
        game.calls.clear();
        HuoUnionHelper.getInstance().pay(order("cp-2"));
        waitFor(game.got("payFail"));
        assertEquals(1, server.requests("hu/query_order").size());

        game.calls.clear();
        // The server's last order id changes once the cp-3 pre-order arrives; after one looper
        // idle to start the pay, the loop polls for that change for up to ten seconds.
        String before = server.lastOrderId();
        HuoUnionHelper.getInstance().pay(order("cp-3"));
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10000;
        while (before.equals(server.lastOrderId()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The trial pay answers 200 and sets the order's status to 2, after which the waiting pay
        // reports success.
        assertEquals(200, NetworkApi.getInstance().testPay(server.lastOrderId()).execute().body().code);
        assertEquals(2, server.orderStatus(server.lastOrderId()));
        waitFor(game.got("paySuccess"));
        assertEquals("[paySuccess]", game.calls.toString());
        // A cp order id the server has seen is answered as a repeat.
        assertEquals(2, NetworkApi.getInstance().getOrderId(order("cp-1")).execute().body().data.getCheck());
    }
}
