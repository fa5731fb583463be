/*
 * Adapts a list of Playlist presets into dialog rows, each with a title, a themed icon, a
 * bass-boost indicator and a row button. getView inflates or recycles a row and caches its child
 * views in a ViewHolder stored as the view tag. It then attaches a new PresetClickListener for the
 * row's position and calls bindView. bindView tints the row with one of two theme colors read once
 * in the constructor, using the selected color when the row position equals the selection source's
 * selectedIndex. Button clicks reach whatever ItemChangeListener is in the listener field through
 * the static getListener accessor.
 */
package app.dialog.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import app.listener.Marker;
import app.model.Playlist;
import app.music.AntiquityLog;
import app.resource.AttrResources;
import app.resource.IdResources;
import app.resource.Layouts;
import app.types.PlaylistType;
import app.ui.dialog.DialogOptionListBase;

import com.syterel.views.Views.CustomImageButton;

import java.util.ArrayList;

public class EqPresetAdapter extends ArrayAdapter<Playlist>
{
    public int colorNormal;
    public int colorSelected;
    public Context context;

    public Marker selectionSource;

    /* A listener than can be assigned to handle list items' click events */
    public ItemChangeListener listener;

	public EqPresetAdapter(Context context, int textViewResourceId, ArrayList<Playlist> presets, Marker selectSource)
	{
		super(context, textViewResourceId, presets);

		try
        {
            this.context = context;
            selectionSource = selectSource;

            int[] attrs = new int[]{AttrResources.attrDialogValueForeground,
                                    AttrResources.attrDialogValueForegroundSelected};
            // Indices 0 and 1 below follow the order of attrs; a color the theme lacks falls back
            // to Color.TRANSPARENT, and the array is recycled right after reading because it must
            // not be used afterwards.
            TypedArray a = this.context.getTheme().obtainStyledAttributes(attrs);

            colorNormal = a.getColor(0,  Color.TRANSPARENT);
            colorSelected = a.getColor(1,  Color.TRANSPARENT);
            a.recycle();
        }
        catch (Exception e)
        {
            // If the theme lookup throws, the color fields keep their int default of 0.
            AntiquityLog.logException("DialogEQPresetAdapter", e);
        }
	}

    /**
     * Also called directly by EqPresetListDialog.updateItemView to refresh one visible row without
     * going through getView; a null item leaves the recycled row's old content in place.
     */
    public void bindView(int position, View convertView, ViewHolder holder)
    {
        Playlist preset = getItem(position);

        if(preset != null)
        {
            holder.title.setText(preset.name);

            // selectionSource must be a DialogOptionListBase or the cast throws, and a null source
            // means no row is selected; selection is by row position, so selectedIndex 2
            // highlights the third row.
            boolean isSelected = selectionSource != null && position == ((DialogOptionListBase) selectionSource).selectedIndex;

            /* Themable icon */
            int icon = preset.type == PlaylistType.System ? AttrResources.attrIconEQ : AttrResources.attrIconEQUser;
            holder.icon.setImageDrawable(AppUtils.getThemeDrawable(getContext().getTheme(), icon));
            /* Show button for user presets */
            holder.button.setVisibility(preset.type == PlaylistType.System ? View.GONE : View.VISIBLE);
            /* If the preset includes BassBoost settings, show an indicator */
            holder.bassBoostIcon.setVisibility(preset.editable ? View.VISIBLE : View.GONE);

            // Title, icon and button are tinted in both branches so a recycled row never keeps the
            // previous row's color; SRC_ATOP recolors only the drawable's opaque pixels.
            if(isSelected)
            {
                holder.title.setTextColor(colorSelected);
                holder.icon.setColorFilter(colorSelected, PorterDuff.Mode.SRC_ATOP);
                holder.button.setColorFilter(colorSelected, PorterDuff.Mode.SRC_ATOP);
            }
            else
            {
                holder.title.setTextColor(colorNormal);
                holder.icon.setColorFilter(colorNormal, PorterDuff.Mode.SRC_ATOP);
                holder.button.setColorFilter(colorNormal, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		View result = null;
    	
		try
        {
            ViewHolder holder;

            /* Check if an existing view is being reused, otherwise inflate the view */
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext())
                                            .inflate(Layouts.list_item_eq_preset,
                                                    parent, false);

                holder = new ViewHolder(convertView, null);

                // Storing the holder as the tag lets the else branch skip findViewById for
                // recycled rows.
                convertView.setTag(holder);
            }
            else
            {
                // A recycled row carries a click listener from an earlier bind that captured that
                // earlier position, so a new listener is attached below.
                holder = (ViewHolder) convertView.getTag();
            }

            /* Attach to the delete button */
            holder.button.setOnClickListener(new PresetClickListener(this, position));
            /* Update views */
            bindView(position, convertView, holder);
            result = convertView;
		}
        catch(Exception e)
        {
		    AntiquityLog.logException("DialogEQPresetAdapter", e);
        }
		
		// Null when inflation or binding threw; the exception is logged instead of reaching the
		// list.
		return result; 
	}

    /**
     * Static accessor used by PresetClickListener at click time; it returns null until a listener
     * is assigned.
     */
    public static ItemChangeListener getListener(EqPresetAdapter adapter)
    {
        return adapter.listener;
    }

    /**
     * Caches the four child views of a preset row so bindView avoids repeated lookups; dispose
     * clears the references.
     */
    public static class ViewHolder implements Disposable
	{
		public ImageView icon;
        public ImageView bassBoostIcon;
        public CustomImageButton button;
		public TextView title;
		
		public ViewHolder(View root, PresetClickListener listener)
		{
            title = root.findViewById(IdResources.label);
            icon = root.findViewById(IdResources.image);
            bassBoostIcon = root.findViewById(IdResources.image_bass_boost);
            button = root.findViewById(IdResources.button);
		}

        @Override
        public void dispose()
        {
            title = null;
            icon = null;
            bassBoostIcon = null;
            button = null;
        }
	}
}
