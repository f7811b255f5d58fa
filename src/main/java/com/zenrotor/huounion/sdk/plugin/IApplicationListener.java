/*
 * Callbacks through which the application proxy class named in the developer config hears the
 * application's create, base-context attach and configuration-change steps.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * Application proxy named by HUO_CHANNEL_APP_NAME in the developer config.
 */
@NotProguard
public interface IApplicationListener {

    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Configuration config);
}
