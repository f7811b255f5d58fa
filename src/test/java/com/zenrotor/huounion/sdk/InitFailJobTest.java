package com.zenrotor.huounion.sdk;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Failing: the server refuses the SDK's sign (another client key), so init reports -1. */
public class InitFailJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer("key.1001", "another-key");
    }

    @Test
    public void initFailsWhenTheServerRefusesTheStartup() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init"));
        settle();
        assertEquals("[init -1 初始化失败]", game.calls.toString());
    }
}
