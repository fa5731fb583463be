/*
 * Caps a list's measured height at a number of rows, chosen from the screen rotation that is read
 * once when the list is constructed.
 */
package com.syterel.views.Views.Containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ManagedListView extends ListView {
    public boolean portrait;
    public int itemCount;
    public int rotation;

    public ManagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rotation = ((WindowManager)this.getContext().getSystemService("window")).getDefaultDisplay().getRotation();
        boolean isPortrait;
        // Rotations 0 and 2 are the natural and upside-down orientations, and both count as
        // portrait.
        isPortrait = this.rotation == 0 || this.rotation == 2;
        this.portrait = isPortrait;
        this.itemCount = 0;
    }

    /** Limits the height to 5 rows in portrait and 4 rows in landscape. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        if (this.getChildCount() > 0) {
            // The first child's height is taken as the row height. With 48 px rows and 7 items in
            // portrait, the list measures 240 px; with 5 items or fewer, the normal measurement
            // stays.
            height = this.getChildAt(0).getMeasuredHeight();
            if (this.itemCount > (this.portrait ? 5 : 4)) {
                height *= this.portrait ? 5 : 4;
            } else {
                height = this.getMeasuredHeight();
            }
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The count is taken only when the adapter is set, so later changes to the adapter's data
        // do not move the cap.
        this.itemCount = adapter != null ? adapter.getCount() : 0;
    }
}
