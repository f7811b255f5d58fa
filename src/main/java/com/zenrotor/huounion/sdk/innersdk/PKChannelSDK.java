/*
 * Adapts the union SDK's init, login, logout, role reporting and payment onto the ZenroTorManager
 * singleton, and turns each of its callbacks into a HuoUnionAppFetcher, HuoUnionUserFetcher or
 * HuoUnionPayFetcher result. sdkInitWrapper registers this instance as the activity listener, then
 * sdkInit builds a credential map from HuoUnionSDK metadata, starts the manager and attaches one
 * login listener and one logout listener. Later calls such as sdkLogin, sdkLogout and
 * switchAccount only trigger the manager, and their outcomes arrive through those listeners.
 * uploadRoleInfo uses the sdkManager field that sdkInit assigns, so init must run first. The
 * isSwitchAccount flag is passed along with every login failure report.
 */
package com.zenrotor.huounion.sdk.innersdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrotor.gamesdk.ZenroTorManager;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bridges the union SDK to ZenroTorManager. Init, login, logout, role upload and payment all report
 * back through the HuoUnion*Fetcher result calls.
 */
@NotProguard
public class PKChannelSDK implements IActivityListener {

    private static final String TAG = PKChannelSDK.class.getSimpleName();
    /**
     * Assigned only in sdkInit; uploadRoleInfo dereferences it, so calling that before init throws
     * NullPointerException.
     */
    private ZenroTorManager sdkManager;
    /**
     * Set to true on login success and back to false on login error or any logout callback.
     */
    private boolean isShowLogin = false;
    private static String hint = "游戏需要读取手机状态以及SDCard存储权限";
    /**
     * Set through setSwitchAccount and forwarded unchanged to every
     * HuoUnionUserFetcher.accountResult failure call.
     */
    private boolean isSwitchAccount = false; //是否切换账号

    /**********************************************************
     *                         静态内部类，实现单例
     ********************************************************/
    public static class SingletonHolder {
        /**
         * Created once when the holder class is first loaded, which happens on the first
         * getInstance call; JVM class initialization makes that single creation thread-safe.
         */
        public static PKChannelSDK instance = new PKChannelSDK();
    }

    public static PKChannelSDK getInstance() {
        return PKChannelSDK.SingletonHolder.instance;
    }

    /**********************************************************
     *                         初始化
     ********************************************************/
    public void sdkInitWrapper(Activity activity) {
        // Registered before init so that onDestroy reaches this instance and recycles
        // ZenroTorManager.
        HuoUnionSDK.getInstance().setActivityListener(this);
        sdkInit();
    }

    /**
     * Reads the activity from HuoUnionSDK rather than taking it as a parameter, and reports init
     * failure (-1) when none is set.
     */
    private void sdkInit() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        LogUtils.e("调用内置初始化");
        // Collects the credentials that initSdk needs; a missing metadata entry is stored as a
        // null value rather than left out.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", getAppId());
        map.put("client_id", getClientId());
        map.put("client_key", getClientKey());

