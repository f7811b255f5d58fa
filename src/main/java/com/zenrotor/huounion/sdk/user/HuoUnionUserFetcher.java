/*
 * Static entry points that carry login, logout and role-submission results from the SDK layer to
 * the game's IHuoUnionSDKCallback. A successful account result is posted to the main thread, saved
 * to UserDbStore, sent to the server for verification with a UserVerifyCallback, and recorded as a
 * login event. onUserVerifySuccess then stores the token and user in HuoUnionSDK, may open a
 * real-name or notice page, and notifies the game. Online-log polling starts when the game is told
 * of a login and stops on logout or on a deprecated role-submission result. Every callback to the
 * game is skipped when no game callback is registered.
 */
package com.zenrotor.huounion.sdk.user;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.gson.Gson;
import com.zenrotor.huounion.sdk.gson.JsonObject;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.retrofit2.Callback;
import com.zenrotor.huounion.sdk.service.OnlineService;
import com.zenrotor.huounion.sdk.tracking.EventRecorder;
import com.zenrotor.huounion.sdk.user.database.UserDbStore;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.OnlineLogUtils;
import com.zenrotor.huounion.sdk.util.ReflectUtils;

/**
 * 用户相关对游戏接口回调
 *
 */
@NotProguard
public class HuoUnionUserFetcher
{
    /**
     * Tag for the Log.e call in onLoginResult; it is built from HuoUnionAppFetcher's simple name,
     * so those lines appear under that class's tag.
     */
    private static final String TAG = HuoUnionAppFetcher.class.getSimpleName();

