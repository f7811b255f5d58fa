/*
 * Drives init, login, a failing pay and a logout, then checks the hu/event requests the server
 * received. events() folds those requests into "name status" strings in arrival order, each kept
 * once. The test waits for logout's event before comparing the whole sequence.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.user.HuoUnionUser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** Init, pay and logout report their events with status 2 (done) or 1 (failed). */
public class EventJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    /** Each event name and status the server got, once each, in order. */
    private static Set<String> events() {
        // LinkedHashSet keeps first-arrival order and drops repeats, so two "init 2" requests
        // would still show once.
        Set<String> events = new LinkedHashSet<>();
        for (Map<String, String> event : server.requests("hu/event")) {
            events.add(event.get("event-name") + " " + event.get("event-status"));
        }
        return events;
    }

    @Test
    public void eventsReachTheServerWithTheirStatus() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().login();
        waitFor(game.got("login"));
        HuoUnionHelper.getInstance().pay(PayJobTest.order("cp-e"));
        waitFor(game.got("payFail"));
        HuoUnionUser.getInstance().logout(60, "城镇", "0,0", "退出");
        waitFor(game.got("logout"));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return events().contains("logout 2");
            }
        });
        // Login reports no event here: only init as 2, the failed pay as 1 and logout as 2 are
        // expected.
        assertEquals("[init 2, pay 1, logout 2]", events().toString());
    }
}
