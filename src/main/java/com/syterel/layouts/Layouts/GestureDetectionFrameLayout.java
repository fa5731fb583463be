/*
 * Watches touches passing through this frame and opens the system notification panel when a
 * gesture ends as a mainly downward drag of more than 50dp that began outside the views tracked by
 * the OutsideTouchHandler. readAttributes runs from every constructor; it creates the handler,
 * fills its view ids from XML attributes and caches the display density. onInterceptTouchEvent
 * records anchorPoint on ACTION_DOWN and measures the drag on ACTION_UP or ACTION_CANCEL, but only
 * while the expand setting is on. Failures in any step are logged, never thrown to the caller.
 */
package com.syterel.layouts.Layouts;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.resources2.StyleableAttrs;
import app.activity.ExpandableActivityBase;
import app.ui.touch.OutsideTouchHandler;
import app.common.adapter.AppUtils;

import java.lang.reflect.Method;

/**
 * Layout that detects a downward swipe and expands the status bar.
 */
public class GestureDetectionFrameLayout extends FrameLayout {
    /**
     * Point where the tracked gesture went down, in this view's coordinates; null while no gesture
     * is tracked.
     */
    public PointF anchorPoint;
    /**
     * Pixels per dp, used to scale the 50dp swipe threshold.
     */
    public float density;
    public OutsideTouchHandler interceptHelper;


    public final void expandStatusBar() {
        try {
            Activity activity = AppUtils.getActivity(getContext());
            // When the app hides the status or navigation bar, the window is first forced out of
            // fullscreen, and an ExpandableActivityBase is also given setPendingClear(true).
            if (SettingsPrefs.isHideStatusBar() || SettingsPrefs.isHideNavigationBar()) {
                if (activity != null) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    if (activity instanceof ExpandableActivityBase) ((ExpandableActivityBase)activity).setPendingClear(true);
                }
            }

            // StatusBarManager is reached by reflection on the "statusbar" system service.
            @SuppressLint("WrongConstant")
            Object statusBarService = getContext().getSystemService("statusbar");
            @SuppressWarnings("rawtypes")
            Class statusbarManager = Class.forName("android.app.StatusBarManager");
            Method showsb;
            // API 17 and later use expandNotificationsPanel; older releases use expand.
            if (Build.VERSION.SDK_INT >= 17) showsb = statusbarManager.getMethod("expandNotificationsPanel");
            else showsb = statusbarManager.getMethod("expand");
            showsb.invoke(statusBarService);
        } catch (Exception e) {
            AntiquityLog.logException("GestureDetectionFrameLayout", e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (SettingsPrefs.isExpandStatusBar()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The handler is bound on every press, before the outside-touch test that
                        // depends on it.
                        interceptHelper.bindViews(this, false);
                        // Only presses the handler reports as outside its views start tracking;
                        // any other press clears the anchor.
                        if (interceptHelper.isOutsideTouch(ev)) anchorPoint = new PointF(ev.getX(), ev.getY());
                        else anchorPoint = null;
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (anchorPoint != null) {
                            float xDiff = ev.getX() - anchorPoint.x, yDiff = ev.getY() - anchorPoint.y;
                            // Vertical motion must outweigh horizontal motion and point down by
                            // more than 50dp. With density 2.0 the limit is 100px, so dx 30 with
                            // dy 120 expands, while dy -120, or dx 150 with dy 120, does not.
                            if (Math.abs(yDiff) > Math.abs(xDiff) && yDiff > (density * 50.0F)) {
                                anchorPoint = null;
                                expandStatusBar();
                                // Returning true takes the event from the children, which receive
                                // ACTION_CANCEL instead.
                                return true;
                            }
                        }
                        // Any other ending discards the anchor, so the next gesture starts without
                        // one.
                        anchorPoint = null;
                        break;
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("GestureDetectionFrameLayout", e);
        }

        // Every path that doesn't expand falls through to the FrameLayout behaviour.
        return super.onInterceptTouchEvent(ev);
    }


    public final void readAttributes(AttributeSet attrs, int defStyle) {
        try {
            interceptHelper = new OutsideTouchHandler();
            density = getContext().getResources().getDisplayMetrics().density;
            TypedArray attrArray = getContext().obtainStyledAttributes(attrs,
                    StyleableAttrs.GestureDetectionFrameLayout, defStyle, 0);
            try {
                // Missing attributes resolve to -1. groupId gets the intercept view id, and each
                // exclude id is registered through addViewId.
                interceptHelper.groupId = attrArray.getResourceId(StyleableAttrs.GestureDetectionFrameLayout_interceptViewId, -1);
                interceptHelper.addViewId(attrArray.getResourceId(StyleableAttrs.GestureDetectionFrameLayout_excludeViewId, -1));
                interceptHelper.addViewId(attrArray.getResourceId(StyleableAttrs.GestureDetectionFrameLayout_excludeViewId2, -1));
            } finally {
                // Recycling in finally releases the TypedArray even when a read throws.
                attrArray.recycle();
            }
        } catch (Exception e) {
            AntiquityLog.logException("GestureDetectionFrameLayout", e);
        }
    }

    public GestureDetectionFrameLayout(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public GestureDetectionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public GestureDetectionFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GestureDetectionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // defStyleRes reaches the superclass but not readAttributes.
        readAttributes(attrs, defStyleAttr);
    }
}
