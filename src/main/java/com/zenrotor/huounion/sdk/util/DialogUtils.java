/*
 * Null-tolerant hide and dismiss helpers, plus a helper that shows a title-less, non-cancelable,
 * wrap-content dialog. The caller keeps the returned dialog and passes it back to reuse it.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    /**
     * 只是简单的隐藏Dialog
     */
    public static void hideDialogSecurely(Dialog dialog) {
        if (null != dialog) {
            // hide keeps the dialog so it can be shown again, unlike dismiss.
            dialog.hide();
        }
    }

    public static void dismissDialogSecurely(Dialog dialog) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * 
     * @param context
     *            上下文对象
     * @param dialog
     *            要显示的dialog对象，可为null
     * @param builder
     *            用于返回要显示在Dialog中的view的builder
     * @param bgResId
     *            dialog背景图片id
     * @return dialog对象
     */
    public static Dialog showWrapContentDialog(Context context, Dialog dialog,
                                               DialogUtils.ContentViewBuilder builder, int bgResId) {

        // 是否需要执行设置view操作
        boolean needSetContentView = false;
        // Only a newly created dialog is configured. A dialog passed in is just shown, and builder
        // and bgResId are not used, so builder may be null in that case.
        if (null == dialog) {
            dialog = new Dialog(context);
            needSetContentView = true;

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(lp);
        }

        dialog.show();

        // Content view and background are applied once, for a new dialog, after show() has run.
        if (needSetContentView) {
            dialog.setContentView(builder.build());
            dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(bgResId));
        }

        return dialog;
    }

    public static interface ContentViewBuilder {
        public View build();
    }
}
