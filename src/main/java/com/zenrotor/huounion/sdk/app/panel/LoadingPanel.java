/*
 * Shows a spinner dialog built in code rather than from a layout: onCreate wraps the message in a
 * LoadingIndicatorView on a dark rounded background and sizes the window to fit it.
 */
package com.zenrotor.huounion.sdk.app.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.util.ResolutionUtil;

/**
 * Not cancelable loading dialog: a spinner, and the message beside it when one is given.
 */
@NotProguard
public class LoadingPanel extends BasePanel {

    private final String message;

    public LoadingPanel(Context context, String message) {
        super(context);
        this.message = message;
        // Neither the back key nor a touch outside closes the dialog, so whoever shows it must
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingIndicatorView indicatorView = new LoadingIndicatorView(getContext(), message);
        // A dark rounded box behind the spinner, so the white text stays readable.
        GradientDrawable background = new GradientDrawable();
        // The alpha byte B3 keeps the black partly see-through.
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(ResolutionUtil.dip2Px(8f));
        indicatorView.setBackground(background);
        setContentView(indicatorView);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible. Wrap-content
            // then sizes the window to the indicator instead of BasePanel's 85% width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
