/*
 * Callbacks the game implements so the SDK can report init, login, logout, payment, exit and
 * role-submit results back to it.
 */
package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * 游戏实现的SDK回调
 */
@NotProguard
public interface IHuoUnionSDKCallback {

    /**
     * @param code 1 成功, -1 失败
     */
    void onInitResult(int code, String msg);

    void onLoginSuccess(UserToken token);

    void onLoginFail(int code, String msg);

    void onLogoutFinished(int type);

    void onPaySuccess();

    void onPayFail(int code, String msg);

    /**
     * @param code 1 退出, 0 返回游戏, -1 游戏自己显示退出界面
     */
    void onExitGameResult(int code);

    void submitRoleEventResult(int code, String msg);
}
