/*
 * Draws a vertical tab column over its child views: horizontal dividers between tabs, a nine-patch
 * indicator sliding behind the selected tab, and a tinted icon with a centered label in each tab.
 * initViews builds the layout values, paints and drawables lazily on the first onDraw from the
 * strip's size at that time. setScrollPosition stores the selected index and the fraction toward
 * the next tab and requests a redraw, which moves the indicator vertically and blends the tab
 * colors. With left gravity the shadow is drawn, the indicator comes from a cached mirrored
 * bitmap, and icons and labels shift left instead of right.
 */
package app.widget.tabs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.resources2.AppDimens;
import app.resources2.DrawableIds;

public class VerticalSlidingTabStrip extends LinearLayout {

    public int stripWidth;
    public int stripHeight;
    /**
     * Fraction toward the next tab, set by setScrollPosition; values above 0 move the indicator
     * and blend colors.
     */
    public float positionOffset;
    public int selectedPosition;

    public int colorOff = Color.BLACK;
    public int colorOn = Color.BLACK;
    public int colorSplitter = Color.BLACK;
    public Paint textPaint;

    public int imageSize;
    public int fontSize;
    public int padding;
    public Paint dividerPaint;
    public Drawable shadowDrawable;
    // tab header information
    public TabHeader[] headers;
    // divider geometry
    public int indicatorLeft;
    public int indicatorWidth;

    // tab background
    // 9-patch drawable to render the background of the tab
    public int tabForegroundResId = -1;
    public NinePatchDrawable indicatorBackground;
    /**
     * Raw gravity bits kept for drawing; drawStrip only tests whether the LEFT bits are all set.
     */
    public int gravity;
    // mirrored tab background, cached for left gravity
    public Bitmap indicatorBitmap;

    public VerticalSlidingTabStrip(Context context) {
        super(context, null);
        super.setOrientation(LinearLayout.VERTICAL);
        setWillNotDraw(false);
    }

    public final void drawStrip(Canvas canvas) {

        Resources r = getResources();
        // draw shadow on left gravity
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            // The test matches any gravity that contains all bits of Gravity.LEFT, which includes
            // START and FILL_HORIZONTAL.
            shadowDrawable.draw(canvas);
        }

