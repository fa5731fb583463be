/*
 * Base adapter for selectable library lists. It resolves the check-state drawables and a tile
 * padding once, at construction. bindRow switches a row between normal and selection mode from the
 * preference stored for the view name. In selection mode the action button is hidden, the check
 * image shows the on or off drawable according to the item's isEnabled, and padding is added to
 * the image's parent and, in tile mode, to the container.
 */
package app.ui.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import app.common.adapter.AppUtils;
import app.contract.Toggleable;
import app.impression.adapter.FilterableListAdapter;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.resources.AttrIds;
import app.types.ViewMode;
import com.syterel.views.Views.CustomImageButton;

import java.util.List;

public class SelectableAdapter<T extends Toggleable> extends FilterableListAdapter<T> {

    public Drawable radioOffDrawable;
    public Drawable radioOnDrawable;
    /**
     * This is 16dp in pixels, for example 32 at density 2.0, and it stays 0 if the constructor
     * throws before the assignment.
     */
    public int itemPadding = 0;

    public SelectableAdapter(Context context, int textViewResourceId, List<T> items) {
        super(context, textViewResourceId, items);

        try {
            itemPadding = (int) (16 * getContext().getResources().getDisplayMetrics().density);

            int[] attrs = new int[]{AttrIds.attrRadioButtonOff, AttrIds.attrRadioButtonOn};
            TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs);

            // Indexes 0 and 1 follow the order of attrs, and the TypedArray is recycled once both
            // drawables are read.
            radioOffDrawable = ta.getDrawable(0);
            radioOnDrawable = ta.getDrawable(1);

            ta.recycle();
        } catch (Exception e) {
            // Any failure is only logged, so the drawables may stay null and applyCheckState would
            // then set a null drawable.
            AntiquityLog.logException("SelectableArrayAdapter", e);
        }
    }

    public void applyCheckState(Toggleable item, View image) {
        try {
            if (image instanceof ImageView)
                ((ImageView) image).setImageDrawable(item.isEnabled() ? radioOnDrawable : radioOffDrawable);
        } catch (Exception e) {
            AntiquityLog.logException("SelectableArrayAdapter", e);
        }
    }

    public void bindRow(String viewName, Toggleable item, CustomImageButton button, ImageView image, ImageView container) {

        boolean selectionMode = SettingsPrefs.isSelectionMode(viewName);

        button.setVisibility(selectionMode ? View.GONE : View.VISIBLE);

        if (image != null) {
            image.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

            if (selectionMode)
                applyCheckState(item, image);

            ViewParent p = image.getParent();
            if (p instanceof ViewGroup)
                ((ViewGroup) p).setPadding(0, 0, selectionMode ? AppUtils.dpToPx(getContext(), 12) : 0, 0);
        }

        ViewMode dynamicViewMode = SettingsPrefs.getTileMode(viewName, ViewMode.TileView);
        // Left padding is itemPadding only in tile view during selection mode; every other case
        // resets it to 0.
        container.setPadding(selectionMode && dynamicViewMode == ViewMode.TileView ? itemPadding : 0, 0, 0, 0);
    }
}
