/*
 * Provides the shared state and draw cycle of a seek bar whose actual drawing is done by
 * subclasses in drawSeekBar. Constructors read the label, colors and bar shape from layout
 * attributes. onMeasure records the measured size and clears needsRefresh, so the next onDraw
 * reloads the paints, theme drawables and a thumb bitmap of that size before passing the canvas
 * on. setLabel and setSwitchType clear the same flag, so their changes are applied on the
 * following draw. An exception while loading or drawing is logged and that frame is skipped rather
 * than thrown.
 */
package app.musicbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.resources2.AttrIds;
import app.resources2.StyleableAttrs;

/**
 * Abstract base class for vertical seek bars.
 * Derived classes do the actual drawing in drawSeekBar.
 */
public abstract class VerticalSeekBarBase extends AppCompatSeekBar {
    public Drawable thumbOn;
    public Drawable thumbOff;
    /**
     * Set by readAttributes from the switchType attribute: value 0 gives Circle, any other value
     * gives Rectangle.
     */
    public BarShape switchType = BarShape.Circle;
    /**
     * Copied from the measured size in onMeasure; onDraw passes it to both loadDrawables and
     * drawSeekBar.
     */
    public int height;
    public int width;
    public Rect thumbBounds = new Rect();
    // allocated in loadDrawables with the measured size
    public Bitmap thumbBitmap;
    public Paint linePaint = new Paint();
    public Paint textPaint = new Paint();
    /**
     * Filled by loadDrawables with the label's bounds at the 10dp text size; left as it was when
     * the label is null or empty.
     */
    public Rect textBounds = new Rect();
    public String label = "";
    /* true once the drawables have been loaded; cleared when they have to be loaded again before the next draw */
    public boolean needsRefresh = false;
    public NinePatchDrawable background;
    public int colorLabel;
    public int colorSeekBarFrom;
    public int colorSeekBarTo;
    public int colorSeekBarOff;

