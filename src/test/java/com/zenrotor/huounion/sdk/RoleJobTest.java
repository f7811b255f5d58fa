/*
 * Reports a role after login and checks both the server request and the game callback. role fills
 * a HuoUnionUserInfo with fixed server and role values around the given role id and event. A
 * CREATE report reaches hu/user/uprole with role-event "2" and answers "role 1"; an empty role id
 * answers with code -1.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A role report reaches hu/user/uprole, then the channel's setRole. */
public class RoleJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    static HuoUnionUserInfo role(String roleId, String event) {
        HuoUnionUserInfo info = new HuoUnionUserInfo();
        info.setEvent(event);
        info.setServerId("s1");
        info.setServerName("一区");
        info.setRoleId(roleId);
        info.setRoleName("勇者");
        info.setRoleLevel(12);
        info.setRoleVip(3);
        return info;
    }

    @Test
    public void roleReportReachesServerAndChannel() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().login();
        waitFor(game.got("login"));

        HuoUnionHelper.getInstance().submitRoleEvent(role("r1", HuoUnionUserInfo.CREATE));
        waitFor(game.got("role"));
        // The last entry is read because the init and login calls are still in the list.
        assertEquals("role 1 提交成功", game.calls.get(game.calls.size() - 1));
        Map<String, String> sent = server.requests("hu/user/uprole").get(0);
        assertEquals("r1", sent.get("role-role_id"));
        assertEquals("12", sent.get("role-role_level"));
        assertEquals("2", sent.get("role-event"));

        game.calls.clear();
        // With an empty role id the report ends in code -1 instead of 1.
        HuoUnionHelper.getInstance().submitRoleEvent(role("", HuoUnionUserInfo.LEVELUP));
        waitFor(game.got("role"));
        assertTrue(game.calls.get(0).startsWith("role -1 "));
    }
}
