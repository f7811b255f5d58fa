package com.zenrotor.huounion.sdk.util;

import java.util.Properties;

/**
 * The developer settings read from assets/huounion_developer_config.properties.
 */
public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties == null ? new Properties() : properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    /**
     * The value, or null when the key is absent.
     */
    public String getString(String key) {
        return properties.getProperty(key);
    }

    /**
     * Integer.parseInt of the trimmed value (NumberFormatException when absent or not a number).
     */
    public int getInt(String key) {
        String value = getString(key);
        if (value == null) {
            throw new NumberFormatException("no value for " + key);
        }
        return Integer.parseInt(value.trim());
    }

    /**
     * "true" in any case gives true, any other value false; defaultValue when absent.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
