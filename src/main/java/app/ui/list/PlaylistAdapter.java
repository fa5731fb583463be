/*
 * Binds Podcast items into three-label library rows, with a tile or list layout chosen from the
 * tile mode stored under viewKey. getView reuses the holder kept in the row's tag or inflates one,
 * then sets the selection visuals through SelectableAdapter.bindRow and fills name, artist and
 * track count. It then shows a folder or large empty placeholder and, when album covers are
 * enabled, starts a PlaylistArtTask. Button clicks go through PlaylistClickListener to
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
import app.image.tasks.PlaylistArtTask;
import app.listener.ItemChangeListener;
import app.model.Podcast;
import app.playlist.holder.ThreeLabelHolder;
import app.prefs.SettingsPrefs;
import app.resources.LayoutIds;
import app.types.ViewMode;

import java.util.ArrayList;

public class PlaylistAdapter extends SelectableAdapter<Podcast> {

    /**
     * PlaylistClickListener notifies this listener with the clicked view and position; a null
     * value drops the click.
     */
    public ItemChangeListener imageFetcher;
    public String viewKey;

    public PlaylistAdapter(Context context, int textViewResourceId, ArrayList<Podcast> items, String viewKey) {
        super(context, textViewResourceId, items);

        this.viewKey = viewKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The mode picks the layout only at inflation, so a recycled row keeps its original
        // layout.
        ViewMode dynamicViewMode = SettingsPrefs.getTileMode(viewKey, ViewMode.TileView);

        ThreeLabelHolder holder;
        if (convertView == null) {
            int res = dynamicViewMode == ViewMode.TileView ? LayoutIds.library_item_tile_3pcs : LayoutIds.library_item_list_3pcs;
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
            holder = new ThreeLabelHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThreeLabelHolder) convertView.getTag();
            // On reuse the holder's pending image load is cancelled before a new loadTask is
            // assigned below.
            holder.cancelImageLoad();
        }

        holder.button.setOnClickListener(new PlaylistClickListener(this, position));

        if (position < 0 || position > getCount())
            return convertView;

        Podcast item = items.get(position);
        // Unlike the other adapters, a null item does not return early: the labels and selection
        // visuals are skipped, but the placeholder steps below still run.
        if (item != null) {
            bindRow(viewKey, item, holder.button, holder.radioButton, holder.image);

            holder.labelFirst.setText(item.name);
            holder.labelSecond.setText(item.artist);
            holder.labelThird.setText(AppUtils.formatSongCount(getContext(), item.trackCount, true));
        }

        holder.image.setImageBitmap(null);
        // This placeholder is also passed to the art task, with Medium cache size for tiles and
        // Small for the list.
        Drawable drawable = dynamicViewMode == ViewMode.TileView ? AppUtils.coverEmptyLargeDrawable : AppUtils.coverFolderDrawable;
        holder.image.setImageDrawable(drawable);

        if (SettingsPrefs.isAlbumCovers()) {
            holder.loadTask = new PlaylistArtTask(getContext(), holder.image, drawable, dynamicViewMode == ViewMode.TileView ? CacheSize.Medium : CacheSize.Small);
            ((PlaylistArtTask) holder.loadTask).execute(item);
        }

        return convertView;
    }

    // Accessor used by the row click listener
    public static ItemChangeListener getImageFetcher(PlaylistAdapter adapter) {
        return adapter.imageFetcher;
    }
}
