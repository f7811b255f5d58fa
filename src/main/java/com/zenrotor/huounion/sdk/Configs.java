/*
 * Holds mutable static defaults, a server base address and an RSA public key, that other code
 * reads and may overwrite at runtime.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 默认应该传值的配置信息
 */
@NotProguard
public class Configs {

    public static String SERVER = "https://api.gameunion.example/v8/";
    /**
     * The key text is joined from several literals, and each piece but the last ends in a space.
     */
    public static String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2Mx9AhN+rRY4CGuxtaxwlqomS " +
            "zyOdiZSzetJz5TdEVU3stmjV+Dw8r3GRw9TPAEhoZQmCNeXTV0RhLfghR4lCFSLp " +
            "W2nf2tagvb5xfbTmojiCQCis2V1lTvgM0X3QBqb8ISnfmQlZhDPUs4ios6eNiE/k " +
            "y6hWJUJruHO7zeWoswIDAQAB";
}
