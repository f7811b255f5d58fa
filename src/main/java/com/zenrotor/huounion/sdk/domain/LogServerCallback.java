/*
 * Discards successes and errors, silencing the base error toast; code 1002 still logs the user
 * out.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.domain.pojo.Result;

public class LogServerCallback<T> extends BaseServerCallback<T> {


    @Override
    public void onSuccess(T resultData, String msg) {

    }

    @Override
    public void onError(Result<T> result, String msg) {

    }
}
