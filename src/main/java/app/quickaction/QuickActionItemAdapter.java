/*
 * List adapter for quick-action rows. It inflates a horizontal or vertical row layout, caches the
 * row's views in an ItemViewHolder, and binds each ActionItem's title, icon, enabled state and
 * colors. Enabled rows get an ItemClickListener that reports their position to the adapter's
 * listener, and disabled rows have click handling removed.
 */
package app.quickaction;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.listener.ItemChangeListener;
import app.music.AntiquityLog;
import app.resources2.AttrIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import java.util.ArrayList;

public class QuickActionItemAdapter extends ArrayAdapter<ActionItem> {
	public int layoutMode = 0;
	public Context context;

	public ItemChangeListener listener = null;

	public QuickActionItemAdapter(Context context, int resource, ArrayList<ActionItem> objects, int layoutMode) {
		super(context, resource, objects);
		this.context = context;
		this.layoutMode = layoutMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			// 0 selects the horizontal item layout
			if (layoutMode == 0)
				convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.qa_action_item_horizontal, parent, false);
			else
				convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.qa_action_item_vertical, parent, false);
			holder = new ItemViewHolder(convertView, null);
			convertView.setTag(holder);
		}
		else {
			holder = (ItemViewHolder)convertView.getTag();
		}

		try {
			ActionItem item = getItem(position);
			// A null item returns the row without binding anything.
			if (item == null)
				return convertView;

			// Disabled rows clear the listener explicitly, because a recycled row may still carry
			// one from a previous item.
			if (item.enabled)
				holder.panel.setOnClickListener(new ItemClickListener(this, position));
			else
				holder.panel.setOnClickListener(null);

			holder.title.setText(item.title);
			holder.title.setEnabled(item.enabled);
			// Disabled rows are shown at 40% opacity for both title and icon.
			holder.title.setAlpha(item.enabled ? 1.0f : 0.4f);
			holder.icon.setImageDrawable(item.icon);
			holder.icon.setAlpha(item.enabled ? 1.0f : 0.4f);

			holder.applyColors(item, context);

			// Only the last row hides its separator; e.g. with 4 items, only position 3 hides it.
			holder.separator.setVisibility(position >= getCount() - 1 ? View.GONE : View.VISIBLE);
		}
		catch (Exception e) {
			AntiquityLog.logException("QuickActionItemAdapter", e);
		}

		return convertView;
	}

	public static class ItemViewHolder implements Disposable {
		public ViewGroup panel;
		public ImageView icon;
		public TextView title;
		public View separator;

		public ItemViewHolder(View view, ItemClickListener clickListener) {
			panel = (ViewGroup) view.findViewById(ViewIds.panel);
			icon = (ImageView)view.findViewById(ViewIds.iv_icon);
			title = (TextView)view.findViewById(ViewIds.tv_title);
			separator = view.findViewById(ViewIds.separator);
		}

		@Override
		public void dispose() {
			panel = null;
			icon = null;
			title = null;
			separator = null;
		}

		/**
		 * Selected items take the selected theme color and others the foreground color. Disabled
		 * items always take the foreground color.
		 */
		public void applyColors(ActionItem item, Context context) {
			// SRC_ATOP tints only the icon's opaque pixels, so the icon takes the same color as
			// the title.
			int foreColor = AppUtils.getThemeColor(context.getTheme(), item.enabled && item.selected ? AttrIds.attrQuickActionSelected : AttrIds.attrQuickActionForeground);
			title.setTextColor(foreColor);
			icon.setColorFilter(foreColor, PorterDuff.Mode.SRC_ATOP);
		}
	}
}