    /**
     * 账号信息返回失败/用户取消登录
     */
    public static void accountResult(final int code, final String msg, boolean dialog_auth)
    {
        // Posted to the main thread with a null mem, which onLoginResult accepts only for codes
        // other than 1, because code 1 reads mem.getSdkMemId().
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                HuoUnionUserFetcher.onLoginResult(code, msg, null);
            }
        });
    }

    /**
     * 账号信息返回成功
     * @param mem
     */
    public static void accountSuccess(final Mem mem)
    {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Code 1 selects the verification branch of onLoginResult, which needs this mem to
                // be non-null.
                HuoUnionUserFetcher.onLoginResult(1, "登录成功", mem);
            }
        });
    }

    /**
     * 通知sdk提交角色数据成功
     */
    @Deprecated
    public static void onSubmitRoleEventResult()
    {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Stops online-log polling, then records the role submission as a successful
                // event.
                onlineLogClose();
                EventRecorder.getInstance().finishEvent(
                        EventRecorder.submitRoleEvent, true, null);
            }
        });
    }

    /**
     * 通知sdk提交角色数据结果
     */
    public static void onSubmitRoleEventResult(final int code, final String msg)
    {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Unlike the deprecated overload, this one only forwards the result to the game;
                // it neither stops online logging nor records an event.
                IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
                if (callback == null)
                    return;
                callback.submitRoleEventResult(code, msg);
            }
        });
    }

    /**
     * 通知sdk用户退出登录完成
     */
    public static void onLogoutFinished(final int code)
    {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Polling is stopped even when no game callback is registered, but the logout
                // event is recorded only when one is.
                onlineLogClose();

                IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
                if (callback == null)
                    return;

                EventRecorder.getInstance().finishEvent(
                        EventRecorder.logoutEvent, true, null);
                callback.onLogoutFinished(code);
            }
        });
    }

    /**
     * 认证用户
     */
    private static void auth(Mem mem, Callback<Result<User>> callback)
    {
        // Saves the account locally first; if the store returns a saved record, its username and
        // password replace those in mem, so the login request sends what the store kept.
        UserDb local = new UserDb(mem.getSdkMemId(), mem.getHUsername(), mem.getHPassword(), HuoUnionSDK.getInstance().getCurrentPlatform() + "");
        UserDb savedUser = UserDbStore.getInstance().saveUser(local);
        if (savedUser != null)
        {
            mem.setHUsername(savedUser.getH_username());
            mem.setHPassword(savedUser.getH_password());
        }
        LogUtils.e("auth:", mem);
        // Asynchronous; the callback runs when the transformLogin request completes.
        NetworkApi.getInstance().transformLogin(mem).enqueue(callback);
    }

    /**
     * 测试用户登录
     *
     * @param callback
     */
    public static void testLogin(Callback<Result<User>> callback)
    {
        NetworkApi.getInstance().testUserLogin().enqueue(callback);
    }

    /**
     * 通知sdk登录完成
     */
    public static void onLoginResult(int code, String msg, Mem mem)
    {
        // Code 1 means success, 0 means cancelled, and any other value is a failure. For example,
        // code 2 with msg "x" reaches the game as onLoginFail(-1, "登录失败") and is recorded with the
        // detail "code=2msg=x".
        if (code == 1)  //登录成功
        {
            // The progress dialog shown here is hidden in onUserVerifySuccess or
            // onUserVerifyError.
            InnerSDK.getInstance().showProgressDialog();
            auth(mem, new UserVerifyCallback(mem.getSdkMemId()));
            // 埋点不带密码
            JsonObject memJson = new Gson().toJsonTree(mem).getAsJsonObject();
            // The login event is finished right after the request is queued, before the server has
            // answered. Its detail is mem serialised to JSON with the h_password member removed.
            memJson.remove("h_password");
            EventRecorder.getInstance().finishEvent(
                    EventRecorder.loginEvent, true, memJson.toString());

        }
        else    //登录失败
        {
            IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
            if (callback == null)
                return;
            // A cancel reports code 0 and records no event; every other failure is logged,
            // reported as -1 and finished as a failed login event.
            if (code == 0)
            {
                callback.onLoginFail(0, "登录被取消");
            }
            else
            {
                Log.e(TAG, "login fail code=" + code + " msg=" + msg);
                callback.onLoginFail(-1, "登录失败");
                EventRecorder.getInstance().finishEvent(EventRecorder.loginEvent, false, new StringBuffer("code=").append(code).append("msg=").append(msg).toString());
            }
        }
    }

    /**
     * 登录验证成功
     *
     * @param user 返回登录用户信息
     */
    public static void onUserVerifySuccess(String memId, User user)
    {
        // Saves the credentials the server returned under memId and stores the token pair and user
        // in HuoUnionSDK. It then decides whether to open a page before notifying the game.
        LogUtils.d("login user=" + user);
        UserToken token = new UserToken();
        token.cp_mem_id = user.cp_mem_id;
        token.cp_user_token = user.cp_user_token;
        // An empty token from the server leaves the SDK's previous token unchanged.
        if (!TextUtils.isEmpty(user.token))
            HuoUnionSDK.getInstance().setToken(user.token);
        UserDb db = new UserDb(memId, user.h_username, user.h_password, HuoUnionSDK.getInstance().getCurrentPlatform() + "");
        UserDbStore.getInstance().saveUser(db);
        InnerSDK.getInstance().hideProgressDialog();
        // The token object is stored here, before authInfo may be set on that same object below.
        HuoUnionSDK.getInstance().setSdkToken(token);
        HuoUnionSDK.getInstance().setUser(user);

        // When auth_info is present, need_auth is not 1 and a url is given, the real-name page
        // opens and the method returns, so no notice page opens and the game is not notified here.
        // If the reflective start throws, the flow continues as if no page were needed.
        if (null != user.auth_info&&user.auth_info.need_auth!=1&&!TextUtils.isEmpty(user.auth_info.url))
        {
            try
            {
                ReflectUtils.reflect("com.zenrotor.huounion.sdk.ui.RKLlqActivity")
                        .method("start",
                                AppContextHelper.application(),
                                "实名认证",
                                user.auth_info.url,
                                3,
                                1,
                                false);
                return;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }else if(null!=user.auth_info&&2==user.auth_info.is_auth)
        {
            // Reached only when the real-name branch was not taken, and only for is_auth 2, so the
            // boolean passed is always true.
            token.authInfo = new UserToken.AuthInfo(2==user.auth_info.is_auth,user.auth_info.birthday,user.auth_info.real_name,user.auth_info.id_card);
        }

        //公告弹窗
        if (!TextUtils.isEmpty(user.getNotice_url()))
        {
            // The notice page is started without returning, so the game is notified right after
            // the page is launched.
            try
            {
                ReflectUtils.reflect("com.zenrotor.huounion.sdk.ui.RKLlqActivity")
                        .method("start",
                                AppContextHelper.application(),
                                "公告",
                                user.getNotice_url(),
                                3,
                                1,
                                true);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        notifyGameLoginSuccess();


    }
    /**
     * Starts online-log polling, then hands the game the SDK token held by HuoUnionSDK. Without a
     * game callback nothing happens, and polling is not started either.
     */
    public static void notifyGameLoginSuccess()
    {
        IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
        if (callback == null)
            return;

        onlineLogStart();
        callback.onLoginSuccess(HuoUnionSDK.getInstance().getSdkToken());
    }

    /**
     * 登录验证失败
     *
     * @param result
     */
    static void onUserVerifyError(Result<User> result)
    {
        // The dialog and token are cleared before the callback check; a null result clears them
        // but sends the game nothing.
        InnerSDK.getInstance().hideProgressDialog();
        HuoUnionSDK.getInstance().setSdkToken(null);
        IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
        if (callback == null)
            return;
        if (result != null)
        {
            callback.onLoginFail(result.code, result.msg);
        }
    }

    /**
     * 发送游戏在线日志  当登录游戏验证完成后调用此方法
     */
    static void onlineLogStart()
    {
        // Polling starts only when online logging is enabled, an Activity context exists and
        // heart_time is positive; heart_time is passed straight to startPollingService.
        if (!HuoUnionAppFetcher.isOnlineLogNeeded)
            return;
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null)
            return;
        if (HuoUnionAppFetcher.heart_time > 0)
        {
            OnlineLogUtils.startPollingService(context, HuoUnionAppFetcher.heart_time, OnlineService.class, "com.zenrotor.huounion.sdk.action.startOnlineService");
        }
    }

    /**
     * 结束在线日志
     */
    public static void onlineLogClose()
    {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null)
            return;
        // Uses the same service class and action string as onlineLogStart, so the polling that was
        // started there is the one stopped.
        OnlineLogUtils.stopPollingService(context, OnlineService.class, "com.zenrotor.huounion.sdk.action.startOnlineService");
    }
}
