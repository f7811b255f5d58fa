/*
 * Share plugin contract; PluginManager reads PLUGIN_TYPE 3 to map a configured class to this type.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.os.Bundle;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 分享插件 (type 3). Results go to HuoUnionSDK.getGameShareCallback().
 */
@NotProguard
public interface IShare extends IPlugin {
    int PLUGIN_TYPE = 3;

    void share(int platform, Bundle params);

    void share(Bundle params);

    void onDestroy();
}
