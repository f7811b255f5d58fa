/*
 * Pays a game Order in two steps. First, pay checks the login on the main thread, records the pay
 * event and asks NetworkApi for a server order id. Then payWithPlugin hands the order and that id
 * to the chosen plugin. The plugin is kept in payPlugin: init picks the reflected inner plugin in
 * review mode and otherwise the type 2 plugin from PluginManager, and a null plugin sends the pay
 * to InnerSDK. Server failures go to HuoUnionPayFetcher, which is also where the plugins report
 * their results.
 */
package com.zenrotor.huounion.sdk.pay;

import android.text.TextUtils;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.gson.Gson;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.plugin.PluginManager;
import com.zenrotor.huounion.sdk.tracking.EventRecorder;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.ReflectUtils;

/**
 * 支付的具体执行类: pre-orders at the union server, then pays through the pay plugin (type 2),
 * or the backup pay plugin (type 4) through InnerSDK when there is none.
 */
@NotProguard
public class HuoUnionPay {

    private static final String INNER_PAY_PLUGIN = "com.zenrotor.huounion.sdk.innersdk.RKInnerMaiImpl";

    public static class InstanceHolder {
        private static HuoUnionPay instance = new HuoUnionPay();
    }

    public static HuoUnionPay getInstance() {
        return InstanceHolder.instance;
    }

    private IPay payPlugin;

    private HuoUnionPay() {
    }

    public void init() {
        LogUtils.i("call HuoUnionPay init");
        // Review mode is tried first, and PluginManager is asked only when that leaves payPlugin
        // null. For example, check=1 with the inner class loaded skips PluginManager, while
        // check=0 takes the type 2 plugin, or none.
        if (HuoUnionSDK.getInstance().isCheck()) {
            useInnerPlugin();
        }
        if (payPlugin == null) {
            payPlugin = (IPay) PluginManager.getInstance().getPlugin(IPay.PLUGIN_TYPE);
        }
    }

    /**
     * 过签时使用内置支付插件
     */
    private void useInnerPlugin() {
        // When payPlugin is already the inner plugin, no new instance is built.
        if (payPlugin != null && INNER_PAY_PLUGIN.equals(payPlugin.getClass().getName())) {
            return;
        }
        try {
            // If reflection fails, payPlugin keeps its former value; when that is null, the pay is
            // routed to InnerSDK.
            payPlugin = ReflectUtils.reflect(INNER_PAY_PLUGIN).newInstance().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(final Order order) {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Without a login, the game gets onPayFail(-1) at once, with no pay event started
                // and no request sent.
                if (!HuoUnionSDK.getInstance().isAccountLogin()) {
                    IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
                    if (callback != null) {
                        callback.onPayFail(-1, "请先登录");
                    }
                    return;
                }
                // HuoUnionPayFetcher finishes this event when it reports a result.
                EventRecorder.getInstance().startEvent(EventRecorder.payEvent, new Gson().toJson(order));
                NetworkApi.getInstance().getOrderId(order).enqueue(new BaseServerCallback<OrderInfo>() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo, String msg) {
                        // check 0 (or no order id) means the server made no usable order.
                        if (orderInfo == null || orderInfo.getCheck() == 0
                                || TextUtils.isEmpty(orderInfo.getOrderId())) {
                            HuoUnionPayFetcher.onChannelPayResult(-1, "下单失败");
                            return;
                        }
                        // Pairs the game's order with the server's order so that the plugin has
                        // both.
                        payWithPlugin(new PayInfoWrapper(order, orderInfo));
                    }

                    @Override
                    public void onError(Result<OrderInfo> result, String msg) {
                        HuoUnionPayFetcher.onChannelPayResult(-1, msg);
                    }
                });
            }
        });
    }

    private void payWithPlugin(PayInfoWrapper wrapper) {
        // The startup answer (check=1) may arrive after init, so review mode is looked at again.
        if (HuoUnionSDK.getInstance().isCheck()) {
            useInnerPlugin();
        }
        if (payPlugin != null) {
            payPlugin.pay(wrapper, HuoUnionSDK.getInstance().getSdkToken());
        } else {
            InnerSDK.getInstance().pay(wrapper, HuoUnionSDK.getInstance().getSdkToken());
        }
    }
}
