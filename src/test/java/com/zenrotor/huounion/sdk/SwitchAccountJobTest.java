/*
 * After a first channel login, switchLogin must bring exactly one further login callback with a
 * different cp_user_token. calls is cleared in between, so the count covers only the switch.
 */
package com.zenrotor.huounion.sdk;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Switching account logs in again through the channel. */
public class SwitchAccountJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    @Test
    public void switchLoginGivesASecondLogin() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().login();
        waitFor(game.got("login"));
        String firstToken = game.token.cp_user_token;

        game.calls.clear();
        HuoUnionHelper.getInstance().switchLogin();
        waitFor(game.got("login"));
        assertEquals(1, game.calls.size());
        assertNotEquals(firstToken, game.token.cp_user_token);
    }
}
