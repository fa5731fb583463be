/*
 * Binds Artist items into two-label library rows, with a tile or list layout chosen from the tile
 * mode stored under viewKey. For each row getView takes the holder from the view tag or inflates a
 * new one, then applies SelectableAdapter.bindRow. It writes the name and a combined album and
 * track count, shows a placeholder, and runs an AlbumArtTask on the artist when album covers are
 * enabled. Button clicks reach imageFetcher through ArtistClickListener, which holds this adapter
 * and the row position.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.CacheSize;
import app.common.adapter.AppUtils;
import app.image.tasks.AlbumArtTask;
import app.listener.ItemChangeListener;
import app.model.Artist;
import app.playlist.holder.BaseViewHolder;
import app.prefs.SettingsPrefs;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.types.ViewMode;

import java.util.ArrayList;

public class ArtistAdapter extends SelectableAdapter<Artist> {

    /**
     * ArtistClickListener notifies this listener with the clicked view and position; while it is
     * null those clicks do nothing.
     */
    public ItemChangeListener imageFetcher;
    public String viewKey;

    public ArtistAdapter(Context context, int textViewResourceId, ArrayList<Artist> items, String viewKey) {
        super(context, textViewResourceId, items);

        this.viewKey = viewKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This is read on every call, but only inflation uses it for the layout, so a recycled row
        // keeps its original layout while the cover and cache size follow the current mode.
        ViewMode dynamicViewMode = SettingsPrefs.getTileMode(viewKey, ViewMode.TileView);

        BaseViewHolder holder;
        if (convertView == null) {
            int res = dynamicViewMode == ViewMode.TileView ? LayoutIds.library_item_tile_2pcs : LayoutIds.library_item_list_2pcs;
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
            holder.cancelImageLoad();
        }

        // The listener is set before the item checks below, so a row that returns early still gets
        // a listener for this position.
        holder.button.setOnClickListener(new ArtistClickListener(this, position));

        if (position < 0 || position > getCount())
            return convertView;

        Artist item = items.get(position);
        if (item == null)
            return convertView;

        bindRow(viewKey, item, holder.button, holder.radioButton, holder.image);

        holder.labelFirst.setText(item.name);
        String songCount = AppUtils.formatSongCount(getContext(), item.trackCount, true);
        String albumCount = AppUtils.formatCount(getContext(), item.albumCount, StringIds.album, StringIds.albums, StringIds.albums_many, true);
        // The second line shows the album count text, then " - ", then the song count text.
        holder.labelSecond.setText(albumCount + " - " + songCount);

        holder.image.setImageBitmap(null);
        Drawable drawable = dynamicViewMode == ViewMode.TileView ? AppUtils.coverEmptyLargeDrawable : AppUtils.coverArtistDrawable;
        holder.image.setImageDrawable(drawable);

        if (SettingsPrefs.isAlbumCovers()) {
            // Tile mode loads at Medium cache size and list mode at Small, with the placeholder
            // above passed along.
            holder.loadTask = new AlbumArtTask(getContext(), holder.image, drawable, dynamicViewMode == ViewMode.TileView ? CacheSize.Medium : CacheSize.Small);
            ((AlbumArtTask) holder.loadTask).execute(item);
        }

        return convertView;
    }

    // Accessor used by the row click listener
    public static ItemChangeListener getImageFetcher(ArtistAdapter adapter) {
        return adapter.imageFetcher;
    }
}
