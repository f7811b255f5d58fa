package com.zenrotor.huounion.sdk.app.panel;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.util.MResource;

/**
 * Base of the SDK's own dialogs, themed with the style huo_sdk_custom_dialog.
 */
@NotProguard
public class BasePanel extends Dialog {

    public BasePanel(Context context) {
        super(context, MResource.getIdByName(context, "R.style.huo_sdk_custom_dialog"));
    }

    /**
     * Makes the window 85% as wide as the smaller screen side, so the panel has the same width in
     * portrait and landscape. Call it after setContentView.
     */
    protected void dialogWidth() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.85f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
