/*
 * Draws a row or column of small dot views inside a LinearLayout and animates the change when the
 * selected dot moves. Construction reads XML attributes into a DotIndicatorParams, and applyConfig
 * turns it into pixel sizes, drawables, layout direction and four inflated animators. createDots
 * and addDot append one child view per item. setSelectedPosition swaps drawables on the old and
 * new child and plays the out and in animators on them. The field selectedPosition is read there
 * as the previous selection and is never written by that method, so callers keep it current.
 */
package ui.indicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import app.resources2.DrawableIds;
import app.resources2.ExtraDrawableIds;
import app.resources2.StyleableAttrs;

public class AnimatedDotIndicator extends LinearLayout {

    /**
     * Maps each input fraction t to 1 - t, so an animator using it runs from its end values back
     * to its start; at t = 0.25 the animator evaluates at 0.75.
     */
    protected class DotInterpolator implements Interpolator {
        public DotInterpolator() {}

        @Override
        public float getInterpolation(float input) {
            return Math.abs(1.0F - input);
        }
    }
    
    /**
     * animatorIn plays on the newly selected dot and animatorOut on the one being left; each is a
     * single instance that is retargeted on every selection change.
     */
    public Animator animatorIn;
    
    public Animator animatorOut;
    
    /**
     * defaultAnimator and selectedDefaultAnimator get zero duration in applyConfig and are reused
     * for every dot addDot creates, so a new dot takes its final look at once instead of
     * animating.
     */
    public Animator defaultAnimator;
    
    public int selectedDrawable;
    
    public int unselectedDrawable;
    
    public int selectedPosition;

    public Animator selectedDefaultAnimator;

    /**
     * Sizes in pixels; -1 holds only until applyConfig replaces it with the configured or default
     * size.
     */
    public int dotWidth = -1;

    public int dotHeight = -1;
    
    public int dotMargin = -1;
    
    /**
     * Without attrs the DotIndicatorParams defaults pass through unchanged; with attrs every field
     * is overwritten, and missing size, orientation and gravity attributes come back as -1 so
     * applyConfig picks its own defaults.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        DotIndicatorParams config = new DotIndicatorParams();
        if ((attrs != null)) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.DotIndicatorBase);
            config.width = a.getDimensionPixelSize(StyleableAttrs.DotIndicatorBase_di_width, -1);
            config.height = a.getDimensionPixelSize(StyleableAttrs.DotIndicatorBase_di_height, -1);
            config.margin = a.getDimensionPixelSize(StyleableAttrs.DotIndicatorBase_di_margin, -1);
            config.animatorRes = a.getResourceId(StyleableAttrs.DotIndicatorBase_di_animator, ExtraDrawableIds.dot_indicator_scale_with_alpha);
            config.reverseAnimatorRes = a.getResourceId(StyleableAttrs.DotIndicatorBase_di_animator_reverse, 0);
            config.selectedDrawable = a.getResourceId(StyleableAttrs.DotIndicatorBase_di_drawable, DrawableIds.dot_indicator_circle_foreground);
            // An unselected drawable that isn't given falls back to the selected one, so both
            // states look alike unless styled separately.
            config.unselectedDrawable = a.getResourceId(StyleableAttrs.DotIndicatorBase_di_drawable_unselected, config.selectedDrawable);
            config.orientation = a.getInt(StyleableAttrs.DotIndicatorBase_di_orientation, -1);
            config.gravity = a.getInt(StyleableAttrs.DotIndicatorBase_di_gravity, -1);
            a.recycle();
        }
        applyConfig(config);
    }
    
    public AnimatedDotIndicator(Context context) {
        super(context);
        // -1 means no dot is selected, so the first setSelectedPosition call has no old dot to
        // animate out.
        selectedPosition = -1;
        readAttributes(context, null);
    }

    public AnimatedDotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPosition = -1;
        readAttributes(context, attrs);
    }

    public AnimatedDotIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedPosition = -1;
        readAttributes(context, attrs);
    }

    @TargetApi(value = 21)
    public AnimatedDotIndicator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        selectedPosition = -1;
        readAttributes(context, attrs);
    }

    public Animator createAnimator(DotIndicatorParams config) {
        Animator a;
        // A reverse animator id of 0 means none was given; the forward animator is then inflated
        // again and run backwards through DotInterpolator.
        if (config.reverseAnimatorRes == 0) {
            a = AnimatorInflater.loadAnimator(getContext(), config.animatorRes);
            a.setInterpolator(new DotInterpolator());
        } else {
            a = AnimatorInflater.loadAnimator(getContext(), config.reverseAnimatorRes);
        }
        return a;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Ending a running animator first makes it apply its final values to its current target
        // before it is retargeted below.
        if (animatorOut.isRunning()) {
            animatorOut.end();
            animatorOut.cancel();
        }
        if (animatorIn.isRunning()) {
            animatorIn.end();
            animatorIn.cancel();
        }
        // Reads the field, not the parameter: it still holds the previous selection because this
        // method never writes it.
        if (this.selectedPosition >= 0) {
            View l = getChildAt(this.selectedPosition);
            if (l != null) {
                l.setBackgroundResource(unselectedDrawable);
                animatorOut.setTarget(l);
                animatorOut.start();
            }
        }
        // getChildAt returns null for an index out of range, so a position of -1 or past the last
        // dot only deselects the old dot.
        View s = getChildAt(selectedPosition);
        if (s != null) {
            s.setBackgroundResource(selectedDrawable);
            animatorIn.setTarget(s);
            animatorIn.start();
        }
    }
    
    /**
     * Appends itemCount new dots after any existing children; itemCount 3 with selectedPosition 1
     * gives unselected, selected, unselected.
     */
    public void createDots(int itemCount, int selectedPosition) {
        int orientation = getOrientation();
        for (int i = 0; i < itemCount; i++) {
            Animator animator;
            int dotRes;
            if (selectedPosition == i) {
                dotRes = selectedDrawable;
                animator = selectedDefaultAnimator;
            } else {
                dotRes = unselectedDrawable;
                animator = defaultAnimator;
            }
            addDot(orientation, dotRes, animator);
        }
    }
    
