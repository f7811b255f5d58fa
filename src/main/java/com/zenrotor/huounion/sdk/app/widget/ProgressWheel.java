package com.zenrotor.huounion.sdk.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * A 270 degree arc, centred in the view; LoadingIndicatorView turns it with a rotate animation.
 */
@NotProguard
public class ProgressWheel extends View {

    private static final float SWEEP_ANGLE = 270f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int barColor = Color.BLACK;
    private int circleRadius;
    private int barWidth;

    public ProgressWheel(Context context) {
        super(context);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    /** Radius of the arc's centre line in px. */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        requestLayout();
        invalidate();
    }

    /** Stroke width of the arc in px. */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        requestLayout();
        invalidate();
    }

    /**
     * Wrap content asks for the whole circle with its stroke; a fixed or bounded size from the
     * parent is kept as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = 2 * circleRadius + barWidth + getPaddingLeft() + getPaddingRight();
        int wantedHeight = 2 * circleRadius + barWidth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    /**
     * Draws the arc at the set radius; when the view is smaller than the circle, the radius
     * shrinks so the whole stroke stays inside the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(circleRadius, (Math.min(contentWidth, contentHeight) - barWidth) / 2f);
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(barWidth);
        canvas.drawArc(arcBounds, -90f, SWEEP_ANGLE, false, barPaint);
    }
}
