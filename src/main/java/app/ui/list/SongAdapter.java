/*
 * Binds Song items into library rows, using the three-label tile layout or the song list layout
 * according to the tile mode stored under viewKey. getView reuses the holder from the row's tag or
 * inflates one, applies SelectableAdapter.bindRow, and fills name, artist, album and, when
 * present, the duration. It shows a song or large empty placeholder and, when album covers are
 * enabled, starts a MediaArtTask on the song. Button clicks go through SongClickListener to
 * imageFetcher.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.CacheSize;
import app.common.adapter.AppUtils;
import app.image.tasks.MediaArtTask;
import app.listener.ItemChangeListener;
import app.model.Song;
import app.playlist.holder.FourLabelHolder;
import app.prefs.SettingsPrefs;
import app.resources.LayoutIds;
import app.types.ViewMode;

import java.util.ArrayList;

public class SongAdapter extends SelectableAdapter<Song> {

    /**
     * SongClickListener notifies this listener with the clicked view and position; a null value
     * drops the click.
     */
    public ItemChangeListener imageFetcher;
    public String viewKey;

    public SongAdapter(Context context, int textViewResourceId, ArrayList<Song> songs, String viewKey) {
        super(context, textViewResourceId, songs);

        this.viewKey = viewKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The mode picks the layout only at inflation, so a recycled row keeps its original layout
        // while the cover and cache size follow the current mode.
        ViewMode dynamicViewMode = SettingsPrefs.getTileMode(viewKey, ViewMode.TileView);

        FourLabelHolder holder;
        if (convertView == null) {
            int res = dynamicViewMode == ViewMode.TileView ? LayoutIds.library_item_tile_3pcs : LayoutIds.library_item_list_song;
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
            holder = new FourLabelHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FourLabelHolder) convertView.getTag();
            // On reuse the holder's pending image load is cancelled before a new loadTask is
            // assigned below.
            holder.cancelImageLoad();
        }

        // The listener is set before the item checks, so a row that returns early still gets a
        // listener for this position.
        holder.button.setOnClickListener(new SongClickListener(this, position));

        if (position < 0 || position > getCount())
            return convertView;

        Song item = items.get(position);
        if (item == null)
            return convertView;

        bindRow(viewKey, item, holder.button, holder.radioButton, holder.image);

        holder.labelFirst.setText(item.name);
        holder.labelSecond.setText(item.artist);
        holder.labelThird.setText(item.album);
        // The fourth label is set only when the holder has one, and the duration text is wrapped
        // in square brackets.
        if (holder.labelForth != null)
            holder.labelForth.setText(new StringBuilder("[")
                    .append(AppUtils.formatDuration(item.duration)).append("]").toString());

        holder.image.setImageBitmap(null);
        // This placeholder is also handed to the art task, with Medium cache size for tiles and
        // Small for the list.
        Drawable drawable = dynamicViewMode == ViewMode.TileView ? AppUtils.coverEmptyLargeDrawable : AppUtils.coverSongDrawable;
        holder.image.setImageDrawable(drawable);

        if (SettingsPrefs.isAlbumCovers()) {
            holder.loadTask = new MediaArtTask(getContext(), holder.image, drawable, dynamicViewMode == ViewMode.TileView ? CacheSize.Medium : CacheSize.Small);
            ((MediaArtTask) holder.loadTask).execute(item);
        }

        return convertView;
    }

    // Accessor used by the row click listener
    public static ItemChangeListener getImageFetcher(SongAdapter adapter) {
        return adapter.imageFetcher;
    }
}
