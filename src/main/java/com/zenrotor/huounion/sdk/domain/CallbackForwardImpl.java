/*
 * Wraps the game's IHuoUnionSDKCallback and relays each SDK event to it by posting a Runnable
 * through HuoUnionSDK.runOnMainThread, instead of calling the game on the caller's thread. Each
 * method logs the event first and forwards it only when the wrapped callback is non-null. That
 * field is set once in the constructor, so with a null callback the whole class only logs.
 * onInitResult differs from the others: it forwards at most once per instance and may first open a
 * notice page found by reflection.
 */
package com.zenrotor.huounion.sdk.domain;

import android.text.TextUtils;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.ReflectUtils;

/**
 * 回调转发，在主线程上通知游戏回调
 */
public class CallbackForwardImpl implements IHuoUnionSDKCallback {
    private IHuoUnionSDKCallback gameSdkCallback;

    /**
     * Becomes true once an init result has been posted; from then on onInitResult returns at once,
     * dropping both later results and the notice page.
     */
    private boolean isNotifyGameInited = false;

    public CallbackForwardImpl(IHuoUnionSDKCallback callback) {
        this.gameSdkCallback = callback;
    }

    @Override
    public void onInitResult(final int code, final String msg) {
        LogUtils.i("callback onInitResult code=" + code + " msg=" + msg + " isNotifyGameInited=" + isNotifyGameInited);
        if(isNotifyGameInited){
            return;
        }
        // The notice page opens only when HuoUnionAppFetcher.notice_url is non-empty. The activity
        // is looked up by class name, so if it cannot be found or started the exception is printed
        // and the init result is still forwarded.
        if (!TextUtils.isEmpty(HuoUnionAppFetcher.notice_url)) {
            try {
                ReflectUtils
                        .reflect("com.zenrotor.huounion.sdk.ui.RKLlqActivity")
                        .method("start", AppContextHelper.application(),"公告",HuoUnionAppFetcher.notice_url,3,1,true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (gameSdkCallback != null) {
            // Set on the calling thread before posting, so a second onInitResult arriving before
            // the Runnable runs is already rejected. With a null callback it stays false, and each
            // call tries the notice page again.
            isNotifyGameInited = true;
            // The parameters are final because the anonymous Runnable captures them and reads them
            // later.
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onInitResult(code, msg);
                }
            });
        }
    }

    @Override
    public void onLoginSuccess(final UserToken token) {
        LogUtils.i("callback onLoginSuccess");
        // The full token goes only to the debug log; the info log above names the event alone.
        LogUtils.d("callback onLoginSuccess UserToken=" + token);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onLoginSuccess(token);
                }
            });
        }
    }

    @Override
    public void onLoginFail(final int code, final String msg) {
        LogUtils.i("callback onLoginFail code=" + code + " msg=" + msg);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onLoginFail(code, msg);
                }
            });
        }
    }

    @Override
    public void onLogoutFinished(final int type) {
        LogUtils.i("callback onLogoutFinished type=" + type);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onLogoutFinished(type);
                }
            });
        }
    }

    @Override
    public void onPaySuccess() {
        LogUtils.i("callback onPaySuccess");
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onPaySuccess();
                }
            });
        }
    }

    @Override
    public void onPayFail(final int code, final String msg) {
        LogUtils.i("callback onPayFail code=" + code + " msg=" + msg);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onPayFail(code, msg);
                }
            });
        }
    }

    @Override
    public void onExitGameResult(final int code) {
        LogUtils.i("callback onExitGameResult code=" + code);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onExitGameResult(code);
                }
            });
        }
    }

    @Override
    public void submitRoleEventResult(final int code, final String msg) {
        LogUtils.i("callback submitRoleEventResult code=" + code + " msg=" + msg);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.submitRoleEventResult(code, msg);
                }
            });
        }
    }

}
