/*
 * Gathers the SDK's shared constants: a log tag, integer codes for plugin kinds, the names of two
 * asset files read for settings, property keys, and mutable policy links and a flag.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 定义可能更改的常量
 */
@NotProguard
public class Constants {

    /**
     * 全局的Tag
     */
    public static final String SDK_TAG = "HUO_SDK";

    /**
     * 用户
     */
    public static final int PLUGIN_TYPE_USER = 1;
    /**
     * 支付
     */
    public static final int PLUGIN_TYPE_PAY = 2;
    /**
     * The plugin codes run from 1 to 7 with no repeats, so each plugin kind maps to exactly one
     * number.
     */
    public static final int PLUGIN_TYPE_SHARE = 3;
    /**
     * 支付补单
     */
    public static final int PLUGIN_TYPE_BACKUP_PAY = 4;
    /**
     * 用户补单
     */
    public static final int PLUGIN_TYPE_BACKUP_LOGIN = 5;
    /**
     * Test pay and test login get their own codes, kept apart from the real pay code 2 and user
     * code 1.
     */
    public static final int PLUGIN_TYPE_TEST_PAY = 6;
    public static final int PLUGIN_TYPE_TEST_LOGIN = 7;

    /**
     * Assets中的开发者配置文件
     */
    public static final String HS_ASSERT_CONFIG_PROPERTY = "huounion_developer_config.properties";
    /**
     * The plugin config asset is an XML file, unlike the properties file above.
     */
    public static final String HS_ASSERT_CONFIG_PLUGIN = "huounion_plugin_config.xml";
    //  在AssetsProperties中的key
    static final String ASSERT_CHANNEL_APP_NAME = "HUO_CHANNEL_APP_NAME";
    public static final String DEFAULT_PKG_NAME = "com.zenrotor.huounion";
    /**
     * These keys are package-private, so only code in this package can read them.
     */
    static final String ASSERT_DEBUG_MODE = "debug_mode";

    /**
     * 用户协议，政策相关地址
     */
    public static String USER_POLICY_URL = "";
    public static String USER_PROTOCOL_URL = "";
    public static String USER_THIRD_PLATFORM_URL = "";
    /**
     * Unlike the fields above, these are not final and start empty or false, so they can be
     * assigned at runtime.
     */
    public static boolean USER_POLICY_HAS_CALLBACK = false;
}