    public VerticalSeekBarBase(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public VerticalSeekBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    public VerticalSeekBarBase(Context context, AttributeSet attrs) {
        // Uses the AppCompat seek bar style attribute as the default style for the widget, but
        // reads this view's own attributes with no default style.
        super(context, attrs, android.support.v7.appcompat.R.attr.seekBarStyle);
        readAttributes(attrs, 0);
    }

    public void loadDrawables(int widthImage, int heightImage) {
        try {
            getResources();
            {

                // The paints take colorLabel as it is at load time, so a later loadColors call
                // only shows after the next reload.
                linePaint.setColor(colorLabel);
                linePaint.setStrokeWidth(1f);

                textPaint.setAntiAlias(true);
                textPaint.setDither(true);

                // check for label
                if (label != null && !label.isEmpty()) {

                    // set up the text paint and measure the label
                    textPaint.setColor(colorLabel);
                    textPaint.setAntiAlias(true);
                    textPaint.setFilterBitmap(true);
                    textPaint.setDither(true);
                    // Text size is 10dp converted to pixels, so textBounds scales with screen
                    // density. The label can be null here because readAttributes stores whatever
                    // getString returns for an absent attribute.
                    textPaint.setTextSize(AppUtils.dpToPx(getContext(), 10));
                    textPaint.getTextBounds(label, 0, label.length(), textBounds);
                }

                // load and set correct drawables based on the current theme
                {

                    int[] slicedIconsResIds = new int[]{AttrIds.attrSeekBarBackground,
                            AttrIds.attrSeekBarThumbOn,
                            AttrIds.attrSeekBarThumbOff
                    };

                    TypedArray ta = getContext().getTheme().obtainStyledAttributes(slicedIconsResIds);
                    // The background attribute must resolve to a nine-patch; any other drawable
                    // type throws here, the exception is logged, and thumbOn, thumbOff and the
                    // bitmap are not updated.
                    background = (NinePatchDrawable) ta.getDrawable(0);
                    thumbOn = ta.getDrawable(1);
                    thumbOff = ta.getDrawable(2);
                    ta.recycle();
                }

                // recycle the old bitmap (if it exists) and create a new one
                {
                    // createBitmap throws for a zero width or height, such as a size not yet
                    // measured, and that exception is logged by the catch below.
                    AppUtils.recycleBitmap(thumbBitmap);
                    // create empty bitmap, suitable to hold the thumb-image
                    thumbBitmap = Bitmap.createBitmap(widthImage, heightImage, Bitmap.Config.ARGB_8888);
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("VerticalSeekBarBase", e);
        }
    }

    /**
     * Resolves four theme attribute ids to colors and overwrites the values read from layout
     * attributes. Indices follow the parameter order: label, bar start, bar end, track. Any
     * attribute the theme does not resolve falls back to opaque black.
     */
    public void loadColors(int attrColorMarkerFrom, int attrProgressBarFrom, int attrProgressBarTo, int attrTrackColor) {

        int[] colors = new int[]{attrColorMarkerFrom,
                attrProgressBarFrom,
                attrProgressBarTo,
                attrTrackColor
        };

        TypedArray color_ta = getContext().getTheme().obtainStyledAttributes(colors);

        try {
            colorLabel = color_ta.getColor(0, 0xFF000000);
            colorSeekBarFrom = color_ta.getColor(1, 0xFF000000);
            colorSeekBarTo = color_ta.getColor(2, 0xFF000000);
            colorSeekBarOff = color_ta.getColor(3, 0xFF000000);
        } finally {
            color_ta.recycle();
        }
    }

    public abstract void drawSeekBar(Canvas canvas, int width, int height, int padding);

    /**
     * Final because the constructors call it, and an overridable call there would run before
     * subclass fields are set.
     */
    public final void readAttributes(AttributeSet attrs, int defStyle) {

        // Read attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.VerticalSeekBar, defStyle, 0);
        try {
            label = a.getString(StyleableAttrs.VerticalSeekBar_label);
            colorLabel = a.getColor(StyleableAttrs.VerticalSeekBar_colorLabel, 0xFF000000);
            colorSeekBarFrom = a.getColor(StyleableAttrs.VerticalSeekBar_colorSeekBarFrom, 0xFF000000);
            colorSeekBarTo = a.getColor(StyleableAttrs.VerticalSeekBar_colorSeekBarTo, 0xFF000000);
            colorSeekBarOff = a.getColor(StyleableAttrs.VerticalSeekBar_colorSeekBarOff, 0xFF000000);
            switchType = a.getInt(StyleableAttrs.VerticalSeekBar_switchType, 0) == 0 ? BarShape.Circle : BarShape.Rectangle;
        } finally {
            a.recycle();
        }
    }

    public String getLabel() {
        return label;
    }

    public BarShape getSwitchType() {
        return switchType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            if (!needsRefresh) {
                loadDrawables(width, height);
                // let set it true the first time
                // because it is actually correctly initialized
                needsRefresh = true;
            }
            final int INIT_VALUE = 0;
            // Subclasses always get padding 0 and the size saved by the last onMeasure.
            drawSeekBar(canvas, width, height, INIT_VALUE);
        } catch (Exception e) {
            AntiquityLog.logException("VerticalSeekBarBase", e);
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Re-applies the size measured by the superclass unchanged, after copying it into width
        // and height for drawing.
        setMeasuredDimension(width, height);
        // reload the drawables with the new size on the next draw
        needsRefresh = false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // width and height are passed swapped for the vertical orientation
        super.onSizeChanged(h, w, oldh, oldw);
    }

    public void setLabel(String value) {
        label = value;
        // Clearing the flag makes the next onDraw measure the new label; no redraw is requested
        // here, so it waits for the next invalidation.
        needsRefresh = false;
    }

    public void setSwitchType(BarShape value) {
        switchType = value;
        // Only the flag is cleared; subclasses see the new shape when the next draw runs.
        needsRefresh = false;
    }

}
