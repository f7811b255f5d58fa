/*
 * Lets the game react to the player's choice in the privacy dialog.
 */
package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 隐私政策弹窗的结果
 */
@NotProguard
public interface IHuoUnionPrivacyCallback {

    void agreePrivacy();

    void refusePrivacy();
}
