package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * Base of every plugin that PluginManager creates. Each plugin class (or an interface it
 * implements) declares a static int PLUGIN_TYPE that tells its type.
 */
@NotProguard
public interface IPlugin {

    boolean isSupportMethod(String method);
}
