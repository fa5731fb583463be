/*
 * Text view laid out and drawn turned on its side. onMeasure lets TextView measure with the width
 * and height constraints exchanged, then swaps the result, so a line of text gets a tall, narrow
 * box. onDraw replaces TextView's own drawing and writes the text along a vertical path inside
 * that box.
 */
package com.syterel.views.Views;

import android.support.v7.widget.AppCompatTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Custom text view that gets rotated 90 degrees.
 */
public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView(final Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public VerticalTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VerticalTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // The default colour is used, so state-specific text colours don't apply.
        int textColor = getTextColors().getDefaultColor();

        int paddingBottom = getPaddingBottom(), paddingTop = getPaddingTop();
        int width = getWidth(), height = getHeight();

        TextPaint textPaint = getPaint();
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        float x = width;
        // The baseline sits at 9/11 of the width, so a 44px wide view draws at x = 36.
        x = x * 9 / 11;

        Path path = new Path();
        // The path runs from the bottom padding edge up to the top one, so the text reads bottom
        // to top.
        path.moveTo(x, height - paddingBottom);
        path.lineTo(x, paddingTop);
        canvas.drawTextOnPath(getText().toString(), path, 0, 0, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Here getMeasuredHeight returns the width TextView computed, and getMeasuredWidth the
        // height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
