package com.zenrotor.huounion.sdk.innersdk;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.sdk.user.RKLoginActivity;

/**
 * 过签时的网页用户插件 (created by name in HuoUnionUser): login on the union server's web page.
 */
@NotProguard
public class RKInnerUserImpl implements IUser {

    /**
     * No channel SDK to start: the channel init is reported as done.
     */
    public RKInnerUserImpl() {
        HuoUnionAppFetcher.onResult(1, "初始化成功");
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void login() {
        openLoginPage(0);
    }

    @Override
    public void switchLogin() {
        openLoginPage(1);
    }

    private void openLoginPage(int switchLogin) {
        RKLoginActivity.start(HuoUnionSDK.getInstance().getContext(), HuoUnionSDK.getInstance().getLogin_url(), switchLogin);
    }

    @Override
    public void showAccountCenter() {
        // The web login has no account centre to show.
    }

    @Override
    public void logout() {
        HuoUnionUserFetcher.onLogoutFinished(0);
    }

    /**
     * The role has already reached hu/user/uprole before this is called.
     */
    @Override
    public void submitRoleEvent(HuoUnionUserInfo data) {
        HuoUnionUserFetcher.onSubmitRoleEventResult(1, "提交成功");
    }

    @Override
    public void showFloatButton() {
        // The web login has no float button.
    }

    @Override
    public void hideFloatButton() {
        // The web login has no float button.
    }
}
