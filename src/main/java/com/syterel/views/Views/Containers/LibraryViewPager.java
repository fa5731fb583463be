/*
 * A swipe-paged container that passes a null state to the base pager on restore, so the state it
 * is given is dropped.
 */
package com.syterel.views.Views.Containers;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

public class LibraryViewPager extends ManagedViewPager {
    public LibraryViewPager(Context context) {
        super(context);
    }

    public LibraryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);
    }
}
