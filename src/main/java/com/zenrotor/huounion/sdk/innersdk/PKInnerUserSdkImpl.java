package com.zenrotor.huounion.sdk.innersdk;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;

/**
 * 渠道用户插件 (type 1, from IUser): each call goes to its PKChannelSDK counterpart.
 */
@NotProguard
public class PKInnerUserSdkImpl implements IUser {

    /**
     * Created by PluginManager when the user module inits; starts the channel init.
     */
    public PKInnerUserSdkImpl() {
        PKChannelSDK.getInstance().sdkInitWrapper(HuoUnionSDK.getInstance().getContext());
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void login() {
        PKChannelSDK.getInstance().sdkLogin();
    }

    @Override
    public void switchLogin() {
        PKChannelSDK.getInstance().setSwitchAccount(true);
        PKChannelSDK.getInstance().switchAccount();
    }

    @Override
    public void showAccountCenter() {
        // No counterpart in PKChannelSDK or the channel SDK: its float button (placed at init) is its own.
    }

    @Override
    public void logout() {
        PKChannelSDK.getInstance().sdkLogout();
    }

    @Override
    public void submitRoleEvent(HuoUnionUserInfo data) {
        PKChannelSDK.getInstance().uploadRoleInfo(data);
    }

    @Override
    public void showFloatButton() {
        PKChannelSDK.getInstance().showFloatView();
    }

    @Override
    public void hideFloatButton() {
        PKChannelSDK.getInstance().hideFloatView();
    }
}
