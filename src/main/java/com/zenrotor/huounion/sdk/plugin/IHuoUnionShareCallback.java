package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 分享结果, -1 when no share plugin is configured.
 */
@NotProguard
public interface IHuoUnionShareCallback {

    void onResult(int code);
}
