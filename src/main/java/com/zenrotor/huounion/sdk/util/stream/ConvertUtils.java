package com.zenrotor.huounion.sdk.util.stream;

import android.content.Context;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp to pixels with the context's screen density, rounded.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
