package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.User;

/**
 * Answer of hu/user/login for a channel account. The result is handled on the main thread, as the
 * fetcher shows screens and tells the game.
 */
public class UserVerifyCallback extends BaseServerCallback<User> {

    private final String memId;

    public UserVerifyCallback(String memId) {
        this.memId = memId;
    }

    @Override
    public void onSuccess(final User user, final String msg) {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUserFetcher.onUserVerifySuccess(memId, user);
            }
        });
    }

    @Override
    public void onError(final Result<User> result, String msg) {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUserFetcher.onUserVerifyError(result);
            }
        });
    }
}
