/*
 * Builds a loading indicator in code: an orange spinning ProgressWheel, alone in a square box or
 * beside a line of white text. Non-empty content text picks the text variant, which has a fixed
 * height and a width that follows the text. The spin starts when the view is attached to a window
 * and is cleared when it is detached. Once the inner root has been laid out, its size is reported
 * as this view's measured size.
 */
package com.zenrotor.huounion.sdk.app.panel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.app.widget.ProgressWheel;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.util.ResolutionUtil;

/**
 * 自定义加载控件
 */
@NotProguard
public class LoadingIndicatorView extends FrameLayout {

    private ProgressWheel vProgress;
    private FrameLayout rootView;
    private TextView tvContent;
    /**
     * True only when the constructor gets non-empty text; it picks the layout branch and stays
     * fixed.
     */
    private boolean hasContent;

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, String content) {
        super(context);
        if (!TextUtils.isEmpty(content)) {
            hasContent = true;
        }
        final int width, height;

        if (!hasContent) {
            // 160 px at the WVGA reference resolution is turned into dp and then into device
            // pixels, giving a square box.
            width = ResolutionUtil.dip2Px(ResolutionUtil.px2dipWithWVGA(160));
            height = ResolutionUtil.dip2Px(ResolutionUtil.px2dipWithWVGA(160));
        } else {
            // The width follows the text.
            width = FrameLayout.LayoutParams.WRAP_CONTENT;
            // The text variant has a fixed height of 92 dp.
            height = ResolutionUtil.dip2Px(92f);
        }

        rootView = new FrameLayout(context);
        FrameLayout.LayoutParams rootViewParams = new FrameLayout.LayoutParams(width, height);
        rootViewParams.gravity = Gravity.CENTER;
        rootView.setLayoutParams(rootViewParams);

        vProgress = new ProgressWheel(context);
        vProgress.setBarColor(Color.parseColor("#F17D17"));//此处设置进度条弧线的颜色
        vProgress.setCircleRadius(ResolutionUtil.dip2Px(24f));//此处设置进度条的半径
        vProgress.setBarWidth(ResolutionUtil.dip2Px(4f));//此处设置进度条的宽度

        if (!hasContent) {
            vProgress.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // The spinner takes half of the box on each side, so a 160 px box gives an 80 px
            // spinner in its centre.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width / 2, height / 2);
            layoutParams.gravity = Gravity.CENTER;
            rootView.addView(vProgress, layoutParams);
        } else {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            rootView.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            ((FrameLayout.LayoutParams) linearLayout.getLayoutParams()).gravity = Gravity.CENTER;

            // In the text variant the spinner is an 18 dp square with a 16 dp left margin.
            final int loadingSize = ResolutionUtil.dip2Px(18f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(loadingSize, loadingSize);
            layoutParams.leftMargin = ResolutionUtil.dip2Px(16f);
            layoutParams.gravity = Gravity.CENTER;
            vProgress.setLayoutParams(layoutParams);

            tvContent = new TextView(context);
            tvContent.setPadding(ResolutionUtil.dip2Px(10f), 0, ResolutionUtil.dip2Px(16f), 0);
            tvContent.setTextColor(Color.WHITE);
            // The size comes from sp2px in pixels, so the unit must be COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.sp2px(14f));
            tvContent.setText(content);

            linearLayout.addView(vProgress);
            linearLayout.addView(tvContent);
        }

        addView(rootView);
    }

    /**
     * 根布局已有尺寸时，直接使用其宽高作为测量结果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the root has a non-zero width and height, normal measuring is used.
        if (rootView != null && rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            setMeasuredDimension(rootView.getWidth(), rootView.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 设置旋转角度变化
        setProgressRotate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a running animation is cleared, and the redraw leaves the wheel in its unrotated
        // state.
        if (vProgress != null && vProgress.getAnimation() != null) {
            vProgress.clearAnimation();
            vProgress.invalidate();
        }
    }

    /**
     * 设置progress旋转的角度
     */
    private void setProgressRotate() {
        // The pivot is the centre, 0.5 of the view's own size; each turn takes 1500 ms, it repeats
        // forever, and the linear interpolator keeps the speed constant.
        RotateAnimation rotateAnim = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // 设置动画执行的时长和开始时间
        rotateAnim.setDuration(1500);
        rotateAnim.setStartOffset(-1);
        // 设置动画执行的次数
        rotateAnim.setRepeatCount(RotateAnimation.INFINITE);
        // 设置匀速旋转
        rotateAnim.setInterpolator(new LinearInterpolator());
        vProgress.startAnimation(rotateAnim);
    }

}
