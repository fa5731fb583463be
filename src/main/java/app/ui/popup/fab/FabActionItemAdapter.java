/*
 * Builds the rows of the floating-action popup list from ActionItems, inflating each row once and
 * caching its panel, circular button and title in a ViewHolder stored as the view's tag. Clicks on
 * the panel or the icon are both reported to the adapter's listener with the row position, and
 * FabActionPopup registers itself as that listener to run the selected action.
 */
package app.ui.popup.fab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.music.AntiquityLog;
import app.contract.Disposable;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.listener.ItemChangeListener;
import app.quickaction.ActionItem;

import com.syterel.views.Views.CircleButton.CircleButton;

import java.util.ArrayList;

public class FabActionItemAdapter extends ArrayAdapter<ActionItem> {
    public ItemChangeListener listener;

    public FabActionItemAdapter(Context context, int resource, ArrayList<ActionItem> items, int orientation) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored in their tag, so the tag must always be a
        // ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from((Context) this.getContext()).inflate(LayoutIds.qa_fab_action_item, parent, false);
            holder = new ViewHolder(convertView, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any failure while binding is logged and the row is still returned, possibly showing data
        // from its previous use.
        try {
            ActionItem item = (ActionItem) this.getItem(position);
            if (item != null) {
                if (item.enabled) {
                    // Disabled items get no panel listener and a title at 0.4 alpha, while the
                    // icon keeps its click listener for every item.
                    holder.panel.setOnClickListener(new TextClickListener(this, position));
                } else {
                    holder.panel.setOnClickListener(null);
                }

                holder.title.setText(item.title);
                holder.title.setEnabled(item.enabled);
                float alpha;
                if (item.enabled) {
                    alpha = 1.0F;
                } else {
                    alpha = 0.4F;
                }

                holder.title.setAlpha(alpha);
                holder.button.setIconFromDrawable(item.icon);
                holder.button.setOnClickListener(new IconClickListener(this, position));
            }
        } catch (Exception e) {
            AntiquityLog.logException("FabActionItemAdapter", e);
        }

        return convertView;
    }

    public static class ViewHolder implements Disposable {
        public ViewGroup panel;
        public CircleButton button;
        public TextView title;

        public ViewHolder(View v, TextClickListener listener) {
            this.panel = v.findViewById(ViewIds.panel);
            this.button = v.findViewById(ViewIds.button);
            this.title = v.findViewById(ViewIds.textTitle);
        }

        @Override
        public void dispose() {
            // Drops view references and disposes the button so the holder can be released along
            // with its row.
            this.panel = null;
            if (this.button != null) {
                this.button.dispose();
                this.button = null;
            }

            this.title = null;
        }
    }
}
