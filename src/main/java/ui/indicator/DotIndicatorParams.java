/*
 * Holds the settings that AnimatedDotIndicator.applyConfig turns into dot sizes, drawables,
 * animators and layout.
 */
package ui.indicator;

import app.resources2.DrawableIds;
import app.resources2.ExtraDrawableIds;

public class DotIndicatorParams {

    public int width;

    public int height;

    public int margin;

    public int orientation;

    public int gravity;

    public int animatorRes;

    public int reverseAnimatorRes;

    public int selectedDrawable;

    public int unselectedDrawable;

    /**
     * Sizes of -1 mean the 5 dp default; unselectedDrawable stays 0, which applyConfig reads as
     * same as selected, and gravity 17 is Gravity.CENTER.
     */
    public DotIndicatorParams() {
        width = -1;
        height = -1;
        margin = -1;
        animatorRes = ExtraDrawableIds.dot_indicator_scale_with_alpha;
        reverseAnimatorRes = 0;
        selectedDrawable = DrawableIds.dot_indicator_circle_foreground;
        orientation = 0;
        gravity = 17;
    }
}
