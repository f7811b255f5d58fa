/*
 * Declares the backend endpoints as form-encoded POSTs for Retrofit. Each one returns a Call whose
 * body the Gson converter set up in NetworkApi parses into a Result envelope; dynamicReq is the
 * exception and returns the raw body. Relative paths resolve against the base URL given to
 * Retrofit.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.PrivacyPolicyBean;
import com.zenrotor.huounion.sdk.domain.pojo.QueryOrderResultBean;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import com.zenrotor.huounion.sdk.okhttp3.ResponseBody;
import com.zenrotor.huounion.sdk.pay.QueryOrder;
import com.zenrotor.huounion.sdk.retrofit2.Call;
import com.zenrotor.huounion.sdk.retrofit2.http.Field;
import com.zenrotor.huounion.sdk.retrofit2.http.FieldMap;
import com.zenrotor.huounion.sdk.retrofit2.http.FormUrlEncoded;
import com.zenrotor.huounion.sdk.retrofit2.http.POST;
import com.zenrotor.huounion.sdk.retrofit2.http.Url;

import java.util.Map;

public interface ServerService {
    /**
     * 初始化隐私政策接口
     */
    @FormUrlEncoded
    @POST("get/user/protocol")
    Call<Result<PrivacyPolicyBean>> initPrivacyPolicy(@FieldMap Map<String, String> params);
    /**
     * 初始化接口
     */
    @FormUrlEncoded
    @POST("hu/startup")
    Call<Result<UnionSdkInit>> init(@FieldMap Map<String, String> params, @Field("open_cnt") int openCnt);

    /**
     * 演示登录用户登录接口
     */
    @FormUrlEncoded
    @POST("hu/test/user/login")
    Call<Result<User>> testUserLogin(@FieldMap Map<String, String> params);

    /**
     * 用户转移接口登录
     */
    @FormUrlEncoded
    @POST("hu/user/login")
    Call<Result<User>> transformLogin(@FieldMap Map<String, String> formatMap, @FieldMap Map<String, String> phoneInfo);

    /**
     * 激活码校验
     */
    @FormUrlEncoded
    @POST("/unionOperation/user/checkActiveCode")
    Call<Result<Object>> checkActiveCode(@Field("code") String code,@FieldMap Map<String, String> phoneInfo);

    /**
     * 游戏角色接口
     */
    @FormUrlEncoded
    @POST("hu/user/uprole")
    Call<Result<com.zenrotor.huounion.sdk.user.HuoRoleTime>> submitRoleEvent(@FieldMap Map<String, String> params);

    /**
     * 在线日志上传
     */
    @FormUrlEncoded
    @POST("hu/heartbeat")
    Call<Result<Object>> onlineLog(@FieldMap Map<String, String> formatMap);


    /**
     * 错误日志上传
     */
    @FormUrlEncoded
    @POST("hu/crash")
    Call<Result<Object>> uploadErrorLog(@FieldMap Map<String, String> formatMap);

    /**
     * 体验充值接口
     */
    @FormUrlEncoded
    @POST("hu/test/pay")
    Call<Result<QueryOrderResultBean>> testPay(@Field("order-order_id") String orderId, @FieldMap Map<String, String> phoneInfo);


    /**
     * 获取订单ID
     */
    @FormUrlEncoded
    @POST("hu/preorder")
    Call<Result<OrderInfo>> getOrderResult(@FieldMap Map<String, String> formatMap);

    /**
     * 订单支付结果查询
     */
    @FormUrlEncoded
    @POST("hu/query_order")
    Call<Result<QueryOrder>> queryOrder(@FieldMap Map<String, String> formatMap);

    /**
     * 事件请求
     */
    @FormUrlEncoded
    @POST("hu/event")
    Call<Result<Object>> event(@FieldMap Map<String, String> formatMap);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> dynamicReq(@Url String url, @FieldMap Map<String, String> params);

}
