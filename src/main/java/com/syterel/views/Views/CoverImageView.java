/*
 * Square image view whose side comes from its measured height or, in the other extend mode, its
 * measured width. The side can be capped by a fraction of an anchor view's size and is then shrunk
 * by an offset fraction. readAttributes fills the four sizing fields from XML in every
 * constructor, and onMeasure applies them after the default measurement and reports the final side
 * to every registered size listener.
 */
package com.syterel.views.Views;

import android.support.v7.widget.AppCompatImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.music.AntiquityLog;
import app.debounce.ListenerList;
import app.player.fragment.CoverSizeListener;
import app.resources2.StyleableAttrs;
import app.music.views.utils.lookup.ViewLookup;

import java.util.ArrayList;

/**
 * Custom square image view that sizes itself relative to an optional anchor view and notifies its size listeners.
 */
public class CoverImageView extends AppCompatImageView {
    public interface SizeListener { void onSizeChanged(View view, int width, int height); }
    public class SizeListenerList extends ListenerList<SizeListener> {
        public void dispatchSizeChanged(View view, int w, int h) {
            // Items are iterated as CoverSizeListener; a null list means no listener has
            // registered.
            if (items != null) for (CoverSizeListener item : (ArrayList<CoverSizeListener>)(ArrayList)items) {
                item.onSizeChanged(view, w, h); }
        }
    }


    /**
     * 0 sizes the square from the measured height and caps it by the anchor's width; any other
     * value uses the measured width and the anchor's height.
     */
    public int extendMode;
    /**
     * Fraction of the side removed after capping; 0.1 makes the side 10% smaller.
     */
    public float extendOffset;
    /**
     * Resource id of the anchor view, or -1 for none.
     */
    public int extendAnchorId;
    /**
     * Fraction of the anchor's size that the side may not exceed; 0 or less turns the cap off.
     */
    public float extendAnchorLimit;
    public SizeListenerList sizeListeners = new SizeListenerList();


    public final View findAnchorView(int viewId) {
        View view = null;
        // ViewLookup searches only when an id was set.
        if (viewId != -1) view = ViewLookup.find(this, viewId);
        return view;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            if (extendMode == 0) {
                int height = getMeasuredHeight();
                View anchor = findAnchorView(extendAnchorId);
                // Uses the anchor's current width, which is 0 before the anchor has been laid out.
                // Example: height 900, anchor width 1080 and limit 0.33 give min(900, 356) = 356,
                // and offset 0.1 then gives 356 - 35 = 321.
                if (anchor != null && extendAnchorLimit > 0.0f) height = Math.min(height, (int)(anchor.getWidth() * extendAnchorLimit));
                height = height - (int)(height * extendOffset);

                // Both dimensions get the same value, so this branch always yields a square.
                setMeasuredDimension(height, height);
                // Listeners are called on every measure pass, not only when the size changes.
                sizeListeners.dispatchSizeChanged(this, height, height);
            }
            else {
                int width = getMeasuredWidth();
                View anchor = findAnchorView(extendAnchorId);
                // Same steps as above, with the axes swapped.
                if (anchor != null && extendAnchorLimit > 0.0f) width = Math.min(width, (int)(anchor.getHeight() * extendAnchorLimit));
                width = width - (int)(width * extendOffset);

                setMeasuredDimension(width, width);
                sizeListeners.dispatchSizeChanged(this, width, width);
            }
        } catch (Exception e) {
            AntiquityLog.logException("CoverImageView", e);
        }
    }


    public final void readAttributes(AttributeSet attrs, int defStyle) {
        try {
            TypedArray attrArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CoverImageView, defStyle, 0);
            try {
                extendMode = attrArray.getInt(StyleableAttrs.CoverImageView_extendMode, 0);
                extendOffset = attrArray.getFloat(StyleableAttrs.CoverImageView_extendOffset, 0);
                extendAnchorId = attrArray.getResourceId(StyleableAttrs.CoverImageView_extendAnchorId, -1);
                // Defaults are mode 0, no offset, no anchor and a 0.33 cap.
                extendAnchorLimit = attrArray.getFloat(StyleableAttrs.CoverImageView_extendAnchorLimit, 0.33F);
            } finally {
                attrArray.recycle();
            }
        } catch (Exception e) {
            AntiquityLog.logException("CoverImageView", e);
        }
    }

    public CoverImageView(Context context) {
        super(context, null, 0);
        readAttributes(null, 0);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(attrs, 0);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }
}