        // The string concatenation turns a null token into the literal "null", so the map never
        // holds a null user_token.
        map.put("user_token", HuoUnionSDK.getInstance().getToken() + "");
        map.put("up_status", "0");
        map.put("url", "");
        map.put("content", "");
        try {
            // The field is assigned before initSdk so that the listeners below, which use
            // sdkManager, see the same instance.
            sdkManager = ZenroTorManager.getInstance();
            // The init outcome only reaches HuoUnionAppFetcher through this listener: initSuccess
            // reports 1 and initError reports -1.
            sdkManager.initSdk(activity, new OnInitSdkListener() {
                    //初始化成功回调
                    @Override
                    public void initSuccess(String code, String msg) {
                        LogUtils.e(TAG, "initSdk=" + msg);
                        HuoUnionAppFetcher.onResult(1, "初始化成功");
                    }

                    @Override
                    public void initError(String code, String msg) {
                        LogUtils.e(TAG, "initSdk=" + msg);
                        HuoUnionAppFetcher.onResult(-1, "初始化失败");
                    }
                }
                , map);

            //添加登录回调
            sdkManager.addLoginListener(new OnLoginListener() {
                //登录成功回调
                @Override
                public void loginSuccess(LogincallBack logincallBack) {
                    // Copies the manager's login result into a new UserToken: mem_id becomes
                    // cp_mem_id, cp_user_token is copied, and the four auth fields go into a fresh
                    // UserToken.AuthInfo. Only then is the game notified.
                    isShowLogin = true;
                    UserToken token = new UserToken();
                    token.cp_mem_id = logincallBack.mem_id;
                    token.cp_user_token = logincallBack.cp_user_token;
                    token.authInfo = new UserToken.AuthInfo(
                            logincallBack.authInfo.isAuthentication,
                            logincallBack.authInfo.birthday,
                            logincallBack.authInfo.realname,
                            logincallBack.authInfo.idNumber);
                    HuoUnionSDK.getInstance().setSdkToken(token);
                    HuoUnionUserFetcher.notifyGameLoginSuccess();
                    // Runs after notifyGameLoginSuccess, so code reacting to that notice still
                    // sees the previous token. An empty user_token keeps the stored token
                    // unchanged.
                    String user_token = logincallBack.user_token;
                    if (!TextUtils.isEmpty(user_token)) {
                        HuoUnionSDK.getInstance().setToken(user_token);
                    }
                }

                @Override
                public void loginError(LoginErrorMsg msg) {
                    // Reports login failure with the current isSwitchAccount value; the error code
                    // and message are only logged.
                    isShowLogin = false;
                    HuoUnionUserFetcher.accountResult(-1, "登录失败", isSwitchAccount);
                    LogUtils.e(TAG, " code=" + msg.code + "  msg=" + msg.msg);
                }

            });
            //添加登出回调
            sdkManager.addLogoutListener(new OnLogoutListener() {
                @Override
                public void logoutSuccess(int type, String code, String msg) {
                    isShowLogin = false;
                    LogUtils.e(TAG, "登出成功，类型type=" + type + " code=" + code + " msg=" + msg);
                    // Logout type handling: type 1 reports onLogoutFinished(0); type 2 reopens
                    // login with showLogin(false) and reports nothing; type 3 reports -1 and then
                    // calls showLogin(true). Any other type only clears isShowLogin and logs.
                    if (type == 1) {
                        HuoUnionUserFetcher.onLogoutFinished(0);
                    }

                    if (type == 2) {
                        ZenroTorManager.getInstance().showLogin(false);
                    }

                    if (type == 3) {
                        HuoUnionUserFetcher.onLogoutFinished(-1);
                        sdkManager.showLogin(true);
                    }
                }

                @Override
                public void logoutError(int type, String code, String msg) {
                    // Every logout failure reports -1, whatever its type.
                    HuoUnionUserFetcher.onLogoutFinished(-1);
                    LogUtils.e(TAG, "登出失败，类型type=" + type + " code=" + code + " msg=" + msg);
                }
            });
            //设置浮标位置
            sdkManager.setFloatInitXY(200, 700);
        } catch (Exception e) {
            // Any exception while getting the manager, starting init or registering the listeners
            // is reported as init failure.
            e.printStackTrace();
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
        }
    }

    /**********************************************************
     *                          支付
     ********************************************************/
    public void showPay(PayInfoWrapper wrapper, UserToken token) {

        // Maps the union order onto the manager's pay parameters; price and the order id come from
        // the order's ext JSON, not from payInfo.
        CustomPayParam customPayParam = new CustomPayParam();
        final PayInfo payInfo = wrapper.payInfo;
        final OrderInfo orderInfo = wrapper.orderInfo;
        // Example: an ext of {"ext":"A1","game_price":"6.0"} gives cpOrderId "A1" and a price of
        // 6.0. If game_price is missing, optString returns "", Float.valueOf throws, and the catch
        // keeps the price at 0 while cpOrderId stays "A1". An empty ext leaves the price at 0 and
        // the order id as "".
        String extString = orderInfo.getExt();
        float game_price = 0;
        String cpOrderId = "";
        if (!TextUtils.isEmpty(extString)) {
            try {
                JSONObject json = new JSONObject(extString);
                cpOrderId = json.optString("ext");
                game_price = Float.valueOf(json.optString("game_price"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        customPayParam.setProduct_price(game_price);
        customPayParam.setCp_order_id(cpOrderId);
        customPayParam.setProduct_id(payInfo.getProductId());
        customPayParam.setProduct_name(payInfo.getProductName());
        // Currency is fixed to CNY, and the same cpOrderId is sent both as cp_order_id and as ext.
        customPayParam.setCurrency("CNY");
        customPayParam.setExt(cpOrderId);


        // An empty product description falls back to the product name.
        String product_desc = payInfo.getProductDesc();
        if (TextUtils.isEmpty(product_desc)) {
            product_desc = payInfo.getProductName();
        }

        customPayParam.setProduct_desc(product_desc);

        //角色信息
        customPayParam.setRole(initRoleInfo(5, HuoUnionSDK.getInstance().getGameRole()));
        // The role is attached with event 5. On success, the union order id from orderInfo is
        // reported; on failure, -1 is reported with the manager's error message.
        ZenroTorManager.getInstance().showPay(customPayParam, new OnPaymentListener() {
            //支付成功回调
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                HuoUnionPayFetcher.onChannelPaySuccess(orderInfo.getOrderId());
            }

            //支付错误回调
            @Override
            public void paymentError(PaymentErrorMsg error) {
                LogUtils.e("error msg", error);
                HuoUnionPayFetcher.onChannelPayResult(-1, error.msg);
            }
        });
    }

    /**
     * Copies the role and server fields from the union user info unchanged, and uses actionType as
     * the event code.
     */
    private RoleInfo initRoleInfo(int actionType, HuoUnionUserInfo info) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(info.getRoleId());
        roleInfo.setRole_level(info.getRoleLevel());
        roleInfo.setRole_name(info.getRoleName());
        roleInfo.setRole_vip(info.getRoleVip());
        roleInfo.setServer_id(info.getServerId());
        roleInfo.setServer_name(info.getServerName());
        roleInfo.setEvent(actionType);
        return roleInfo;
    }

    void uploadRoleInfo(HuoUnionUserInfo info) {
        // The event defaults to 1 when getEvent cannot be parsed: "3" gives 3, while null or "abc"
        // is logged and gives 1.
        int eventInt = 1;
        try {
            eventInt = Integer.parseInt(info.getEvent());
        } catch (Exception e) {
            LogUtils.e("角色上传类型接续错误:" + e);
        }
        // Submission success is reported as 1 and failure as -1 with the manager's error text.
        sdkManager.setRole(initRoleInfo(eventInt, info), new SubmitRoleInfoCallBack() {
                @Override
                public void submitSuccess() {
                    LogUtils.d("submit role", "提交成功");
                    HuoUnionUserFetcher.onSubmitRoleEventResult(1, "提交成功");
                }

                @Override
                public void submitFail(String error) {
                    LogUtils.d("submit role", error);
                    HuoUnionUserFetcher.onSubmitRoleEventResult(-1, error);
                }
            }
        );
    }


    /**********************************************************
     *                          登录登出
     ********************************************************/
    public void showFloatView() {

    }

    public void hideFloatView() {

    }

    /**
     * Affects only the flag sent with later login failure reports; it does not itself start a
     * switch.
     */
    public void setSwitchAccount(boolean isSwitchAccount) {
        this.isSwitchAccount = isSwitchAccount;
    }

    /**
     * Only failures detected here (no activity, or an exception from showLogin) are reported
     * directly; a successful or failed login arrives through the listener added in sdkInit.
     */
    public void sdkLogin() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionUserFetcher.accountResult(-1, "登录失败", isSwitchAccount);
            return;
        }
        try {
            ZenroTorManager.getInstance().showLogin(true);
        } catch (Exception e) {
            e.printStackTrace();
            HuoUnionUserFetcher.accountResult(-1, "登录失败", isSwitchAccount);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Releases ZenroTorManager when the host activity is destroyed.
        ZenroTorManager.getInstance().recycle();
    }

    /**
     * The result is delivered through the logout listener added in sdkInit.
     */
    public void sdkLogout() {
        ZenroTorManager.getInstance().logout();
    }

    /**
     * Any login or logout that follows is reported through the listeners added in sdkInit.
     */
    public void switchAccount() {
        ZenroTorManager.getInstance().switchAccount();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Prefers the "huounion_APPID" entry over "HuoUnion_APPID". If both are present the
     * lowercase-prefixed one wins; if neither is present it returns null. An exception while
     * reading the metadata is printed and also yields null.
     */
    public String getAppId() {
        String appId = null;
        try {
            Object appidLow = HuoUnionSDK.getInstance().getMetaData().get("huounion_APPID");
            Object appidUp = HuoUnionSDK.getInstance().getMetaData().get("HuoUnion_APPID");

            if (TextUtils.isEmpty(appId) && appidLow != null) {
                appId = appidLow.toString();
            }

            if (TextUtils.isEmpty(appId) && appidUp != null) {
                appId = appidUp.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * Uses the same precedence as getAppId: the "huounion_CLIENTID" entry first, then
     * "HuoUnion_CLIENTID", and null if neither is present or reading fails.
     */
    public String getClientId() {
        String clientId = null;
        try {
            Object clientIdLow = HuoUnionSDK.getInstance().getMetaData().get("huounion_CLIENTID");
            Object clientIdUp = HuoUnionSDK.getInstance().getMetaData().get("HuoUnion_CLIENTID");

            if (TextUtils.isEmpty(clientId) && clientIdLow != null) {
                clientId = clientIdLow.toString();
            }

            if (TextUtils.isEmpty(clientId) && clientIdUp != null) {
                clientId = clientIdUp.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientId;
    }

    /**
     * Reads with getString instead of get, trying "huounion_CLIENTKEY" first and falling back to
     * "HuoUnion_CLIENTKEY" when that is empty. It returns null when neither key is present.
     */
    public String getClientKey() {
        String clientKey = null;
        try {
            if (TextUtils.isEmpty(clientKey)) {
                clientKey = HuoUnionSDK.getInstance().getMetaData().getString("huounion_CLIENTKEY");
            }
            if (TextUtils.isEmpty(clientKey)) {
                clientKey = HuoUnionSDK.getInstance().getMetaData().getString("HuoUnion_CLIENTKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientKey;
    }

}
