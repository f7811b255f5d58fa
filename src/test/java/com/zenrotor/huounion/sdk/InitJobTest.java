package com.zenrotor.huounion.sdk;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: SDK init, with no privacy pages to agree to. */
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
    }
}
