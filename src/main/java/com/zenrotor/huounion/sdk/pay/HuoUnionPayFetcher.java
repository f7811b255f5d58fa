/*
 * Turns pay outcomes into game callbacks. onChannelPayResult reports a failure directly, while
 * onChannelPaySuccess first asks the server for the order's status and reports success only when
 * the order reads as paid. Both paths end in notifyPaySuccess or notifyPayFail. These post to the
 * main thread, finish the pay event started by HuoUnionPay with a detail string, and then call the
 * game callback if one is set.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.tracking.EventRecorder;
import com.zenrotor.huounion.sdk.util.LogUtils;

/**
 * 支付结果对游戏接口回调. Each result finishes the pay event and reaches the game on the main
 * thread.
 */
@NotProguard
public class HuoUnionPayFetcher {

    /**
     * 订单状态: 已支付
     */
    private static final int ORDER_PAID = 2;

    /**
     * 渠道支付失败/取消
     */
    public static void onChannelPayResult(final int code, final String msg) {
        LogUtils.i("channel pay result code=" + code + " msg=" + msg);
        // The channel's code and message reach the game unchanged, so to the game a cancel looks
        // like any other onPayFail.
        notifyPayFail(code, msg);
    }

    /**
     * 渠道支付成功: the union server is asked whether the order is really paid.
     */
    public static void onChannelPaySuccess(final String orderId) {
        NetworkApi.getInstance().getQueryOrder(orderId).enqueue(new BaseServerCallback<QueryOrder>() {
            @Override
            public void onSuccess(QueryOrder queryOrder, String msg) {
                LogUtils.i("query order " + orderId + " -> " + queryOrder);
                // Only status 2 counts. A null answer or status 1 gives onPayFail(-1, "订单未支付")
                // even though the channel reported success.
                if (queryOrder != null && queryOrder.getStatus() == ORDER_PAID) {
                    notifyPaySuccess(orderId);
                } else {
                    notifyPayFail(-1, "订单未支付");
                }
            }

            @Override
            public void onError(Result<QueryOrder> result, String msg) {
                notifyPayFail(-1, msg);
            }
        });
    }

    private static void notifyPaySuccess(final String orderId) {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The event is finished before the game callback runs, and it is finished even
                // when no callback is set.
                EventRecorder.getInstance().finishEvent(EventRecorder.payEvent, true, "order_id=" + orderId);
                IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
                if (callback != null) {
                    callback.onPaySuccess();
                }
            }
        });
    }

    private static void notifyPayFail(final int code, final String msg) {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventRecorder.getInstance().finishEvent(EventRecorder.payEvent, false, "code=" + code + " msg=" + msg);
                IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
                if (callback != null) {
                    callback.onPayFail(code, msg);
                }
            }
        });
    }
}
