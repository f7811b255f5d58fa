/*
 * Checks two calls against the running server. The test login's asynchronous callback must deliver
 * a user with a non-empty member id and token. A raw dynamic request to hu/query_order must return
 * a body matching the expected text exactly. The callback writes into a one-slot array that
 * waitFor polls while running the main looper.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.util.PhoneInfoMap;
import com.zenrotor.huounion.sdk.retrofit2.Call;
import com.zenrotor.huounion.sdk.retrofit2.Callback;
import com.zenrotor.huounion.sdk.retrofit2.Response;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The calls a plugin makes, the demo login and a raw request, answered by the union server. */
public class DemoLoginJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    @Test
    public void demoLoginAndRawRequestAreAnswered() throws Exception {
        // A one-element array lets the anonymous callback set a value the test method can read.
        final User[] demo = new User[1];
        HuoUnionUserFetcher.testLogin(new Callback<Result<User>>() {
            @Override
            public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                demo[0] = response.body().data;
            }

            // A failure leaves demo[0] null, so the test then fails through waitFor's ten-second
            // timeout.
            @Override
            public void onFailure(Call<Result<User>> call, Throwable t) {
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return demo[0] != null;
            }
        });
        assertTrue(demo[0].cp_mem_id.length() > 0);
        assertTrue(demo[0].token.length() > 0);

        Map<String, String> fields = new HashMap<>(PhoneInfoMap.getInstance().getPhoneInfo());
        // The order id "none" is unknown to the server, so the raw body must be the 1004 not-found
        // answer with null data, compared as text.
        fields.put("order-order_id", "none");
        String raw = NetworkApi.getInstance().dynamicReq("hu/query_order", fields).execute().body().string();
        assertEquals("{\"code\":1004,\"msg\":\"订单不存在\",\"data\":null}", raw);
    }
}
