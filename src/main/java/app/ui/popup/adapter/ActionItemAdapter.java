/*
 * List adapter type that also supports the drag-and-drop list view.
 */
package app.ui.popup.adapter;

import android.widget.ListAdapter;

import com.syterel.views.Views.DragNDropListView.DragNDropListView;

public interface ActionItemAdapter extends ListAdapter, DragNDropListView.DragNDropAdapter {
}
