/*
 * Exercises the rules directly, with no server started in this class. It covers the user store's
 * insert or update by the first field, plugin lookup by type, reflection calls with boxed
 * arguments, the flat order field map, and how the channel reads cp order id and price from an
 * order's ext JSON. Each test works through singletons, so results rest on state carried within
 * this class's run.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.gamesdk.ZenroTorManager;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.innersdk.PKChannelSDK;
import com.zenrotor.huounion.sdk.innersdk.PKInnerMaiSdkImpl;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.PluginManager;
import com.zenrotor.huounion.sdk.user.database.UserDbStore;
import com.zenrotor.huounion.sdk.util.MapUtil;
import com.zenrotor.huounion.sdk.util.ReflectUtils;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the player and pay jobs: the user database, plugins, reflection, order fields and ext. */
public class DataRulesTest extends GameTest {

    @Test
    public void userDatabaseInsertsUpdatesAndFindsTheLatest() throws Exception {
        UserDbStore store = UserDbStore.getInstance();
        // The store starts empty, so there is no latest user before any save.
        assertNull(store.getLatestUser());
        // Rows match on the first constructor field (m1, m2): saving m1 again updates that row and
        // keeps its id instead of adding one, so two users remain.
        UserDb first = store.saveUser(new UserDb("m1", "alice", "pw1", "10000001"));
        assertEquals("alice", first.getH_username());
        // The gap of over a second between saves lets getLatestUser tell them apart: bob is latest
        // after his save, then alice after her update.
        Thread.sleep(1100);
        store.saveUser(new UserDb("m2", "bob", "pw2", "10000001"));
        assertEquals("bob", store.getLatestUser().getH_username());
        Thread.sleep(1100);
        UserDb updated = store.saveUser(new UserDb("m1", "alice", "pw3", "10000001"));
        assertEquals(first.get_id(), updated.get_id());
        assertEquals("pw3", updated.getH_password());
        assertEquals(2, store.getAllUsers().size());
        assertEquals("alice", store.getLatestUser().getH_username());
        // An empty first field is refused, and saveUser returns null.
        assertNull(store.saveUser(new UserDb("", "carol", "pw", "10000001")));
    }

    @Test
    public void pluginTypesComeFromPluginTypeAndReflectionTakesPrimitives() {
        // Type 4 maps to PKInnerMaiSdkImpl and type 2 to no plugin; repeated lookups must return
        // the same instance.
        assertTrue(PluginManager.getInstance().getPlugin(4) instanceof PKInnerMaiSdkImpl);
        assertNull(PluginManager.getInstance().getPlugin(2));
        assertTrue(PluginManager.getInstance().getPlugin(4) == PluginManager.getInstance().getPlugin(4));

        // Math.max(int, int) is found from boxed Integer arguments, so the lookup has to match
        // primitive parameter types; the result 7 comes back boxed.
        assertEquals(Integer.valueOf(7), ReflectUtils.reflect("java.lang.Math").method("max", 3, 7).get());
        // Each call wraps its result, so chaining append gives "ab" + 1 + true = "ab1true", with
        // append(int) and append(boolean) chosen from boxed arguments.
        assertEquals("ab1true", ReflectUtils.reflect("java.lang.StringBuilder").newInstance()
                .method("append", "ab").method("append", 1).method("append", true).get().toString());
    }

    @Test
    public void orderFieldsAndTheChannelReadingOfTheOrderExt() {
        // MapUtil.format flattens the order into keys prefixed order-, and the TreeMap sorts them
        // so toString is stable; price 6f becomes "6.0" and the empty desc stays an empty value.
        Map<String, String> fields = new TreeMap<>(MapUtil.format(PayJobTest.order("cp-7")));
        assertEquals("{order-cp_order_id=cp-7, order-ext=x1, order-product_desc=, order-product_id=gem60, "
                + "order-product_name=60钻石, order-product_price=6.0}", fields.toString());

        OrderInfo info = new OrderInfo();
        info.setOrderId("HU1");
        // The ext JSON carries the cp order id and game_price "6.00", which the channel's pay
        // parameters read as cp-7 and 6.0.
        info.setExt("{\"ext\":\"cp-7\",\"game_price\":\"6.00\"}");
        PKChannelSDK.getInstance().showPay(new PayInfoWrapper(PayJobTest.order("cp-7"), info), new UserToken());
        CustomPayParam param = ZenroTorManager.getInstance().getLastPayParam();
        assertEquals("cp-7", param.getCp_order_id());
        assertEquals(6f, param.getProduct_price(), 0f);

        // Without game_price the price read is 0 although the order says 6, so here the price is
        // taken from ext and not from the order.
        info.setExt("{\"ext\":\"cp-8\"}");
        PKChannelSDK.getInstance().showPay(new PayInfoWrapper(PayJobTest.order("cp-8"), info), new UserToken());
        param = ZenroTorManager.getInstance().getLastPayParam();
        assertEquals("cp-8", param.getCp_order_id());
        assertEquals(0f, param.getProduct_price(), 0f);
    }
}
