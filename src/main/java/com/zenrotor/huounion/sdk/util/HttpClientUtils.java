/*
 * Builds one shared OkHttpClient, created lazily through a holder class, with interceptors in a
 * fixed order: network check, then SignInterceptor, then optional body logging. The logging flag
 * starts from the HUO_NETWORK_DEBUGGABLE entry in the SDK's meta-data Bundle, and checkLogOpen may
 * then turn it on when a separate log-viewer activity is installed. checkLogOpen also sets the
 * LogUtils console level, so creating this client has the side effect of configuring logging.
 * Connect, write and read timeouts are all 10 seconds.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.NoNetworkException;
import com.zenrotor.huounion.sdk.okhttp3.Interceptor;
import com.zenrotor.huounion.sdk.okhttp3.OkHttpClient;
import com.zenrotor.huounion.sdk.okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * HTTP请求相关
 * <p/>
 * 基于Okhttp3实现的HttpClient
 */
public class HttpClientUtils {

    private OkHttpClient httpClient;
    /**
     * 是否打印网络请求日志，默认false
     */
    boolean networkDebuggable = false;

    /**
     * Runs once, on the first getInstance call, so HuoUnionSDK must already have its meta-data
     * available by then.
     */
    private HttpClientUtils() {

        //读取Debuggable设置
        Bundle metaData = HuoUnionSDK.getInstance().getMetaData();
        // Without the key, or with no Bundle at all, the flag keeps its default of false.
        if (metaData != null && metaData.containsKey("HUO_NETWORK_DEBUGGABLE")) {
            networkDebuggable = metaData.getBoolean("HUO_NETWORK_DEBUGGABLE");
        }

        // Must run before the interceptors are added, because it can force networkDebuggable to
        // true, and that flag decides below whether the logging interceptor is installed.
        checkLogOpen();


        OkHttpClient.Builder builder = new OkHttpClient.Builder();


        // Added first, so when PhoneUtil reports no network the request fails with
        // NoNetworkException before it is signed or logged.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (PhoneUtil.isNetworkAvailable()) {
                    return chain.proceed(chain.request());
                } else {
                    throw new NoNetworkException();
                }
            }
        });

        //加签名拦截器
        builder.addInterceptor(new SignInterceptor());

        //网络请求打印
        if (networkDebuggable) {
            PostmanHttpLoggingInterceptor interceptor = new PostmanHttpLoggingInterceptor();
            interceptor.setLevel(PostmanHttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        httpClient = builder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Holder idiom: instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen only once, even across threads.
     */
    public static class SingletonHolder {

        private static HttpClientUtils instance = new HttpClientUtils();
    }

    public static HttpClientUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 检测是否开启日志的App
     */
    private void checkLogOpen() {

        // When the log app's activity resolves, console output drops to DEBUG, request and
        // response bodies are logged, and WebView debugging is enabled above API 19.
        if (isActivityExists("com.zenrotor.openlogapp", "com.zenrotor.openlogapp.MainActivity")) {
            Log.e("huounion", "log is open!");
            LogUtils.getConfig().setLogSwitch(true);
            LogUtils.getConfig().setConsoleFilter(Log.DEBUG);
            networkDebuggable = true;
            //高于4.4时开启WebView调试
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ChannelFixHideUtil.setWvDebug(true);
            }

        } else {
            // Without that app, logging stays switched on, but only INFO and above reach the
            // console.
            LogUtils.getConfig().setLogSwitch(true);
            LogUtils.getConfig().setConsoleFilter(Log.INFO);
        }
    }

    public static boolean isActivityExists(String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        //能解析到该Activity时返回true
        PackageManager packageManager = AppContextHelper.getContext().getPackageManager();

        // All three lookups must find the activity; any null result or empty list returns false.
        if (packageManager.resolveActivity(intent, 0) == null ||
                intent.resolveActivity(packageManager) == null ||
                packageManager.queryIntentActivities(intent, 0).size() == 0) {

            return false;
        }
        return true;
    }
}
