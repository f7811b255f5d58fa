package com.zenrotor.huounion.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.util.JsonHolder;
import com.zenrotor.huounion.sdk.util.LogUtils;

/**
 * JavaScript bridge "zenrotor" of the web screens (login, pay, notice, real-name). Page calls
 * arrive on a WebView thread, so each one does its work on the activity's main thread.
 */
@NotProguard
public class RKCommonJsForLlq {

    private static String product_name;

    private final Activity activity;
    private PayResultCallback payResultCallback;
    private int switchLogin;
    private float chargeMoney;
    private boolean destroyed = false;

    /**
     * 支付页面 (RKMaiActivity passes "" as the second argument, which no page call reads).
     */
    public RKCommonJsForLlq(Activity activity, String unused, PayResultCallback payResultCallback) {
        this.activity = activity;
        this.payResultCallback = payResultCallback;
    }

    /**
     * 登录页面 (switchLogin 1) and the other web pages (0).
     */
    public RKCommonJsForLlq(Activity activity, int switchLogin) {
        this.activity = activity;
        this.switchLogin = switchLogin;
    }

    public void setChargeMoney(float chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public static void setProduct_name(String productName) {
        product_name = productName;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pages start no screen for a result, so there is nothing to take back here.
    }

    public void onResume() {
        // The screen reloads the page's own onResume(); the bridge keeps no state to refresh.
    }

    /**
     * Page calls that still arrive after the screen is gone are dropped.
     */
    public void onDestory() {
        destroyed = true;
        payResultCallback = null;
    }

    /**
     * 网页登录成功: memJson is a Mem (sdk_mem_id, sdk_token, h_username, h_password).
     */
    @JavascriptInterface
    public void loginSuccess(final String memJson) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Mem mem = JsonHolder.getInstance().fromJson(memJson, Mem.class);
                LogUtils.i("web loginSuccess switchLogin=" + switchLogin + " mem=" + mem);
                HuoUnionUserFetcher.accountSuccess(mem);
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void loginFail(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                HuoUnionUserFetcher.accountResult(-1, msg, false);
                activity.finish();
            }
        });
    }

    /**
     * 实名认证完成
     */
    @JavascriptInterface
    public void authSuccess() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                HuoUnionUserFetcher.notifyGameLoginSuccess();
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void paySuccess() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (payResultCallback != null) {
                    payResultCallback.paySuccess(product_name, chargeMoney);
                }
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void payFail(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (payResultCallback != null) {
                    payResultCallback.payFail(product_name, chargeMoney, false, msg);
                }
            }
        });
    }

    /**
     * 页面请求关闭 (notice page)
     */
    @JavascriptInterface
    public void closePage() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    private void runOnMain(final Runnable work) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    LogUtils.i("page call after the screen closed, dropped");
                    return;
                }
                work.run();
            }
        });
    }
}
