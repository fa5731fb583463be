package com.syterel.views.Views.DragNDropListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.popup.adapter.ActionItemAdapter;
import ui.longtap.LongTapListView;

/**
 * Play-queue list. It keeps the long-tap reporting of LongTapListView and takes an adapter that
 * can also move its items. Dragging is a switch that the playlist page keeps off, so rows are
 * moved through the item menu instead.
 */
public class DragNDropListView extends LongTapListView {

    public boolean draggingEnabled = false;

    public DragNDropListView(Context context) {
        super(context);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragNDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDraggingEnabled(boolean enabled) {
        draggingEnabled = enabled;
    }

    public void setDragNDropAdapter(ActionItemAdapter adapter) {
        setAdapter(adapter);
    }

    /**
     * What an adapter of this list does when a row is picked up and when it is dropped.
     */
    public interface DragNDropAdapter {
        void onItemDragStarted(DragNDropListView parent, View view, int position, long id);

        void moveItem(DragNDropListView parent, View view, int positionStart, int positionEnd, long id);
    }
}
