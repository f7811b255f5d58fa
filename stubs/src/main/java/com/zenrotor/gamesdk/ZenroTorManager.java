// Stand-in for the channel game SDK's manager (the maker's sign-in and billing service), not the real
// thing: it signs in an account computed from the init input and never takes money. Every listener call
// is posted to the main looper, asynchronously, as the real service answers.
package com.zenrotor.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ZenroTorManager {

    private static final ZenroTorManager INSTANCE = new ZenroTorManager();

    private final List<OnLoginListener> loginListeners = new ArrayList<>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<>();
    private String appId;
    private String clientId;
    private boolean initialized;
    private int floatX;
    private int floatY;
    private boolean payAnswerPaid;
    private CustomPayParam lastPayParam;

    public static ZenroTorManager getInstance() {
        return INSTANCE;
    }

    /** Succeeds only when app_id, client_id and client_key are all given. */
    public synchronized void initSdk(Activity activity, final OnInitSdkListener listener, Map<String, String> params) {
        String app = params == null ? null : params.get("app_id");
        String client = params == null ? null : params.get("client_id");
        String key = params == null ? null : params.get("client_key");
        final boolean ok = !TextUtils.isEmpty(app) && !TextUtils.isEmpty(client) && !TextUtils.isEmpty(key);
        if (ok) {
            appId = app;
            clientId = client;
            initialized = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.initSuccess("1", "初始化成功");
                } else {
                    listener.initError("0", "初始化失败: app_id、client_id 或 client_key 为空");
                }
            }
        });
    }

    public synchronized void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    public synchronized void addLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    /** Where the float button starts; the stand-in draws none. */
    public synchronized void setFloatInitXY(int x, int y) {
        floatX = x;
        floatY = y;
    }

    /**
     * Signs in the account of this app and client: mem_id is derived from app_id + client_id, the
     * tokens are new on every call. Before a successful init it answers loginError.
     */
    public synchronized void showLogin(boolean showDialog) {
        final List<OnLoginListener> targets = new ArrayList<>(loginListeners);
        final LogincallBack account = new LogincallBack();
        if (initialized) {
            // A name-based UUID is an MD5 of app_id:client_id, so every login gives the same account.
            String hash = UUID.nameUUIDFromBytes((appId + ":" + clientId).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            account.mem_id = "zr" + hash.substring(0, 12);
            account.cp_user_token = UUID.randomUUID().toString().replace("-", "");
            account.user_token = UUID.randomUUID().toString().replace("-", "");
            account.authInfo.isAuthentication = true;
            account.authInfo.birthday = "1990-01-01";
            account.authInfo.realname = "渠道用户" + hash.substring(0, 4);
            account.authInfo.idNumber = "110101********" + hash.substring(4, 8);
        }
        final boolean ok = initialized;
        post(new Runnable() {
            @Override
            public void run() {
                for (OnLoginListener l : targets) {
                    if (ok) {
                        l.loginSuccess(account);
                    } else {
                        l.loginError(new LoginErrorMsg(-1, "SDK未初始化"));
                    }
                }
            }
        });
    }

    /** Fails on an empty role id or server id. */
    public void setRole(RoleInfo role, final SubmitRoleInfoCallBack callBack) {
        final boolean ok = role != null && !TextUtils.isEmpty(role.getRole_id())
                && !TextUtils.isEmpty(role.getServer_id());
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.submitSuccess();
                } else {
                    callBack.submitFail("角色ID或区服ID为空");
                }
            }
        });
    }

    /**
     * Billing stand-in: no money moves, so the order stays unpaid ("未支付") unless a test called
     * setPayAnswerPaid(true).
     */
    public synchronized void showPay(final CustomPayParam param, final OnPaymentListener listener) {
        final boolean paid = payAnswerPaid;
        lastPayParam = param;
        post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.paymentSuccess(new PaymentCallbackInfo(param.getCp_order_id(),
                            param.getProduct_price(), "支付成功"));
                } else {
                    listener.paymentError(new PaymentErrorMsg(-1, "未支付"));
                }
            }
        });
    }

    /** For tests only: what the last showPay was asked to charge. */
    public synchronized CustomPayParam getLastPayParam() {
        return lastPayParam;
    }

    /** For tests only: makes showPay answer paid (true) or unpaid (false). */
    public synchronized void setPayAnswerPaid(boolean paid) {
        payAnswerPaid = paid;
    }

    /** Logout type 1. */
    public void logout() {
        notifyLogout(1, "退出成功");
    }

    /** Logout type 2: the caller shows the login again. */
    public void switchAccount() {
        notifyLogout(2, "切换账号");
    }

    /** Forgets the init: a login needs a new initSdk. */
    public synchronized void recycle() {
        initialized = false;
        appId = null;
        clientId = null;
    }

    private synchronized void notifyLogout(final int type, final String msg) {
        final List<OnLogoutListener> targets = new ArrayList<>(logoutListeners);
        post(new Runnable() {
            @Override
            public void run() {
                for (OnLogoutListener l : targets) {
                    l.logoutSuccess(type, "1", msg);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
