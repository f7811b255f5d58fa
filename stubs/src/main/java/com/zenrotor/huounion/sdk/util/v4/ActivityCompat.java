// Stand-in for the relocated support-library ActivityCompat (not the real thing): it hands each call on
// to the Activity's own runtime-permission methods (API 23+).
package com.zenrotor.huounion.sdk.util.v4;

import android.app.Activity;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