    public void addDot(int orientation, int dotRes, Animator animator) {
        // The same animator instance is passed for many dots, so its run on the previous dot is
        // ended before it is pointed at the new one.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        View l = new View(getContext());
        l.setBackgroundResource(dotRes);
        addView(l, dotWidth, dotHeight);
        LayoutParams params = (LayoutParams) l.getLayoutParams();
        // Orientation 0 is horizontal, so the margin goes on left and right and neighbouring dots
        // sit two margins apart, 10 px with a 5 px margin.
        if (orientation == 0) {
            params.rightMargin = (params.leftMargin = dotMargin);
        } else {
            params.bottomMargin = (params.topMargin = dotMargin);
        }
        l.setLayoutParams(params);
        animator.setTarget(l);
        animator.start();
    }

    /**
     * Inflates a fresh instance on each call, so animatorIn and selectedDefaultAnimator keep
     * separate targets and durations.
     */
    public Animator createSelectedAnimator(DotIndicatorParams config) {
        return AnimatorInflater.loadAnimator(getContext(), config.animatorRes);
    }

    public void applyConfig(DotIndicatorParams config) {
        DisplayMetrics r = getResources().getDisplayMetrics();
        // 5 dp in pixels, rounded to nearest: at density 2.0 this is 10.5 truncated to 10, at
        // density 1.5 it is 8.
        int defaultSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, r) + 0.5f);
        dotWidth = config.width < 0 ? defaultSize : config.width;
        dotHeight = config.height < 0 ? defaultSize : config.height;
        dotMargin = config.margin < 0 ? defaultSize : config.margin;

        animatorIn = createSelectedAnimator(config);
        selectedDefaultAnimator = createSelectedAnimator(config);
        selectedDefaultAnimator.setDuration(0);
        animatorOut = createAnimator(config);
        defaultAnimator = createAnimator(config);
        defaultAnimator.setDuration(0);

        // A drawable id of 0 means unset; the selected one falls back to the built-in circle and
        // the unselected one to config.selectedDrawable.
        selectedDrawable = config.selectedDrawable == 0 ? DrawableIds.dot_indicator_circle_foreground : config.selectedDrawable;
        unselectedDrawable = config.unselectedDrawable == 0 ? config.selectedDrawable : config.unselectedDrawable;

        // Only 1 gives vertical; any other value, including the -1 from readAttributes, gives
        // horizontal, and a negative gravity becomes 17, Gravity.CENTER.
        this.setOrientation(config.orientation != 1 ? 0 : 1);
        this.setGravity(config.gravity < 0 ? 17 : config.gravity);
    }
}
