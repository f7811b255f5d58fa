/*
 * Compile-time constants for this SDK build: application id, debug flag, build type, flavor,
 * version code and name, an embedded public key and the base address for network calls.
 */
package com.zenrotor.huounion.sdk;

/**
 * SDK构建常量
 */

public final class BuildInfo {

	public static final String APPLICATION_ID = "com.zenrotor.huounion.sdk";
	/**
	 * DEBUG and BUILD_TYPE are static final, so any change to them needs a rebuild.
	 */
	public static final boolean DEBUG = false;

	public static final String BUILD_TYPE = "release";
	
	public static final String FLAVOR = "";

	public static final int VERSION_CODE = 1008;

	public static final String VERSION_NAME = "1.0.8";

	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2Mx9AhN+rRY4CGuxtaxwlqomS zyOdiZSzetJz5TdEVU3stmjV+Dw8r3GRw9TPAEhoZQmCNeXTV0RhLfghR4lCFSLp W2nf2tagvb5xfbTmojiCQCis2V1lTvgM0X3QBqb8ISnfmQlZhDPUs4ios6eNiE/k y6hWJUJruHO7zeWoswIDAQAB";

	public static final String API_URL = "https://api.example/v8/";
}
