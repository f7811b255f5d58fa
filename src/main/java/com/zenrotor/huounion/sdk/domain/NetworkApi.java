/*
 * Singleton that builds one Retrofit client and exposes one method per backend endpoint. Each
 * method assembles form fields, mostly device info from PhoneInfoMap plus fields flattened from
 * domain objects by MapUtil. It returns an unexecuted Call, which the caller enqueues with a
 * callback such as BaseServerCallback. Nothing is sent until that Call is executed or enqueued.
 */
package com.zenrotor.huounion.sdk.domain;

import android.text.TextUtils;

import com.zenrotor.huounion.sdk.Configs;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.Event;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.PrivacyPolicyBean;
import com.zenrotor.huounion.sdk.domain.pojo.QueryOrderResultBean;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.Role;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import com.zenrotor.huounion.sdk.okhttp3.ResponseBody;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.pay.QueryOrder;
import com.zenrotor.huounion.sdk.retrofit2.Call;
import com.zenrotor.huounion.sdk.retrofit2.Retrofit;
import com.zenrotor.huounion.sdk.retrofit2.converter.gson.GsonConverterFactory;
import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.util.HttpClientUtils;
import com.zenrotor.huounion.sdk.util.JsonHolder;
import com.zenrotor.huounion.sdk.util.MapUtil;
import com.zenrotor.huounion.sdk.util.PhoneInfoMap;
import com.zenrotor.huounion.sdk.util.SDKParams;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class NetworkApi {

    /**
     * 静态内部类单例
     *
     */
    public static class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class; the JVM initializes that class
         * once even if several threads call getInstance together.
         */
        private static NetworkApi instance = new NetworkApi();
    }

    public static NetworkApi getInstance() {
        return SingletonHolder.instance;
    }

    private final ServerService serverService;


    private NetworkApi() {

        // The SDK param HuoUnion_Server replaces Configs.SERVER only when present. It is read once
        // here, so setting it after the first getInstance has no effect.
        String host = Configs.SERVER;
        SDKParams sdkParams = HuoUnionSDK.getInstance().getSDKParams();
        if (null != sdkParams && sdkParams.contains("HuoUnion_Server")) {
            host = sdkParams.getString("HuoUnion_Server");
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(HttpClientUtils.getInstance().getHttpClient())
                .addConverterFactory(GsonConverterFactory.create(JsonHolder.getInstance().getJsonParser()))
                .build();

        // Retrofit generates the ServerService implementation, so every method below shares this
        // client, host and Gson parser.
        serverService = retrofit.create(ServerService.class);
    }

    /**
     * 激活码校验
     */
    public Call<Result<Object>> checkActiveCode(String code) {
        return serverService.checkActiveCode(code,PhoneInfoMap.getInstance().getPhoneInfo());
    }


    /**
     * 初始化接口
     */
    public Call<Result<UnionSdkInit>> appInit(int openCnt) {
        return serverService.init(PhoneInfoMap.getInstance().getPhoneInfo(), openCnt);
    }

    /**
     * 初始化隐私政策接口
     */
    public Call<Result<PrivacyPolicyBean>> initPrivacyPolicy() {
        Map<String, String> param = new HashMap<>();
        // Empty when neither metadata key checked by getAppId holds a value.
        param.put("h_app_id",getAppId());
        param.put("agent-ch", String.valueOf(HuoUnionSDK.getInstance().getCurrentPlatform()));

        return serverService.initPrivacyPolicy(param);
    }

    /**
     * 游戏角色接口
     */
    public Call<Result<com.zenrotor.huounion.sdk.user.HuoRoleTime>> submitRoleEvent(Role role) {
        // TreeMap keeps the fields sorted by key. The later putAll overwrites on a shared key, so
        // a device-info field wins over a role field of the same name.
        Map<String, String> formatMap = new TreeMap<>();
        formatMap.putAll(MapUtil.format(role));
        formatMap.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        return serverService.submitRoleEvent(formatMap);
    }

    /**
     * 用户转移接口登录
     */
    public Call<Result<User>> transformLogin(Mem mem) {
        Map<String, String> formatMap = MapUtil.format(mem);
        return serverService.transformLogin(formatMap, PhoneInfoMap.getInstance().getPhoneInfo());
    }

    /**
     * 演示登录用户登录接口
     */
    public Call<Result<User>> testUserLogin() {
        return serverService.testUserLogin(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    /**
     * 体验充值接口
     */
    public Call<Result<QueryOrderResultBean>> testPay( String orderId) {
        return serverService.testPay(orderId, PhoneInfoMap.getInstance().getPhoneInfo());
    }

    /**
     * 错误日志上传
     */
    public Call<Result<Object>> uploadErrorLog(String msg) {
        Map<String, String> formatMap = new TreeMap<>();
        formatMap.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // Put after device info, so these two fields override any same-named entries in it.
        formatMap.put("crash-active", "activity");
        formatMap.put("crash-msg",msg);
        return serverService.uploadErrorLog(formatMap);
    }

    /**
     * 在线日志上传
     */
    public Call<Result<Object>> onlineLog() {
        return serverService.onlineLog(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    /**
     * 获取订单ID
     */
    public Call<Result<OrderInfo>> getOrderId(Order order) {
        Map<String, String> formatMap = new TreeMap<>();
        formatMap.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        formatMap.putAll(MapUtil.format(order));
        // Precedence runs device info, then order, then role, each overriding the previous on
        // shared keys. Event "5" is set on the object getRoleInfo returns, before that object is
        // flattened.
        Role role = HuoUnionUser.getInstance().getRoleInfo();
        role.setEvent("5");
        formatMap.putAll(MapUtil.format(role));
        return serverService.getOrderResult(formatMap);
    }



    /**
     * 订单支付结果查询
     */
    public Call<Result<QueryOrder>> getQueryOrder(String orderId) {
        TreeMap<String, String> formatMap = new TreeMap<>();
        formatMap.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        formatMap.put("order-order_id", orderId);
        return serverService.queryOrder(formatMap);
    }

    /**
     * 事件请求
     */
    public Call<Result<Object>> event(Event event) {
        TreeMap<String, String> formatMap = new TreeMap<>();
        // Unlike the other methods, no separate getPhoneInfo map is merged here; only what
        // getEventInfo builds is sent.
        formatMap.putAll(PhoneInfoMap.getInstance().getEventInfo(event));
        return serverService.event(formatMap);
    }

    public Call<ResponseBody> dynamicReq(String url, Map<String, String> params){
        // Returns the raw body rather than a Result, so the caller parses it; url may be absolute
        // or relative to the host.
        return serverService.dynamicReq(url, params);
    }



    /**
     * Reads huounion_APPID first and uses HuoUnion_APPID only when the first is missing or yields
     * an empty string. For example, with the first absent and the second set to 1001, the result
     * is "1001". Any exception is printed, and the value found so far, at least "", is returned.
     */
    public String getAppId() {
        String appid = "";
        try {
            Object appidLow = HuoUnionSDK.getInstance().getMetaData().get("huounion_APPID");
            Object appidUp = HuoUnionSDK.getInstance().getMetaData().get("HuoUnion_APPID");
            if (TextUtils.isEmpty(appid) && appidLow != null) {
                appid = appidLow.toString();
            }
            if (TextUtils.isEmpty(appid) && appidUp != null) {
                appid = appidUp.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appid;
    }
}
