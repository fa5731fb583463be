package com.syterel.views.Views.Containers;

import a.b.d.j.x;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.music.AntiquityLog;

/**
 * Pager whose final size keeps its height at ASPECT_RATIO of its width, and which lets the parent
 * intercept touches only during mostly vertical drags.
 */
public class ImpressionsViewPager extends ManagedViewPager {
    /** Height to width ratio of the pager. */
    private static final double ASPECT_RATIO = 0.5275;

    public GestureDetector gestureDetector;


    public ImpressionsViewPager(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(this.getContext(), new ImpressionsViewPager.VerticalScrollDetector());
    }

    public ImpressionsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(this.getContext(), new ImpressionsViewPager.VerticalScrollDetector());
    }

    private int getPagesCount() {
        return this.getAdapter() != null ? this.getAdapter().a() : 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int index = 0;
        this.setMeasuredDimension(ViewGroup.getDefaultSize(0, widthMeasureSpec), ViewGroup.getDefaultSize(0, heightMeasureSpec));
        int measuredWidth = this.getMeasuredWidth();
        E = Math.min(measuredWidth / 10, D);
        int childWidthSize = measuredWidth - this.getPaddingLeft() - this.getPaddingRight();
        int childHeightSize = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
        int childCount = this.getChildCount();

        // Decor children are measured first and take their space from the pages
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != 8) {
                x.c_2 params = (x.c_2) child.getLayoutParams();
                if (params != null && params.a_5) {
                    // Masks 7 and 0x70 split the gravity into its horizontal and vertical parts:
                    // 48/80 are top/bottom, and 3/5 are left/right.
                    int horizontalGravity = params.b & 7;
                    int verticalGravity = params.b & 0x70;
                    boolean consumeVertical = verticalGravity == 48 || verticalGravity == 80;
                    boolean consumeHorizontal = horizontalGravity == 3 || horizontalGravity == 5;

                    // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 1073741824 is EXACTLY. A child
                    // docked top or bottom gets the full width exactly, and one docked left or
                    // right gets the full height exactly.
                    int widthMode = Integer.MIN_VALUE;
                    int heightMode = Integer.MIN_VALUE;
                    if (consumeVertical) {
                        widthMode = 1073741824;
                    } else if (consumeHorizontal) {
                        heightMode = 1073741824;
                    }

                    // -2 is WRAP_CONTENT, which is measured AT_MOST the remaining space. -1 is
                    // MATCH_PARENT, and it and any explicit size are measured exactly.
                    int width = params.width;
                    if (width != -2) {
                        if (width == -1) {
                            width = childWidthSize;
                        }
                        widthMode = 1073741824;
                    } else {
                        width = childWidthSize;
                    }

                    int height = params.height;
                    if (height != -2) {
                        if (height == -1) {
                            height = childHeightSize;
                        }
                        heightMode = 1073741824;
                    } else {
                        height = childHeightSize;
                    }

                    child.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode),
                            View.MeasureSpec.makeMeasureSpec(height, heightMode));
                    // The space a docked child took is removed from what is left, so later
                    // children see only the remainder.
                    if (consumeVertical) {
                        childHeightSize -= child.getMeasuredHeight();
                    } else if (consumeHorizontal) {
                        childWidthSize -= child.getMeasuredWidth();
                    }
                }
            }
        }

        View.MeasureSpec.makeMeasureSpec(childWidthSize, 1073741824);
        w = View.MeasureSpec.makeMeasureSpec(childHeightSize, 1073741824);
        x_2 = true;
        f();
        x_2 = false;
        int pageCount = this.getChildCount();

        // The remaining children get an exact width scaled from the space left after the docked
        // children.
        for (; index < pageCount; ++index) {
            View child = this.getChildAt(index);
            if (child.getVisibility() != 8) {
                x.c_2 params = (x.c_2) child.getLayoutParams();
                if (params == null || !params.a_5) {
                    child.measure(View.MeasureSpec.makeMeasureSpec((int) (childWidthSize * params.c), 1073741824), w);
                }
            }
        }

        // Fit the pager into the available space keeping the aspect ratio
        try {
            // Width 1000 gives height 527. If only 400 px are available, the width becomes 758
            // (400 / 0.5275) and the height 400, so the height never exceeds the measured height.
            int width = this.getMeasuredWidth();
            int height = (int) (width * ASPECT_RATIO);
            int measuredHeight = this.getMeasuredHeight();
            if (measuredHeight < height) {
                width = (int) (measuredHeight / ASPECT_RATIO);
                height = measuredHeight;
            }

            this.setMeasuredDimension(width, height);
        } catch (Exception e) {
            AntiquityLog.logException("ImpressionsViewPager", e);
            return;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean disallow = true;
        ViewParent parent;
        // Action 0 is down, 1 is up, 2 is move and 3 is cancel. Down blocks the parent from
        // intercepting, and up or cancel releases it.
        if (action != 0) {
            if (action != 1) {
                // On move the parent may intercept only when the detector reports a mostly
                // vertical scroll.
                if (action == 2) {
                    parent = this.getParent();
                    if (this.gestureDetector.onTouchEvent(event)) {
                        disallow = false;
                    }

                    parent.requestDisallowInterceptTouchEvent(disallow);
                } else if (action == 3) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                this.getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(event);
    }

    private class VerticalScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
            // Equal distances count as horizontal.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
