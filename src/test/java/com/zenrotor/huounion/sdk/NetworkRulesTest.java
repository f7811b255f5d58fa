/*
 * Feeds hand-built answers into BaseServerCallback to see how each code and failure is sorted,
 * parses UnionSdkInit JSON through JsonHolder, and checks that CallbackForwardImpl passes on only
 * the first init result. seen records each callback as "success data" or "error code msg", so a
 * whole sequence is compared at once.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.CallbackForwardImpl;
import com.zenrotor.huounion.sdk.domain.NoNetworkException;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.gson.JsonSyntaxException;
import com.zenrotor.huounion.sdk.okhttp3.MediaType;
import com.zenrotor.huounion.sdk.okhttp3.ResponseBody;
import com.zenrotor.huounion.sdk.retrofit2.Response;
import com.zenrotor.huounion.sdk.util.JsonHolder;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The rules the server answers go through: BaseServerCallback's codes, JsonHolder, CallbackForwardImpl. */
public class NetworkRulesTest extends GameTest {

    private final List<String> seen = new ArrayList<>();

    /**
     * A fresh callback per test instance, which only records what it receives.
     */
    private final BaseServerCallback<String> callback = new BaseServerCallback<String>() {
        @Override
        public void onSuccess(String data, String msg) {
            seen.add("success " + data);
        }

        @Override
        public void onError(Result<String> result, String msg) {
            seen.add("error " + result.code + " " + msg);
        }
    };

    /**
     * Builds a successful HTTP response wrapping a Result with the given code, message and data.
     */
    private static Response<Result<String>> answer(int code, String msg, String data) {
        Result<String> result = new Result<>(code, msg);
        result.data = data;
        return Response.success(result);
    }

    @Test
    public void serverCallbackSortsEachAnswer() {
        // Init hands the SDK the game callback, which later receives the logout that code 1002
        // causes.
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        callback.onResponse(null, answer(200, "ok", "d"));
        // Code 1002 reaches neither onSuccess nor onError here; it is expected to end in the
        // game's onLogoutFinished(-1), awaited at the end.
        callback.onResponse(null, answer(1002, "请重新登录", null));
        // Other non-200 codes go to onError with the server's own code and message.
        callback.onResponse(null, answer(1004, "订单不存在", null));
        // An HTTP 500 carries no Result to parse, so it becomes error -1 with the parse-failure
        // text.
        callback.onResponse(null, Response.<Result<String>>error(500,
                ResponseBody.create(MediaType.parse("text/plain"), "down")));
        // NoNetworkException gives the no-network text, while other IO failures give the
        // server-busy text, both with code -1.
        callback.onFailure(null, new NoNetworkException());
        callback.onFailure(null, new IOException("reset"));
        assertEquals("[success d, error 1004 订单不存在, error -1 格式解析出错，请稍后重试, "
                + "error -1 网络不给力哦，请检查网络设置, error -1 服务器忙，请稍后重试]", seen.toString());
        waitFor(game.got("logout -1"));
    }

    @Test
    public void emptyNumbersReadAsUnsetAndBadOnesFail() {
        // Empty strings in numeric fields read as 0, while "30" reads as 30.
        UnionSdkInit init = JsonHolder.getInstance().fromJson(
                "{\"timestamp\":\"\",\"check\":\"\",\"heart_time\":\"30\",\"token\":\"t\"}", UnionSdkInit.class);
        assertEquals(0, init.getTimestamp());
        assertEquals(0, init.getCheck());
        assertEquals(30, init.getHeart_time());
        try {
            // A decimal in the check field is rejected with JsonSyntaxException instead of being
            // truncated.
            JsonHolder.getInstance().fromJson("{\"check\":\"1.5\"}", UnionSdkInit.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }

    @Test
    public void aSecondInitResultIsDropped() {
        CallbackForwardImpl forward = new CallbackForwardImpl(game);
        forward.onInitResult(1, "初始化成功");
        // The later failure result is dropped, so only the first result reaches the game.
        forward.onInitResult(-1, "初始化失败");
        settle();
        assertEquals("[init 1 初始化成功]", game.calls.toString());
    }
}
