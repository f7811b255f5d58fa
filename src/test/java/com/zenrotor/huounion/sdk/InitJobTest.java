package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SDK init, with no privacy pages to agree to. */
public class InitJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer("policy", "false");
    }

    @Test
    public void initAnswersOnceServerAndChannelAnswered() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init"));
        settle();
        assertEquals("[init 1 初始化成功]", game.calls.toString());
        assertEquals(1, server.requests("hu/startup").size());
        // Server time keeps the server's unit, seconds, after init as before it (milliseconds would be
        // years off; a slow machine may lag a few seconds behind the server's stamp).
        assertTrue(Math.abs(HuoUnionAppFetcher.getCurrentServerTime() - System.currentTimeMillis() / 1000) <= 60);
    }
}
