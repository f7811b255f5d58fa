/*
 * Builds AlertDialogs with a light theme matched to the API level and recolors their buttons when
 * shown. Every factory gets its builder from getThemeAlertBuilder and then passes the dialog to
 * setupNegativeAndPositiveButtonColor. showCallingDialog and showAppSettingDialog show a
 * confirmation before handing off to SystemNavigator, and skip it when the context is not an
 * Activity. The create methods return dialogs that are not yet shown, so the caller must call
 * show.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

public class MaterialDialogUtil {

    /**
     * API 22 and above use the device default light alert theme, 21 uses Material light alert, 11
     * to 20 use Holo light, and anything older uses the plain dialog theme.
     */
    public static AlertDialog.Builder getThemeAlertBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog);
        } else {
            return new AlertDialog.Builder(context, android.R.style.Theme_Dialog);
        }
    }

    /**
     * The context argument is not used. A dialog holds only one show listener, so a listener the
     * caller sets after this call removes the button coloring.
     */
    public static void setupNegativeAndPositiveButtonColor(Context context, AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog1) {
                // Buttons can be fetched only once the dialog is showing, which is why coloring
                // happens here. A button the dialog was built without returns null and is skipped.
                if (dialog1 == null || !(dialog1 instanceof AlertDialog)) {
                    return;
                }

                AlertDialog alertDialog = (AlertDialog) dialog1;// 注意转型
                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (null != negativeButton) {
                    negativeButton.setTextColor(Color.parseColor("#333333"));
                }

                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (null != positiveButton) {
                    positiveButton.setTextColor(Color.parseColor("#459CFD"));
                }
            }
        });
    }

    public static void showCallingDialog(final Context context, final String fullMobile) {
        // Without an Activity to host the dialog, it dials at once with no confirmation.
        if (!(context instanceof Activity)) {
            SystemNavigator.dial(context, fullMobile);
            return;
        }
        // The click handler holds the context only weakly so the dialog does not keep the Activity
        // alive; if it has been collected, the click does nothing.
        final WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        AlertDialog dialog = getThemeAlertBuilder(context)
                .setMessage(fullMobile)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Context subject = contextWeakReference.get();
                        if (null == subject) {
                            return;
                        }
                        SystemNavigator.dial(subject, fullMobile);
                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        setupNegativeAndPositiveButtonColor(context, dialog);

        // Skips showing a window for an Activity that is going away; the dialog is simply dropped.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Same flow as showCallingDialog, but the confirmed action opens the app's settings screen.
     */
    public static void showAppSettingDialog(final Context context, final String message) {
        if (!(context instanceof Activity)) {
            SystemNavigator.appSetting(context);
            return;
        }

        final WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        AlertDialog dialog = getThemeAlertBuilder(context)
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Context subject = contextWeakReference.get();
                        if (null == subject) {
                            return;
                        }
                        SystemNavigator.appSetting(subject);
                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        setupNegativeAndPositiveButtonColor(context, dialog);

        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Both buttons only dismiss, and the dialog can be cancelled with back or an outside tap.
     */
    public static AlertDialog createShowMsg(Context context, String title, String message) {
        return create(context, title, message,
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * Not cancelable, so the user must choose a button; "取消" only dismisses.
     */
    public static AlertDialog createDefaultConfirm(Context context, String title, String message,
                                                   String strPositive, DialogInterface.OnClickListener positiveListener) {
        return create(context, title, message,
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, strPositive, positiveListener, false);
    }

    /**
     * Same as the full overload with isCancelable set to true.
     */
    public static AlertDialog create(Context context, String title, String message,
                                     String strNegative, DialogInterface.OnClickListener negativeListener,
                                     String strPositive, DialogInterface.OnClickListener positiveListener) {
        return create(context, title, message,
                strNegative, negativeListener, strPositive, positiveListener, true);
    }

    /**
     * Returns the dialog unshown; all other create methods end up here or build the same way.
     */
    public static AlertDialog create(Context context, String title, String message,
                                     String strNegative, DialogInterface.OnClickListener negativeListener,
                                     String strPositive, DialogInterface.OnClickListener positiveListener,
                                     boolean isCancelable) {
        AlertDialog dialog = getThemeAlertBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setNegativeButton(strNegative, negativeListener)
                .setPositiveButton(strPositive, positiveListener)
                .create();

        setupNegativeAndPositiveButtonColor(context, dialog);

        return dialog;
    }


    /**
     * The int label is a string resource id, and only a negative button is added.
     */
    public static AlertDialog createNegativeConfirm(Context context, String title, String message,
                                                    int strNegative, DialogInterface.OnClickListener negativeListener,
                                                    boolean isCancelable) {
        AlertDialog dialog = getThemeAlertBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setNegativeButton(strNegative, negativeListener)
                .create();
        setupNegativeAndPositiveButtonColor(context, dialog);
        return dialog;
    }

    /**
     * Positive button only, labelled from a string resource id.
     */
    public static AlertDialog createPositiveConfirm(Context context, String title, String message,
                                                    int strPositive, DialogInterface.OnClickListener positiveListener,
                                                    boolean isCancelable) {
        AlertDialog dialog = getThemeAlertBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(strPositive, positiveListener)
                .create();
        setupNegativeAndPositiveButtonColor(context, dialog);
        return dialog;
    }

    /**
     * Same as the resource-id version, but takes the label as text.
     */
    public static AlertDialog createPositiveConfirm(Context context, String title, String message,
                                                    String strPositive, DialogInterface.OnClickListener positiveListener,
                                                    boolean isCancelable) {
        AlertDialog dialog = getThemeAlertBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(strPositive, positiveListener)
                .create();

        setupNegativeAndPositiveButtonColor(context, dialog);
        return dialog;
    }

    /**
     * The custom view takes the place of a message, and the button labels are fixed to "取消" and
     * "确定".
     */
    public static AlertDialog createDefaultViewConfirm(Context context, String title, View view,
                                                       DialogInterface.OnClickListener negativeListener,
                                                       DialogInterface.OnClickListener positiveListener,
                                                       boolean isCancelable) {
        AlertDialog dialog = getThemeAlertBuilder(context)
                .setTitle(title)
                .setView(view)
                .setCancelable(isCancelable)
                .setNegativeButton("取消", negativeListener)
                .setPositiveButton("确定", positiveListener)
                .create();

        setupNegativeAndPositiveButtonColor(context, dialog);
        return dialog;
    }
}
