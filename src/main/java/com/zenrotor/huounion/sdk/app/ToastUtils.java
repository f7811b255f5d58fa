/*
 * Shows toasts from any thread by posting to the main thread through the SDK. One shared Toast is
 * kept, so each new message cancels the one still showing. Null or empty text is ignored, and the
 * format overloads build the text with String.format first.
 */
package com.zenrotor.huounion.sdk.app;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * Toast 工具类
 */
@NotProguard
public class ToastUtils {

    /**
     * The last toast shown; it is read and replaced only inside the main-thread runnable.
     */
    public static Toast instance;

    private ToastUtils() {
        // The class is only a set of static helpers, so building an instance throws.
        throw new AssertionError();
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(final CharSequence text, final int duration) {
        if (!TextUtils.isEmpty(text)) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (instance != null) {
                        instance.cancel();
                    }
                    // The toast is created with empty text, and the real text is set on the next
                    // line.
                    instance = Toast.makeText(AppContextHelper.getContext(), "", duration);
                    instance.setText(text);
                    instance.show();
                }
            });
        }
    }

    public static void show(String text, Object... args) {
        show(String.format(text, args), Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration, Object... args) {
        show(String.format(text, args), duration);
    }
}
