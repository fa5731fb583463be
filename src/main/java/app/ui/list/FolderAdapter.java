/*
 * Binds Genre items into two-label library rows, with a tile or list layout chosen from the tile
 * mode stored under viewKey. getView reuses the holder kept in the row's tag or inflates a new
 * one, applies SelectableAdapter.bindRow, and writes the name and a track count. It then shows a
 * genre or large empty placeholder and, when album covers are enabled, starts an ArtistArtTask for
 * the item. Button clicks go through FolderClickListener to imageFetcher.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.CacheSize;
import app.common.adapter.AppUtils;
import app.image.tasks.ArtistArtTask;
import app.listener.ItemChangeListener;
import app.model.Genre;
import app.playlist.holder.BaseViewHolder;
import app.prefs.SettingsPrefs;
import app.resources.LayoutIds;
import app.types.ViewMode;

import java.util.ArrayList;

public class FolderAdapter extends SelectableAdapter<Genre> {

    /**
     * FolderClickListener notifies this listener with the clicked view and position; a null value
     * drops the click.
     */
    public ItemChangeListener imageFetcher;
    public String viewKey;

    public FolderAdapter(Context context, int textViewResourceId, ArrayList<Genre> items, String viewKey) {
        super(context, textViewResourceId, items);

        this.viewKey = viewKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The mode picks the layout only at inflation, so a recycled row keeps its first layout
        // while the placeholder and cache size follow the current mode.
        ViewMode dynamicViewMode = SettingsPrefs.getTileMode(viewKey, ViewMode.TileView);

        BaseViewHolder holder;
        if (convertView == null) {
            int res = dynamicViewMode == ViewMode.TileView ? LayoutIds.library_item_tile_2pcs : LayoutIds.library_item_list_2pcs;
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
            // On reuse the pending image load is cancelled before the row is bound to another
            // item.
            holder.cancelImageLoad();
        }

        holder.button.setOnClickListener(new FolderClickListener(this, position));

        if (position < 0 || position > getCount())
            return convertView;

        Genre item = items.get(position);
        if (item == null)
            return convertView;

        bindRow(viewKey, item, holder.button, holder.radioButton, holder.image);

        holder.labelFirst.setText(item.name);
        holder.labelSecond.setText(AppUtils.formatSongCount(getContext(), item.trackCount, true));

        holder.image.setImageBitmap(null);
        // This placeholder is also passed to the art task, with Medium cache size for tiles and
        // Small for the list.
        Drawable drawable = dynamicViewMode == ViewMode.TileView ? AppUtils.coverEmptyLargeDrawable : AppUtils.coverGenreDrawable;
        holder.image.setImageDrawable(drawable);

        if (SettingsPrefs.isAlbumCovers()) {
            holder.loadTask = new ArtistArtTask(getContext(), holder.image, drawable, dynamicViewMode == ViewMode.TileView ? CacheSize.Medium : CacheSize.Small);
            ((ArtistArtTask) holder.loadTask).execute(item);
        }

        return convertView;
    }

    // Accessor used by the row click listener
    public static ItemChangeListener getImageFetcher(FolderAdapter adapter) {
        return adapter.imageFetcher;
    }
}
