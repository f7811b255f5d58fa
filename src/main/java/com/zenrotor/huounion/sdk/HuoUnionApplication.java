/*
 * Application subclass that forwards app lifecycle events to the HuoUnionSDK singleton.
 * attachBaseContext, onCreate and onConfigurationChanged do their work only in the main process,
 * so secondary processes skip SDK setup. In the main process, attachBaseContext installs MultiDex
 * before the SDK receives the base context.
 */
package com.zenrotor.huounion.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.util.PhoneUtil;

/**
 * 对应用程序Application的代理。
 *
 * @see Application
 */
@NotProguard
@SuppressLint("Registered")
public class HuoUnionApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Other processes of the app return here, so the SDK and the crash handler are set up only
        // in the main process.
        if (!PhoneUtil.isCurrentMainProcess(this)) {
            return;
        }

        HuoUnionSDK.getInstance().onAppCreate(this);
        CrashHandler.getInstance().install();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        if (!PhoneUtil.isCurrentMainProcess(this)) {
            return;
        }

        MultiDex.install(base);
        HuoUnionSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // There is no process check here, unlike the other callbacks, so every process forwards
        // termination.
        HuoUnionSDK.getInstance().onAppTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!PhoneUtil.isCurrentMainProcess(this)) {
            return;
        }

        HuoUnionSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
