/*
 * Checks what the game's start leaves behind. The developer properties and manifest meta-data are
 * read, plugin 4 is registered, the policy answer is handled, and the startup and protocol
 * requests are signed.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.innersdk.PKInnerMaiSdkImpl;
import com.zenrotor.huounion.sdk.plugin.PluginManager;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game's Application start reads its config and sends the policy and startup requests, signed. */
public class AppStartJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer("policy", "true");
    }

    @Test
    public void applicationStartReadsConfigAndAsksTheServer() {
        HuoUnionSDK sdk = HuoUnionSDK.getInstance();
        assertEquals(server.getBaseUrl(), sdk.getSDKParams().getString("HuoUnion_Server"));
        assertEquals("test-client", sdk.getMetaData().getString("HuoUnion_CLIENTID"));
        assertTrue(PluginManager.getInstance().getPlugin(4) instanceof PKInnerMaiSdkImpl);

        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The policy callback and the startup request both arrive asynchronously, so the
                // test waits for both.
                return Constants.USER_POLICY_HAS_CALLBACK && !server.requests("hu/startup").isEmpty();
            }
        });
        assertEquals(server.getRootUrl() + "page/policy", Constants.USER_POLICY_URL);
        Map<String, String> startup = server.requests("hu/startup").get(0);
        assertEquals("1001", startup.get("h_app_id"));
        // The first start is reported as 0, because the counter returns the count from before this
        // start is added.
        assertEquals("0", startup.get("open_cnt"));
        // 32 characters is the length of an MD5 in hex: 128 bits at four bits a character.
        assertEquals(32, startup.get("sign").length());
        assertEquals(32, server.requests("get/user/protocol").get(0).get("sign").length());
    }
}
