/*
 * Keeps one process-wide Application so that code without a Context can reach assets, the package
 * name and the PackageManager. init must run first: before it, application() returns null and the
 * other getters throw NullPointerException.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

/**
 * Holds the game's Application for code that has no Context of its own. HuoUnionSDK.onAppCreate
 * calls init.
 */
public class AppContextHelper {

    /**
     * volatile, so a value set by init on one thread is seen by readers on other threads.
     */
    private static volatile Application application;

    private AppContextHelper() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application application() {
        return application;
    }

    public static Context getContext() {
        return application();
    }

    public static AssetManager assets() {
        return application().getAssets();
    }

    public static String packageName() {
        return application().getPackageName();
    }

    public static PackageManager packageManager() {
        return application().getPackageManager();
    }
}
