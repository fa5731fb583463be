/*
 * Adapts a list of Station items into selectable playlist rows showing a name, a track count with
 * a pluralized word, an icon and a button. getView inflates or recycles a row, caches its child
 * views in a ViewHolder tag, attaches a PlaylistClickListener for the row position and calls
 * bindView. A row counts as selected when the station's id, not its position, equals the selection
 * source's selectedIndex. The selected or normal theme color is then applied to both labels, the
 * icon and the button.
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

import app.contract.Disposable;
import app.listener.ItemChangeListener;
import app.listener.Marker;
import app.model.Station;
import app.music.AntiquityLog;
import app.resource.AttrResources;
import app.resource.IdResources;
import app.resource.Layouts;
import app.resource.StringResources;
import app.ui.dialog.DialogOptionListBase;

import com.syterel.views.Views.CustomImageButton;

import java.util.ArrayList;

public class PlaylistSelectionAdapter extends ArrayAdapter<Station>
{
    public Context context;

    public Marker selectionSource;

    public int colorNormal;
    public int colorSelected;

    /* A listener than can be assigned to handle list items' click events */
    public ItemChangeListener listener;

	public PlaylistSelectionAdapter(Context context, int textViewResourceId, ArrayList<Station> list, Marker selectSource)
	{
		super(context, textViewResourceId, list);
		
		try
        {
            this.context = context;

            selectionSource = selectSource;

            // Indices 0 and 1 below follow this attribute order; a color missing from the theme
            // becomes Color.TRANSPARENT.
            int[] attrs = new int[]{AttrResources.attrDialogValueForeground,
                                    AttrResources.attrDialogValueForegroundSelected};

            TypedArray a = this.context.getTheme().obtainStyledAttributes(attrs);

            colorNormal = a.getColor(0, Color.TRANSPARENT);
            colorSelected = a.getColor(1, Color.TRANSPARENT);
            a.recycle();
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogPlaylistSelectionAdapter", e);
        }
	}

    public void bindView(int position, View convertView, ViewHolder holder)
    {
        Station item = getItem(position);

        if(item != null)
        {
            holder.title.setText(item.name);

            int count = item.trackCount;

            String tracksStr;

            // Three word forms: exactly 1 uses song, 2 to 4 use songs, and every other count,
            // including 0 and 5 or more, uses songs_many. For a count of 3 the label reads the
            // number 3, a space, then the songs string.
            if(count == 1)
            {
                tracksStr = context.getString(StringResources.song);
            }
            else if(count > 1 && count < 5)
            {
                tracksStr = context.getString(StringResources.songs);
            }
            else
            {
                tracksStr = context.getString(StringResources.songs_many);
            }

            holder.tracksLabel.setText(Integer.toString(count) + " " + tracksStr);

            // Compares item.id with selectedIndex, so selectedIndex 7 highlights the station whose
            // id is 7 wherever it sits in the list; the cast requires a DialogOptionListBase
            // source.
            boolean isSelected = selectionSource != null && item.id == ((DialogOptionListBase) selectionSource).selectedIndex;

            // Every tinted view is set in both branches so recycled rows lose the previous
            // selection color.
            if(isSelected)
            {
                holder.title.setTextColor(colorSelected);
                holder.tracksLabel.setTextColor(colorSelected);
                ViewHolder.getIcon(holder).setColorFilter(colorSelected, PorterDuff.Mode.SRC_ATOP);
                holder.button.setColorFilter(colorSelected, PorterDuff.Mode.SRC_ATOP);
            }
            else
            {
                holder.title.setTextColor(colorNormal);
                holder.tracksLabel.setTextColor(colorNormal);
                ViewHolder.getIcon(holder).setColorFilter(colorNormal, PorterDuff.Mode.SRC_ATOP);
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
                                            .inflate(Layouts.list_item_playlist_select,
                                                    parent, false);

                holder = new ViewHolder(convertView, null);

                convertView.setTag(holder);
            }
            else
            {
                // The recycled row's old PlaylistClickListener holds its earlier position, so a
                // new one is attached below.
                holder = (ViewHolder) convertView.getTag();
            }

            /* Attach to the item's button */
            holder.button.setOnClickListener(new PlaylistClickListener(this, position));
            /* Update views */
            bindView(position, convertView, holder);

            result = convertView;
        }
        catch(Exception e)
        {
            AntiquityLog.logException("DialogPlaylistSelectionAdapter", e);
        }

        // Null when inflation or binding threw; the exception is logged.
        return result;
    }

    /**
     * Static accessor for the listener field; it returns null until a listener is assigned.
     */
    public static ItemChangeListener getListener(PlaylistSelectionAdapter adapter)
    {
        return adapter.listener;
    }

	/**
	 * Holds the row's image, title, track label and button; getIcon is the accessor bindView uses
	 * for the image.
	 */
	public static class ViewHolder implements Disposable
	{
        public ImageView image;
		public TextView title;
		public TextView tracksLabel;
        public CustomImageButton button;
		
		public ViewHolder(View root, PlaylistClickListener listener)
		{
            image = root.findViewById(IdResources.image);
            title = root.findViewById(IdResources.label);
            tracksLabel = root.findViewById(IdResources.label_tracks);
            button = root.findViewById(IdResources.button);
		}

        @Override
        public void dispose()
        {
            image = null;
            button = null;
            title = null;
            tracksLabel = null;
        }

        public static ImageView getIcon(ViewHolder holder)
        {
            return holder.image;
        }
	}
}
