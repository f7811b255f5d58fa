/*
 * After init, login and one role event, checks that HuoUnionHelper's logout ends in
 * onLogoutFinished(0). It also checks that HuoUnionUser's logout posts a role report with the
 * online time, scene and position passed to it. Three hu/user/uprole requests are awaited: the
 * role submit, one with event 4 from the first logout, and one with the given details.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Logout sends role event 4 and ends in onLogoutFinished(0). */
public class LogoutJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    @Test
    public void logoutReportsTheRoleOfflineAndFinishes() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().login();
        waitFor(game.got("login"));
        HuoUnionHelper.getInstance().submitRoleEvent(RoleJobTest.role("r1", "2"));
        waitFor(game.got("role"));

        HuoUnionHelper.getInstance().logout();
        waitFor(game.got("logout"));
        // The last call must be logout with type 0, not only any logout.
        assertEquals("logout 0", game.calls.get(game.calls.size() - 1));

        HuoUnionUser.getInstance().logout(3600, "城镇", "10,20", "打开背包");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return server.requests("hu/user/uprole").size() == 3;
            }
        });
        List<Map<String, String>> roles = server.requests("hu/user/uprole");
        // Index 0 is the submitted role, so index 1 is the first logout's report with event 4.
        assertEquals("4", roles.get(1).get("role-event"));
        Map<String, String> offline = roles.get(2);
        assertEquals("4", offline.get("role-event"));
        // Online time, scene and axis arrive as role- fields exactly as passed; the fourth
        // argument is not checked.
        assertEquals("3600", offline.get("role-onlineTime"));
        assertEquals("城镇", offline.get("role-scene"));
        assertEquals("10,20", offline.get("role-axis"));
    }
}
