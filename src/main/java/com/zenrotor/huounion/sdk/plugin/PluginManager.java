package com.zenrotor.huounion.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.Constants;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.util.CloseUtils;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.stream.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the plugin config (assets huounion_plugin_config.xml: string entries whose values are
 * plugin class names) and creates each plugin on its first use. A class's type is its static
 * PLUGIN_TYPE, found with Class.getField, so a constant inherited from an interface counts.
 */
@NotProguard
public class PluginManager {

    public static PluginManager getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static PluginManager instance = new PluginManager();
    }

    // type -> plugin class name, and type -> created plugin
    private final Map<Integer, String> pluginClasses = new HashMap<>();
    private final Map<Integer, IPlugin> plugins = new HashMap<>();

    private PluginManager() {
    }

    /**
     * Runs in attachBaseContext, before the global context exists, so it reads the assets of the
     * context it is given. The first class named for a type wins.
     */
    public synchronized void init(Context context) {
        pluginClasses.clear();
        plugins.clear();
        Map<String, String> config = new LinkedHashMap<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(Constants.HS_ASSERT_CONFIG_PLUGIN);
            StreamUtil.XMLToStringMap(config, in);
        } catch (IOException e) {
            LogUtils.i("no plugin config: " + Constants.HS_ASSERT_CONFIG_PLUGIN);
        } finally {
            CloseUtils.closeIO(in);
        }
        for (String className : config.values()) {
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            className = className.trim();
            try {
                int type = Class.forName(className).getField("PLUGIN_TYPE").getInt(null);
                if (!pluginClasses.containsKey(type)) {
                    pluginClasses.put(type, className);
                }
                LogUtils.i("plugin type=" + type + " class=" + className);
            } catch (Exception | LinkageError e) {
                LogUtils.e("plugin not usable: " + className + " " + e);
            }
        }
    }

    /**
     * @return the plugin of that type, created with its no-argument constructor on first use;
     * null when no class has that type or it cannot be created (tried again on the next call)
     */
    public synchronized IPlugin getPlugin(int type) {
        IPlugin plugin = plugins.get(type);
        if (plugin != null) {
            return plugin;
        }
        String className = pluginClasses.get(type);
        if (className == null) {
            return null;
        }
        try {
            plugin = (IPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
            plugins.put(type, plugin);
        } catch (Exception | LinkageError e) {
            LogUtils.e("plugin create failed: " + className + " " + e);
        }
        return plugin;
    }
}
