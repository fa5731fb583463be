/*
 * Image button whose background drawable is chosen by the backgroundType XML attribute, read once
 * in every constructor. On API 16 and later, changing the enabled state also changes the image's
 * alpha.
 */
package com.syterel.views.Views;

import android.support.v7.widget.AppCompatImageButton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import app.music.AntiquityLog;
import app.resources2.DrawableIds;
import app.resources2.StyleableAttrs;

/**
 * Image button with a selectable background shape that dims its image while disabled.
 */
public class CustomImageButton extends AppCompatImageButton {
    /**
     * 1 picks the circular background; any other value picks the default one.
     */
    public int backgroundType = 0;


    public final void readAttributes(AttributeSet attrs, int defStyle) {
        try {
            TypedArray attrArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CustomImageButton, defStyle, 0);

            try {
                backgroundType = attrArray.getInt(StyleableAttrs.CustomImageButton_backgroundType, 0);
            } finally {
                attrArray.recycle();
            }

            // The background is set after the attribute is read, replacing any background given by
            // the theme or XML.
            setBackgroundResource((backgroundType == 1) ? DrawableIds.custom_image_button_circle_background : DrawableIds.custom_image_button_background);
        } catch (Exception e) {
            AntiquityLog.logException("CustomImageButton", e);
        }
    }

    public CustomImageButton(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        // The two-argument form passes AppCompat's imageButtonStyle to the superclass, while
        // readAttributes is given 0.
        super(context, attrs, android.support.v7.appcompat.R.attr.imageButtonStyle);
        readAttributes(attrs, 0);
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }


    @SuppressLint("NewApi")
    @Override
    public void setEnabled(boolean enabled) {
        // Alpha changes only on a real state change; 127 is about half of 255. Older APIs lack
        // setImageAlpha and keep full opacity.
        if (isEnabled() != enabled && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) setImageAlpha(enabled ? 255 : 127);
        super.setEnabled(enabled);
    }
}
