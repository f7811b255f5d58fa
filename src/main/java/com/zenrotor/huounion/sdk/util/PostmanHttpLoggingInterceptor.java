/*
 * Logs HTTP traffic when its level is BODY. It writes the request line and form fields, lets the
 * chain run, then writes the status, the elapsed milliseconds and up to 256 KiB of the body, all
 * under the tag "http". At NONE, the default, requests pass straight through and nothing is
 * logged.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.okhttp3.FormBody;
import com.zenrotor.huounion.sdk.okhttp3.Interceptor;
import com.zenrotor.huounion.sdk.okhttp3.Request;
import com.zenrotor.huounion.sdk.okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Logs each request (method, URL, form fields one "name:value" a line, as Postman's bulk edit
 * takes them) and its response (code, time, body) through LogUtils.
 */
public class PostmanHttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "http";
    /** Longest response body logged. */
    private static final long MAX_BODY = 256 * 1024;

    public enum Level {
        /** Nothing is logged. */
        NONE,
        /** Request and response with their bodies. */
        BODY
    }

    /**
     * volatile, so a level set on one thread is seen by requests running on other threads.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                sb.append('\n').append(form.name(i)).append(':').append(form.value(i));
            }
        }
        LogUtils.i(TAG, sb.toString());

        // Timing starts after the request is logged, so only the call down the chain is measured.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and then rethrown, so callers still get the IOException.
            LogUtils.i(TAG, "<-- HTTP FAILED " + request.url() + ": " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // peekBody copies at most MAX_BODY bytes into a separate body and leaves the response's
        // own body unread for the caller.
        LogUtils.i(TAG, "<-- " + response.code() + ' ' + request.url() + " (" + ms + "ms)\n"
                + response.peekBody(MAX_BODY).string());
        return response;
    }
}
