package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IPlugin;

/**
 * 支付插件 (type 2; the backup pay plugins declare type 4). Results go to HuoUnionPayFetcher.
 */
@NotProguard
public interface IPay extends IPlugin {
    int PLUGIN_TYPE = 2;

    void pay(PayInfoWrapper payInfoWrapper, UserToken token);
}
