package com.zenrotor.huounion.sdk.util;

/**
 * Type of BaseInfoMap's data field, which nothing reads or writes.
 */
public class PhoneInfo {
}
