package com.zenrotor.huounion.sdk.util;

import android.util.DisplayMetrics;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

/**
 * Unit conversions with the app's display metrics.
 */
public final class ResolutionUtil {

    /** Density of the 480x800 hdpi (WVGA) screen the sizes were designed on. */
    private static final float WVGA_DENSITY = 1.5f;

    private ResolutionUtil() {
    }

    private static DisplayMetrics metrics() {
        return AppContextHelper.getContext().getResources().getDisplayMetrics();
    }

    public static int dip2Px(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    /**
     * Pixels measured on the WVGA design to dp, e.g. 160 px -> 106.7 dp.
     */
    public static float px2dipWithWVGA(int px) {
        return px / WVGA_DENSITY;
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }
}
