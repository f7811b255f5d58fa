package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * An application proxy that also hears the application's terminate call.
 */
@NotProguard
public interface IApplicationPlusListener extends IApplicationListener {

    void onProxyTerminate();
}
