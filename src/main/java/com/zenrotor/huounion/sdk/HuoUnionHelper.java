/*
 * Static entry point a game calls into: most public methods log the call and forward it to the
 * HuoUnionSDK, HuoUnionUser or HuoUnionPay singleton. Activity callbacks such as onActivityResult
 * and onRequestPermissionsResult are passed through unchanged. Exit handling either shows the
 * SDK's exit dialog through InnerSDK or finishes the given activity and kills the process.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.pay.HuoUnionPay;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionPrivacyCallback;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.LogUtils;

/**
 * Holds no state of its own, and all behaviour lives in the singletons it delegates to.
 */
public class HuoUnionHelper {

    @NotProguard
    public static HuoUnionHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * This is the lazy holder idiom: the JVM creates the instance when InstanceHolder is first
     * initialized, on the first getInstance call, and class initialization makes that creation
     * thread-safe.
     */
    public static class InstanceHolder {
        private static HuoUnionHelper instance = new HuoUnionHelper();
    }

    @NotProguard
    public void init(Activity context, IHuoUnionSDKCallback callback, boolean isLandScape) {
        LogUtils.i("call HuoUnionSDK init ");
        HuoUnionSDK.getInstance().init(context, callback, isLandScape);
    }

    /**
     * Unlike the other forwarders, showPrivacy and changeContext log nothing.
     */
    @NotProguard
    public void showPrivacy(Activity activity, IHuoUnionPrivacyCallback callback) {
        HuoUnionSDK.getInstance().showPrivacy(activity, callback);
    }

    @NotProguard
    public void changeContext(Activity activity) {
        HuoUnionSDK.getInstance().changeContext(activity);
    }

    @NotProguard
    public void login() {
        LogUtils.i("call HuoUnionUser login");
        HuoUnionUser.getInstance().login();
    }

    @NotProguard
    public void logout() {
        LogUtils.i("call HuoUnionUser logout");
        HuoUnionUser.getInstance().logout();
    }

    @NotProguard
    public void switchLogin() {
        LogUtils.i("call HuoUnionUser switchLogin");
        HuoUnionUser.getInstance().switchLogin();
    }

    @NotProguard
    public void showAccountCenter() {
        LogUtils.i("call HuoUnionUser showAccountCenter");
        HuoUnionUser.getInstance().showAccountCenter();
    }

    @NotProguard
    public void showFloatButton() {
        LogUtils.i("call HuoUnionUser showFloatButton");
        HuoUnionUser.getInstance().showFloatButton();
    }

    @NotProguard
    public void hideFloatButton() {
        LogUtils.i("call HuoUnionUser hideFloatButton");
        HuoUnionUser.getInstance().hideFloatButton();
    }

    @NotProguard
    public void exitGame() {
        LogUtils.i("call HuoUnionSDK exitGame");
        HuoUnionSDK.getInstance().exitGame();
    }

    @NotProguard
    public void submitRoleEvent(HuoUnionUserInfo huoUnionUserInfo) {
        LogUtils.i("call HuoUnionUser submitRoleEvent");
        HuoUnionUser.getInstance().submitRoleEvent(huoUnionUserInfo);
    }

    @NotProguard
    public void pay(Order order) {
        LogUtils.i("call HuoUnionPay pay");
        HuoUnionPay.getInstance().pay(order);
    }

    /**
     * These forwarders pass the activity's own callback arguments through untouched, and the
     * helper neither filters request codes nor checks results.
     */
    @NotProguard
    public void onNewIntent(Intent intent) {
        LogUtils.i("call HuoUnionSDK onNewIntent");
        HuoUnionSDK.getInstance().onNewIntent(intent);
    }

    @NotProguard
    public void onRestart() {
        LogUtils.i("call HuoUnionSDK onRestart");
        HuoUnionSDK.getInstance().onRestart();
    }

    @NotProguard
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("call HuoUnionSDK onActivityResult");
        HuoUnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @NotProguard
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.i("call HuoUnionSDK onRequestPermissionsResult");
        HuoUnionSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @NotProguard
    public void showDefaultExitUI() {
        LogUtils.i("call HuoUnionSDK showDefaultExitUI");

        // The dialog work is posted through HuoUnionSDK.runOnMainThread rather than run on the
        // calling thread.
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InnerSDK.getInstance().showExitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    HuoUnionAppFetcher.onExistResult(1);
                }
            }
        });
    }

    @NotProguard
    public void killGame(final Activity activity) {
        LogUtils.i("call HuoUnionSDK killGame");

        // activity must be non-null, because runOnUiThread is called on it directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                // The process is killed in the same Runnable right after finish is requested, so
                // later lifecycle callbacks such as onDestroy may not get to run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
}
