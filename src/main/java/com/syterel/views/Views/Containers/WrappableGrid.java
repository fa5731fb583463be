/*
 * Lets a grid with wrap_content height grow to the full height of its rows.
 */
package com.syterel.views.Views.Containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class WrappableGrid extends GridView {
    public WrappableGrid(Context context) {
        super(context);
    }

    public WrappableGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappableGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** With wrap_content height the grid grows to show all of its rows. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // -2 is the WRAP_CONTENT layout height.
        if (this.getLayoutParams().height == -2) {
            // The height spec becomes AT_MOST with the largest size a MeasureSpec can hold, so the
            // space the parent offered no longer caps the measured height.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(536870911, -2147483648);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
