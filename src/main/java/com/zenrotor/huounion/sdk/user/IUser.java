/*
 * Plugin contract, type 1, for the account features a game calls: login, account switching,
 * account center, logout, role events and the float button.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.plugin.IPlugin;

@NotProguard
public interface IUser extends IPlugin
{
    int PLUGIN_TYPE = 1;

    // 游戏调用方法
    void login();

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitRoleEvent(HuoUnionUserInfo data);

    void showFloatButton();

    void hideFloatButton();
}
