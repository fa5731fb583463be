/*
 * Image view that, after each measurement, turns four fractional offsets read from XML into
 * margins proportional to its own measured size. The left and right fractions scale the width, the
 * top and bottom fractions scale the height, and the margins are applied only when the layout
 * params support them.
 */
package com.syterel.views.Views;

import android.support.v7.widget.AppCompatImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.music.AntiquityLog;
import app.resources2.StyleableAttrs;

/**
 * Custom view that sets its margins as fractions of its own measured size.
 */
public class CoverMaskView extends AppCompatImageView {
    /**
     * Each offset is a fraction of the measured size; the default of 0 gives no margin.
     */
    public float offsetTop;
    public float offsetLeft;
    public float offsetBottom;
    public float offsetRight;


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            int width = getMeasuredWidth(), height = getMeasuredHeight();
            // Products are truncated to whole pixels: width 400 with offsetLeft 0.1 gives a 40px
            // left margin, and height 250 with offsetTop 0.05 gives 12px.
            int leftMargin = (int)(offsetLeft * width),
                    topMargin = (int)(offsetTop * height);
            int rightMargin = (int)(offsetRight * width),
                    bottomMargin = (int)(offsetBottom * height);

            // A parent whose layout params lack margins leaves the view unchanged.
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                // Requests another layout so the parent places the view with the new margins.
                requestLayout();
            }
        } catch (Exception e) {
            AntiquityLog.logException("CoverMaskView", e);
        }
    }


    public final void readAttributes(AttributeSet attrs, int defStyle) {
        try {
            // defStyleRes is 0, so only the style attribute and the XML attributes supply values.
            TypedArray attrArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CoverMaskView, defStyle, 0);
            try {
                offsetTop = attrArray.getFloat(StyleableAttrs.CoverMaskView_offsetTop, 0);
                offsetLeft = attrArray.getFloat(StyleableAttrs.CoverMaskView_offsetLeft, 0);
                offsetBottom = attrArray.getFloat(StyleableAttrs.CoverMaskView_offsetBottom, 0);
                offsetRight = attrArray.getFloat(StyleableAttrs.CoverMaskView_offsetRight, 0);
            } finally {
                attrArray.recycle();
            }
        } catch (Exception e) {
            AntiquityLog.logException("CoverMaskView", e);
        }
    }

    public CoverMaskView(Context context) {
        super(context, null, 0);
        readAttributes(null, 0);
    }

    public CoverMaskView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(attrs, 0);
    }

    public CoverMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }
}
