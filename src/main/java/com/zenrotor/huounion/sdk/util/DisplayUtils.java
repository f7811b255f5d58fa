package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

/**
 * Screen size in pixels, as the app's resources report it (it follows the current orientation).
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth() {
        return AppContextHelper.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContextHelper.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
