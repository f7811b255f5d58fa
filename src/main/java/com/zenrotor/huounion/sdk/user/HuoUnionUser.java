/*
 * Process-wide singleton that sends game login, account switching, logout, account center, float
 * button and role reporting to a user plugin implementing IUser. init picks the plugin: a
 * reflectively built inner one when HuoUnionSDK reports a check mode, otherwise the one
 * PluginManager registers. Most entry points hop to the main thread, return quietly while no
 * plugin is set, and close the online log first. Role events are sent to the server built from
 * HuoUnionSDK's current game role. Before the role event is handed to the plugin, the server's
 * create and level-up times are merged into it, or the current time when the request fails.
 */
package com.zenrotor.huounion.sdk.user;

import android.content.Intent;
import android.net.Uri;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.LogServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.Role;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.gson.Gson;
import com.zenrotor.huounion.sdk.plugin.PluginManager;
import com.zenrotor.huounion.sdk.tracking.EventRecorder;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.ReflectUtils;

/**
 * 用户登录/注销的具体执行类
 */
@NotProguard
public class HuoUnionUser {

    /**
     * 等待用户初始化
     */
    public static final int INIT_TIME_FOR_GAME = 3000;

    /**
     * Refreshed on every init call, even when init then returns early because setup is already
     * done.
     */
    private long gameStartInitTime;

    public long getGameStartInitTime() {
        return gameStartInitTime;
    }


    /**
     * Static and set to true at the end of init whether or not a plugin was found, so it does not
     * guarantee userPlugin is non-null.
     */
    public static boolean isUserInitialized = false;

    private Role role;

    /**
     * Holder-class idiom: the instance is created when InstanceHolder is first loaded, which the
     * JVM does lazily and only once.
     */
    public static class InstanceHolder {
        private static HuoUnionUser instance = new HuoUnionUser();
    }

    public static HuoUnionUser getInstance() {
        return InstanceHolder.instance;
    }

    // 是切换还是登录
    @SuppressWarnings({"WeakerAccess", "RedundantSuppression"})
    public boolean isSwitchLogin = false;

    private IUser userPlugin;

    private HuoUnionUser() {
    }

    public void init() {
        LogUtils.i("call HuoUnionUser init");
        gameStartInitTime = System.currentTimeMillis();

        // A second init is skipped only when both a plugin exists and the SDK is marked
        // initialized.
        if (userPlugin != null && HuoUnionAppFetcher.isSDKInitialized()) {
            // 已经初始化过了
            return;
        }

        // In check mode the inner plugin is tried first. If reflection fails, userPlugin is left
        // unchanged, and the PluginManager lookup below fills it only when it is null.
        if (HuoUnionSDK.getInstance().isCheck()) {
            useInnerPlugin();
        }

        if (userPlugin == null) {
            userPlugin = (IUser) PluginManager.getInstance().getPlugin(IUser.PLUGIN_TYPE);
        }

        isUserInitialized = true;
    }


    /**
     * 过签时使用内置插件
     */
    public void useInnerPlugin() {
        try {
            userPlugin = ReflectUtils.reflect("com.zenrotor.huounion.sdk.innersdk.RKInnerUserImpl").newInstance().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSupport(String method) {
        // False whenever no plugin is loaded, so callers can use this as a guard before optional
        // features.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        UnionSdkInit.UpdateInfo updateInfo = HuoUnionSDK.getInstance().getUpdateInfo();
        // An up_status of "1" blocks login. The user is shown a toast and sent to the update URL
        // instead.
        if (null != updateInfo && "1".equals(updateInfo.getUp_status())) {
            LogUtils.d("login up status:" + updateInfo.getUp_status());
            ToastUtils.show("请先更新游戏后再登录");

            Uri uri = Uri.parse(updateInfo.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // The intent is started from the application context, which requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity ensures some app can handle the update URL before starting it, so
            // startActivity cannot throw ActivityNotFoundException.
            if (intent.resolveActivity(AppContextHelper.application().getPackageManager()) != null) {
                AppContextHelper.application().startActivity(intent);
            }

            return;
        }

        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                HuoUnionUserFetcher.onlineLogClose();

                // A true result from init(true) is treated as initialization still in progress:
                // the user gets a toast and login is not attempted.
                if (HuoUnionAppFetcher.init(true)) {
                    ToastUtils.show("初始化尚未完成，请再初始化完成后进行登录！");
                } else {
                    if (userPlugin == null) {
                        return;
                    }
                    // The login event is started only when a plugin will actually be asked to log
                    // in.
                    EventRecorder.getInstance().startEvent(EventRecorder.loginEvent, null);

                    userPlugin.login();
                }
            }
        });
    }

