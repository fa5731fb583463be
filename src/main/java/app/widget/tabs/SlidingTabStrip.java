/*
 * Draws a horizontal tab bar over its child views: a top shadow, vertical dividers between
 * children, a sliding nine-patch indicator behind the selected tab, and a tinted icon with a label
 * centered in each tab. initViews builds the geometry, paints and drawables lazily on the first
 * onDraw, using the strip's size at that moment, and later draws reuse them. selectedPosition and
 * positionOffset, set from outside, drive both the indicator position and the color blend between
 * the current tab and the next one. Failures while drawing are logged and not propagated.
 */
package app.widget.tabs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.resources2.AppDimens;
import app.resources2.DrawableIds;

public class SlidingTabStrip extends LinearLayout {

    public int stripWidth;
    public int stripHeight;
    /**
     * Fraction of the way from selectedPosition toward the next tab; 0 means the strip rests on
     * the selected tab.
     */
    public float positionOffset;
    public int selectedPosition;

    public int colorSelected = Color.BLACK;
    public int colorUnselected = Color.BLACK;
    public int dividerColor = Color.BLACK;
    public Paint textPaint;

    public int imageSize;
    public int fontSize;
    public int padding;
    public Paint dividerPaint;
    public Drawable shadowDrawable;
    // tab header information
    public TabHeader[] headers;
    // divider geometry
    public int indicatorTop;
    public int indicatorHeight;

    // tab background
    public int stripResId = -1;
    public NinePatchDrawable indicatorBackground;

    public SlidingTabStrip(Context context) {
        super(context, null);
        super.setOrientation(LinearLayout.HORIZONTAL);
        setWillNotDraw(false);
    }

    public final void drawStrip(Canvas canvas) {

        Resources r = getResources();
        // draw shadow
        shadowDrawable.draw(canvas);

        // Draw the tab strip, using the view's child tabs.
        final int childCount = getChildCount();
        // With no children only the shadow is drawn. selectedPosition must index an existing
        // child, because its bounds are read below.
        if (childCount > 0) {
            // draw dividers
            for (int i = 0; i < childCount - 1; i++) {
                View currentTab = getChildAt(i);
                dividerPaint.setColor(dividerColor);
                canvas.drawLine(currentTab.getRight(),
                        indicatorTop,
                        currentTab.getRight(),
                        indicatorTop + indicatorHeight,
                        dividerPaint);
            }

            // bounds of the selected tab
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int top = selectedTitle.getTop();
            int bottom = selectedTitle.getBottom();
            // while scrolling, interpolate the bounds towards the next tab
            if (positionOffset > 0.f && selectedPosition < getChildCount() - 1) {
                // Get the next tab view
                View nextTitle = getChildAt(selectedPosition + 1);
                // Calculate view bounds.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.f - positionOffset) * left);
                // Example: offset 0.25, selected right 200 and next right 300 give 0.25 * 300 +
                // 0.75 * 200 = 225; left is interpolated the same way. The last tab has no next
                // tab, so it is never moved.
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.f - positionOffset) * right);
            }

