/*
 * Wraps Android runtime permission checks, permission requests and the handling of their results.
 * hasPermissions asks the package manager about the app's own package. requestPermissions hands
 * the permission array and a request code to ActivityCompat. When the activity later receives the
 * system's answer, it passes it to onRequestPermissionsResult, which sorts the permissions into
 * granted and denied lists and reports them through a PermissionCallbacks implementation. Telling
 * permanent denial apart from ordinary denial relies on each denied permission's rationale flag,
 * so that step needs the activity as well.
 */
package com.zenrotor.huounion.sdk.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.util.v4.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:权限相关工具类
 */


public class PermissionUtil {

    /**
     * 检查是否有权限
     */
    public static boolean hasPermissions(String... perms) {

        // A null array counts as not granted, while an empty array skips the loop and returns
        // true.
        if (perms == null) {
            return false;
        }

        boolean allGranted = true;
        // Stops at the first permission that is not granted; for {A granted, B denied, C} it
        // returns false without checking C.
        for (String perm : perms) {
            boolean isGranted = PackageManager.PERMISSION_GRANTED == AppContextHelper.packageManager().checkPermission(perm, AppContextHelper.packageName());
            if (isGranted) {
                allGranted = true;
            } else {
                allGranted = false;
                break;
            }
        }

        return allGranted;
    }

    /**
     * 永久拒绝权限
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        // Returns true as soon as any single permission reports no rationale flag; an empty list
        // returns false.
        for (String deniedPermission : perms) {
            if (!shouldShowRequestPermissionRationale(activity, deniedPermission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检测权限
     */
    public static void requestPermissions(Activity activity,
                                          String rationale,
                                          int requestCode,
                                          PermissionCallbacks callbacks,
                                          String... perms) {
        // Use default positive/negative button text
        requestPermissions(activity, rationale, android.R.string.ok, android.R.string.cancel,
                requestCode, callbacks, perms);
    }

    /**
     * 检测权限
     */
    @SuppressLint("NewApi")
    public static void requestPermissions(Activity activity,
                                          String rationale,
                                          int positiveButton,
                                          int negativeButton,
                                          int requestCode,
                                          PermissionCallbacks callbacks,
                                          String... perms) {

        // The rationale dialog is never shown; permissions are requested directly
        boolean shouldShowRationale = false;

        if (shouldShowRationale) {
            showRationaleAlertDialog(activity, rationale, positiveButton, negativeButton,
                    requestCode, callbacks, perms);
        } else {
            // The system answers asynchronously, delivering the result to the activity's
            // permission-result callback tagged with this requestCode, which should then be
            // forwarded to onRequestPermissionsResult.
            executePermissionsRequest(activity, perms, requestCode);
        }

    }

    /**
     * 申请权限回调
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionCallbacks callbacks) {
        // Pairs permissions[i] with grantResults[i], so grantResults must be at least as long as
        // permissions.
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // The granted callback fires only when every permission was granted; a mixed result such
        // as {A granted, B denied} calls only a denied-type callback with [B], and empty arrays
        // trigger no callback at all.
        if (!granted.isEmpty() && denied.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }

        if (!denied.isEmpty()) {
            // A single permanently denied entry sends the whole denied list to
            // onPermissionPermanentlyDenied instead of splitting it between the two denied
            // callbacks.
            if (somePermissionPermanentlyDenied(activity, denied)) {
                callbacks.onPermissionPermanentlyDenied(requestCode, denied);
            } else {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    private static void showRationaleAlertDialog(
            final Activity mainActivity,
            String rationale,
            int positiveButton,
            int negativeButton,
            final int requestCode,
            final PermissionCallbacks callback,
            final String... permissions
    ) {
        // Being non-cancelable, the dialog closes only through a button: positive goes on to the
        // system request, negative reports every listed permission as denied without asking the
        // system.
        new AlertDialog.Builder(mainActivity)
                .setCancelable(false)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executePermissionsRequest(mainActivity, permissions, requestCode);
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Arrays.asList gives a fixed-size list view backed by the permissions
                        // array.
                        callback.onPermissionsDenied(requestCode, Arrays.asList(permissions));
                    }
                })
                .create()
                .show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRequestPermissionRationale(Activity activity, String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void executePermissionsRequest(Activity activity, String[] perms,
                                                  int requestCode) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /**
     * 权限回调
     */
    public interface PermissionCallbacks {
        /**
         * 权限允许
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * 权限拒绝
         */
        void onPermissionsDenied(int requestCode, List<String> perms);

        /**
         * 权限被永久拒绝
         */
        void onPermissionPermanentlyDenied(int requestCode, List<String> perms);
    }
}
