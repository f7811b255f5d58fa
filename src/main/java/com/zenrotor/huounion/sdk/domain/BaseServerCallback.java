/*
 * Turns a Retrofit reply carrying a Result envelope into two hooks: onSuccess for server code 200,
 * and onError for every other outcome. Non-2xx HTTP replies and transport failures reach onError
 * as a locally built Result with code -1. Code 1002 skips onError: the server message is shown as
 * a toast and the user logout path runs with type -1.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.retrofit2.Call;
import com.zenrotor.huounion.sdk.retrofit2.Callback;
import com.zenrotor.huounion.sdk.retrofit2.Response;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;

public abstract class BaseServerCallback<T> implements Callback<Result<T>> {


    public abstract void onSuccess(T resultData, String msg);

    /**
     * Default shows msg as a toast; subclasses override this to handle errors their own way or to
     * silence them.
     */
    public void onError(Result<T> result, String msg) {
        ToastUtils.show(msg);
    }


    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        if (response.isSuccessful()) {
            Result<T> result = response.body();
            if (result.code == 200) {
                onSuccess(result.data, result.msg);
            } else if(result.code == 1002){
                ToastUtils.show(result.msg);
                HuoUnionUserFetcher.onLogoutFinished(-1);
            } else {
                onError(result, result.msg);
            }
        } else {
            submitError("格式解析出错，请稍后重试");
        }
    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable e) {
        e.printStackTrace();
        if (e instanceof NoNetworkException) {
            submitError("网络不给力哦，请检查网络设置");
        } else {
            submitError("服务器忙，请稍后重试");
        }
    }

    /**
     * Code -1 lets onError tell errors built here apart from codes the server returned.
     */
    private void submitError(String msg) {
        Result<T> result = new Result<>();
        result.code = -1;
        result.msg = msg;
        onError(result, result.msg);
    }

}