            if (indicatorBackground != null) {
                // The indicator extends past the tab: with left 100, right 200 and padding 8 the
                // bounds run from 92 to 216, over the tab's full height.
                indicatorBackground.setBounds(left - padding, top, right + (2 * padding), bottom);
                indicatorBackground.draw(canvas);
            }
            if (positionOffset == 0) {
            }
            if (headers != null) {
                // draw icons
                for (int i = 0; i < childCount; i++) {
                    View currentTab = getChildAt(i);
                    // get header information
                    TabHeader thisHeader = headers[i];
                    // center icon and label inside the tab
                    int imageX = (currentTab.getWidth() - imageSize) / 2;
                    // Centers the icon-plus-label block vertically: tab height 100, icon 48, font
                    // 14 and padding 8 give (100 - 70) / 2 = 15 pixels above the icon.
                    int imageY = (currentTab.getHeight() - (imageSize + fontSize + padding)) / 2;
                    // determine tab color
                    int tabColor = colorUnselected;
                    // while scrolling, gradually blend the colors
                    // of the current and the next tab
                    if (i == selectedPosition && positionOffset < 0.5) {
                        // The selected tab gets ratio positionOffset * 2 for offsets below 0.5, so
                        // 0.2 gives 0.4. The next tab gets (1 - offset) * 2 once the offset
                        // reaches 0.5, so 0.8 gives 0.4. Every other tab keeps colorUnselected.
                        tabColor = AppUtils.blendColors(tabColor, colorSelected,
                                (positionOffset * 2));
                    } else if (i == selectedPosition + 1 && positionOffset >= 0.5) {
                        tabColor = AppUtils.blendColors(colorUnselected, colorSelected,
                                ((1.f - positionOffset) * 2));
                    }
                    // draw icon
                    Drawable icon = r.getDrawable(thisHeader.iconResId);
                    if (icon != null) {
                        icon.setBounds(imageX + currentTab.getLeft(), imageY + currentTab.getTop(), imageX + currentTab.getLeft() + imageSize,
                                imageY + currentTab.getTop() + imageSize);
                        // SRC_ATOP tints only the icon's drawn pixels with tabColor; the filter is
                        // cleared after drawing so the drawable is not left tinted.
                        icon.setColorFilter(tabColor, PorterDuff.Mode.SRC_ATOP);
                        icon.draw(canvas);
                        icon.clearColorFilter();
                    }
                    // draw label
                    String label = thisHeader.label;
                    textPaint.setColor(tabColor);
                    int textWidth = (int) textPaint.measureText(label);
                    // The label is centered horizontally with its baseline imageY plus padding
                    // above the tab bottom, which is 23 pixels with the numbers above, below the
                    // icon.
                    canvas.drawText(label,
                            (currentTab.getWidth() - textWidth) / 2 + currentTab.getLeft(),
                            currentTab.getBottom() - imageY - padding, textPaint);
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
        // Divider stroke is one density-independent pixel, truncated to whole pixels.
        dividerPaint.setStrokeWidth((int) (1.f * density));
        imageSize = r.getDimensionPixelSize(AppDimens.sliding_tab_image_size);
        fontSize = getResources().getDimensionPixelSize(AppDimens.sliding_tab_font_size);
        // padding in dp
        padding = AppUtils.dpToPx(getContext(), 4);
        // set paint text
        textPaint = new Paint();
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // set dimensions
        stripWidth = getWidth();
        stripHeight = getHeight();
        // The scale is clamped to [0, 1] so the dividers never exceed the strip; 0.65 of a
        // 100-pixel strip gives indicatorHeight 65 and indicatorTop (100 - 65) / 2 = 17.
        float indicatorHeightScale = 0.65f;
        indicatorHeightScale = Math.max(0.f, indicatorHeightScale);
        indicatorHeightScale = Math.min(1.f, indicatorHeightScale);
        indicatorHeight = (int) (indicatorHeightScale * stripHeight);
        indicatorTop = (stripHeight - indicatorHeight) / 2;
        // set shadow
        shadowDrawable = r.getDrawable(DrawableIds.strip_tab_shadow);
        if (shadowDrawable != null) {
            // The shadow spans the full width and padding * 1.5 in height, using integer halves:
            // padding 8 gives 12 pixels.
            shadowDrawable.setBounds(0, 0, stripWidth, padding + (padding / 2));
        }
        // set background if exists
        if (stripResId != -1) {
            // The cast requires a nine-patch resource; any other drawable type throws, and onDraw
            // logs it.
            indicatorBackground = (NinePatchDrawable) ContextCompat.getDrawable(getContext(), stripResId);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw strip
        try {
            // textPaint serves as the initialized flag because initViews sets it, so
            // size-dependent values keep the dimensions from the first draw even if the view is
            // resized later.
            if (textPaint == null){
                initViews();
            }
            drawStrip(canvas);
        } catch (Exception e){
            AntiquityLog.logException("SlidingTabStrip", e);
        }
    }


}
