/*
 * Binds Album items into library rows, with a tile or list layout chosen from the tile mode stored
 * under viewKey. getView takes the holder from the row's tag or inflates a new one, then calls
 * SelectableAdapter.bindRow for the selection-mode visuals and fills three labels. It shows a
 * placeholder cover and, when album covers are enabled, starts a SongArtTask for the album. Each
 * row's button gets a listener that holds this adapter and the position, and that listener reaches
 * imageFetcher through getImageFetcher.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.CacheSize;
import app.common.adapter.AppUtils;
import app.image.tasks.SongArtTask;
import app.listener.ItemChangeListener;
import app.model.Album;
import app.playlist.holder.ThreeLabelHolder;
import app.prefs.SettingsPrefs;
import app.resources.LayoutIds;
import app.types.ViewMode;

import java.util.ArrayList;

public class AlbumAdapter extends SelectableAdapter<Album> {

    public ItemChangeListener imageFetcher;
    public String viewKey;

    public AlbumAdapter(Context context, int textViewResourceId, ArrayList<Album> items, String viewKey) {
        super(context, textViewResourceId, items);

        this.viewKey = viewKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This is read on every call, but the layout is picked only when a row is inflated, so a
        // recycled row keeps the layout it was created with.
        ViewMode dynamicViewMode = SettingsPrefs.getTileMode(viewKey, ViewMode.TileView);

        ThreeLabelHolder holder;
        if (convertView == null) {
            int res = dynamicViewMode == ViewMode.TileView ? LayoutIds.library_item_tile_3pcs : LayoutIds.library_item_list_3pcs;
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
            holder = new ThreeLabelHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThreeLabelHolder) convertView.getTag();
            // The holder saved with setTag at inflation comes back here, and its image load is
            // cancelled before a new loadTask is assigned below.
            holder.cancelImageLoad();
        }

        holder.button.setOnClickListener(new AlbumClickListener(this, position));

        if (position < 0 || position > getCount())
            return convertView;

        Album item = items.get(position);
        if (item == null)
            return convertView;

        // radioButton is the check image shown in selection mode, and image is the container that
        // gets padding in tile selection mode.
        bindRow(viewKey, item, holder.button, holder.radioButton, holder.image);

        holder.labelFirst.setText(item.name);
        holder.labelSecond.setText(item.artist);
        holder.labelThird.setText(AppUtils.formatSongCount(getContext(), item.songCount, true));

        holder.image.setImageBitmap(null);
        // The same placeholder is handed to the art task; tile mode pairs with Medium cache size
        // and list mode with Small.
        Drawable drawable = dynamicViewMode == ViewMode.TileView ? AppUtils.coverEmptyLargeDrawable : AppUtils.coverAlbumDrawable;
        holder.image.setImageDrawable(drawable);

        if (SettingsPrefs.isAlbumCovers()) {
            holder.loadTask = new SongArtTask(getContext(), holder.image, drawable, dynamicViewMode == ViewMode.TileView ? CacheSize.Medium : CacheSize.Small);
            ((SongArtTask) holder.loadTask).execute(item);
        }

        return convertView;
    }

    // Accessor used by the row click listener
    public static ItemChangeListener getImageFetcher(AlbumAdapter adapter) {
        return adapter.imageFetcher;
    }
}