    /**
     * 切换账号
     */
    public void switchLogin() {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUserFetcher.onlineLogClose();

                if (HuoUnionAppFetcher.init(true)) {
                    ToastUtils.show("初始化尚未完成，请再初始化完成后进行登录！");
                } else {
                    if (userPlugin == null) {
                        return;
                    }
                    // The flag is set before the plugin call, so callbacks that the plugin runs
                    // synchronously already see a switch rather than a first login.
                    isSwitchLogin = true;

                    userPlugin.switchLogin();
                }
            }
        });
    }

    public void showAccountCenter() {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (userPlugin == null) {
                    return;
                }
                userPlugin.showAccountCenter();
            }
        });
    }

    /**
     * 退出游戏时调用
     *
     * @param onlineTime    在线时长
     * @param scene         场景
     * @param axis          坐标
     * @param lastOperation 最后操作
     */

    public void logout(long onlineTime, String scene, String axis, String lastOperation) {


        LogUtils.i("call HuoUnionUser logout");

        // Unlike the no-argument logout, this runs on the caller's thread and stores the exit
        // details on HuoUnionSDK first.
        HuoUnionUserFetcher.onlineLogClose();
        HuoUnionSDK.getInstance().setOnlineTime(onlineTime);
        HuoUnionSDK.getInstance().setScene(scene);
        HuoUnionSDK.getInstance().setAxis(axis);
        HuoUnionSDK.getInstance().setLastOperation(lastOperation);

        if (null != HuoUnionSDK.getInstance().getGameRole()) {
            // Marking the role OFFLINE makes getRoleInfo add online time, scene and axis to the
            // submitted event.
            HuoUnionSDK.getInstance().getGameRole().setEvent(HuoUnionUserInfo.OFFLINE);
        }

        // The role event is sent even when no plugin is loaded. The guard below only skips the
        // plugin's own logout.
        NetworkApi.getInstance().submitRoleEvent(getRoleInfo()).enqueue(new LogServerCallback<>());

        if (userPlugin == null) {
            return;
        }

        EventRecorder.getInstance().startEvent(EventRecorder.logoutEvent, null);

        // Logout also sets isSwitchLogin, so the next login the plugin reports is treated like an
        // account switch.
        isSwitchLogin = true;

        userPlugin.logout();
    }

    /**
     * 注销
     */
    public void logout() {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUserFetcher.onlineLogClose();
                if (null != HuoUnionSDK.getInstance().getGameRole()) {
                    HuoUnionSDK.getInstance().getGameRole().setEvent(HuoUnionUserInfo.OFFLINE);
                }
                NetworkApi.getInstance().submitRoleEvent(getRoleInfo()).enqueue(new LogServerCallback<>());
                if (userPlugin == null) {
                    return;
                }

                isSwitchLogin = true;

                userPlugin.logout();
            }
        });
    }

    public void submitRoleEvent(final HuoUnionUserInfo userInfo) {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The role is stored before getRoleInfo runs, so the request below describes this
                // userInfo.
                HuoUnionSDK.getInstance().setGameRole(userInfo);
                NetworkApi.getInstance().submitRoleEvent(getRoleInfo())
                        .enqueue(new LogServerCallback<HuoRoleTime>() {
                            // Not an override: a helper reached only from onSuccess, so onSuccess
                            // and onError each pass userInfo to the plugin once.
                            public void handleRoleTime(HuoRoleTime roleTime, String msg) {
                                if (userPlugin == null) {
                                    return;
                                }

                                userInfo.setCreate_time(roleTime.getCreate_time());
                                userInfo.setLevelup_time(roleTime.getLevelup_time());

                                userPlugin.submitRoleEvent(userInfo);
                            }

                            @Override
                            public void onError(Result err, String tag) {
                                if (userPlugin == null) {
                                    return;
                                }

                                // Without a server reply, both times fall back to the current time
                                // in epoch seconds, for example 1700000000000 ms becomes
                                // 1700000000.
                                userInfo.setCreate_time(System.currentTimeMillis() / 1000);
                                userInfo.setLevelup_time(System.currentTimeMillis() / 1000);

                                userPlugin.submitRoleEvent(userInfo);
                            }

                            @Override
                            public void onSuccess(HuoRoleTime roleTime, String msg) {
                                handleRoleTime(roleTime, msg);
                            }
                        });

                // Recorded right after the request is queued, without waiting for its response,
                // using userInfo as it is at that moment.
                EventRecorder.getInstance().startEvent(EventRecorder.submitRoleEvent,
                        new Gson().toJson(userInfo));
            }
        });
    }

    public Role getRoleInfo() {
        // Each call replaces the role field with a new Role. When no game role is set, the
        // returned Role has no values filled in.
        role = new Role();
        final HuoUnionUserInfo userInfo = HuoUnionSDK.getInstance().getGameRole();
        if (null != userInfo) {
            role.setEvent(userInfo.getEvent());
            role.setRoleId(userInfo.getRoleId());
            role.setServerName(userInfo.getServerName());
            role.setServerId(userInfo.getServerId());
            role.setRoleName(userInfo.getRoleName());
            role.setRoleLevel(userInfo.getRoleLevel());
            role.setRoleVip(userInfo.getRoleVip());
            // Online time, scene and axis are only included for OFFLINE events, such as those sent
            // by the logout methods.
            if (HuoUnionUserInfo.OFFLINE.equals(userInfo.getEvent())) {
                role.setOnlineTime(userInfo.getOnlineTime());
                role.setScene(userInfo.getScene());
                role.setAxis(userInfo.getAxis());
            }
        }
        return role;
    }

    public void showFloatButton() {
        LogUtils.i("call HuoUnionUser showFloatButton");
        // Runs on the caller's thread, unlike showAccountCenter, and does nothing until init has
        // set a plugin.
        if (userPlugin == null) {
            return;
        }
        userPlugin.showFloatButton();
    }

    public void hideFloatButton() {
        LogUtils.i("call HuoUnionUser hideFloatButton");
        // Same thread and null-plugin behaviour as showFloatButton.
        if (userPlugin == null) {
            return;
        }
        userPlugin.hideFloatButton();
    }

}