        // Draw the tab strip, using the view's child tabs.
        final int childCount = getChildCount();
        if (childCount > 0) {
            // draw dividers
            for (int i = 0; i < childCount - 1; i++) {
                View currentTab = getChildAt(i);
                dividerPaint.setColor(colorSplitter);
                // Each divider sits 2 * padding above its tab's bottom, 8 pixels with padding 4;
                // the last tab gets none.
                canvas.drawLine(indicatorLeft, currentTab.getBottom() - padding * 2, indicatorLeft + indicatorWidth, currentTab.getBottom() - padding * 2, dividerPaint);
            }
            // bounds of the selected tab
            View selectedTitle = getChildAt(selectedPosition);
            // Horizontal bounds come from the selected tab only. The indicator later extends 4 *
            // padding above it and 2 * padding below it, and starts 2 * padding in from its left
            // edge.
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int top = selectedTitle.getTop();
            int bottom = selectedTitle.getBottom();
            // while scrolling, interpolate the bounds towards the next tab
            if (positionOffset > 0.f && selectedPosition < getChildCount() - 1) {
                // Get the next tab view
                View nextTitle = getChildAt(selectedPosition + 1);
                // Calculate view bounds.
                top = (int) (positionOffset * nextTitle.getTop() +
                        (1.f - positionOffset) * top);
                // Example: offset 0.5, selected top 0 and bottom 100, next tab 100 to 200, gives
                // top 50 and bottom 150; left and right stay those of the selected tab.
                bottom = (int) (positionOffset * nextTitle.getBottom() +
                        (1.f - positionOffset) * bottom);
            }
            // nine patch
            if (indicatorBackground != null) {
                // indicator bounds
                Rect bounds = new Rect(left + (2 * padding), top - (4 * padding), right, bottom + (2 * padding));
                // check gravity
                if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                    // check if bitmap exists
                    if (indicatorBitmap == null || indicatorBitmap.isRecycled()) {
                        // convert drawable to bitmap
                        Rect flippedBounds = new Rect(0, 0, bounds.width(), bounds.height());
                        // create bitmap
                        indicatorBitmap = Bitmap.createBitmap(flippedBounds.width(), flippedBounds.height(), Bitmap.Config.ARGB_8888);
                        // The bitmap is created once, at the bounds size of that moment, and
                        // reused until it is recycled; later draws scale it into whatever bounds
                        // they compute.
                        Canvas recycle = new Canvas(indicatorBitmap);
                        // create transformation matrix
                        Matrix flipMatrix = new Matrix();
                        // Scaling x by -1 around the bitmap's center mirrors the nine-patch
                        // horizontally: in a 200-wide bitmap, x 0 maps to 200 and 200 maps to 0.
                        flipMatrix.preScale(-1.f, 1.f, flippedBounds.width() / 2, flippedBounds.height() / 2);
                        recycle.setMatrix(flipMatrix);
                        // render to bitmap
                        indicatorBackground.setBounds(flippedBounds);
                        indicatorBackground.draw(recycle);
                        // unlink canvas and bitmap object
                        recycle.setBitmap(null);
                    }
                    // left gravity draws the mirrored background shifted to the left
                    bounds.offset(-(2 * padding), 0);
                    // A null source rectangle draws the whole bitmap. The offset moves the
                    // destination back by 2 * padding, so its left edge lines up with the selected
                    // tab's left edge.
                    canvas.drawBitmap(indicatorBitmap, null, bounds, null);
                } else {
                    indicatorBackground.setBounds(bounds);
                    // Other gravities draw the nine-patch directly, starting 2 * padding right of
                    // the tab's left edge.
                    indicatorBackground.draw(canvas);
                }
            }
            if (positionOffset == 0) {
            }
            if (headers != null) {
                int mult = 1;
                // draw icons
                for (int i = 0; i < childCount; i++) {
                    View currentTab = getChildAt(i);
                    // get header information
                    TabHeader thisHeader = headers[i];
                    // in case of left gravity, mirror x offset
                    mult = 1;
                    // check gravity
                    if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                        // mult flips the 2 * padding horizontal shift: with padding 4, icons and
                        // labels move 8 pixels left of center for left gravity and 8 pixels right
                        // otherwise.
                        mult = -1;
                    }
                    // center icon and label inside the tab
                    int imageX = mult * (2 * padding) + (currentTab.getWidth() - imageSize) / 2;
                    // Same vertical centering as the horizontal strip; the icon is then drawn
                    // padding pixels higher, and the label baseline sits imageY above the tab
                    // bottom.
                    int imageY = (currentTab.getHeight() - (imageSize + fontSize + padding)) / 2;
                    // determine tab color
                    int tabColor = colorOff;
                    // while scrolling, gradually blend the colors
                    // of the current and the next tab
                    if (i == selectedPosition && positionOffset < 0.5) {
                        // Ratios follow the horizontal strip: the selected tab uses 2 * offset
                        // below 0.5, the next tab uses 2 * (1 - offset) from 0.5 upward, and all
                        // other tabs keep colorOff.
                        tabColor = AppUtils.blendColors(tabColor, colorOn,
                                (positionOffset * 2));
                    } else if (i == selectedPosition + 1 && positionOffset >= 0.5) {
                        tabColor = AppUtils.blendColors(colorOff, colorOn,
                                ((1.f - positionOffset) * 2));
                    }
                    // draw icon
                    Drawable icon = r.getDrawable(thisHeader.iconResId);
                    if (icon != null) {
                        icon.setBounds(imageX + currentTab.getLeft(), currentTab.getTop() + imageY - padding, imageX + currentTab.getLeft() + imageSize,
                                currentTab.getTop() + imageY + imageSize - padding);
                        icon.setColorFilter(tabColor, PorterDuff.Mode.SRC_ATOP);
                        icon.draw(canvas);
                        icon.clearColorFilter();
                    }
                    // draw label
                    String label = thisHeader.label;
                    textPaint.setColor(tabColor);
                    int textWidth = (int) textPaint.measureText(label);
                    canvas.drawText(label,
                            (currentTab.getWidth() - textWidth) / 2 + currentTab.getLeft() + mult * (2 * padding),
                            currentTab.getBottom() - imageY, textPaint);
                }
            }
        }
    }

    public final void initViews() {
        // set resources
        Resources r;
        r = getResources();
        // set paint
        float density = r.getDisplayMetrics().density;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1.f * density));
        // Icon and font sizes are 95% of the shared dimensions, truncated to whole pixels. Padding
        // here is 2dp.
        imageSize = (int) ((double) r.getDimensionPixelSize(AppDimens.sliding_tab_image_size) * 0.95);
        fontSize = (int) ((double) getResources().getDimensionPixelSize(AppDimens.sliding_tab_font_size) * 0.95);
        // padding in dp
        padding = AppUtils.dpToPx(getContext(), 2);
        // set paint text
        textPaint = new Paint();
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // set dimensions
        stripWidth = getWidth();
        stripHeight = getHeight();
        float indicatorHeightScale = 0.65f;
        indicatorHeightScale = Math.max(0.f, indicatorHeightScale);
        indicatorHeightScale = Math.min(1.f, indicatorHeightScale);
        // The 0.65 scale applies to the width here: a 200-pixel-wide strip gives indicatorWidth
        // 130 and indicatorLeft 35.
        indicatorWidth = (int) (indicatorHeightScale * stripWidth);
        indicatorLeft = (stripWidth - indicatorWidth) / 2;
        // set shadow
        shadowDrawable = r.getDrawable(DrawableIds.strip_tab_shadow_v);
        if (shadowDrawable != null) {
            // The shadow is a band 2 * padding wide running the full height along the left edge.
            shadowDrawable.setBounds(0, 0, padding * 2, stripHeight);
        }
        // set background if exists
        if (tabForegroundResId != -1) {
            // The cast requires a nine-patch resource; any other drawable type throws, and onDraw
            // logs it.
            indicatorBackground = (NinePatchDrawable) ContextCompat.getDrawable(getContext(), tabForegroundResId);
        }

    }

    /**
     * Drops the shadow and background references and recycles the cached mirrored bitmap.
     * initViews only runs while textPaint is null, so onDraw does not reload the cleared drawables
     * afterwards.
     */
    public void recycle() {
        try {
            shadowDrawable = null;
            indicatorBackground = null;
            AppUtils.recycleBitmap(indicatorBitmap);
        } catch (Exception e) {
            AntiquityLog.logException("VerticalSlidingTabStrip", e);
        }
    }

    /**
     * The color setters only store the value and do not invalidate, so the change shows on the
     * next draw triggered elsewhere.
     */
    public void setColorOff(int colorOff) {
        this.colorOff = colorOff;
    }

    public void setColorOn(int colorOn) {
        this.colorOn = colorOn;
    }

    public void setColorSplitter(int colorSplitter) {
        this.colorSplitter = colorSplitter;
    }

    @Override
    public void setGravity(int gravity) {
        // Forwards the value to LinearLayout so child placement follows it, and keeps a copy for
        // drawStrip.
        super.setGravity(gravity);
        this.gravity = gravity;
    }

    /**
     * The array is indexed by child position and must cover every child by the time the strip
     * draws.
     */
    public void setHeaders(TabHeader[] headers) {
        this.headers = headers;
    }

    /**
     * Sets scroll position
     */
    public void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        // Example: position 2 with offset 0.3 places the indicator 30% of the way from tab 2 to
        // tab 3.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw strip
        try {
            // initViews runs once, while textPaint is still null, so the geometry keeps the strip
            // size from the first draw.
            if (textPaint == null){
                initViews();
            }
            drawStrip(canvas);
        } catch (Exception e){
            AntiquityLog.logException("VerticalSlidingTabStrip", e);
        }
    }

    /**
     * Only read by initViews, so it must be set before the first draw to have any effect.
     */
    public void setTabForegroundResourceId(int tabForegroundResId) {
        this.tabForegroundResId = tabForegroundResId;
    }

}
