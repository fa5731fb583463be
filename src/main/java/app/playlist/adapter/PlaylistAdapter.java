/*
 * Adapts a list of songs to playlist rows, with an order array that maps each displayed position
 * to an index in items. moveItem rearranges only that array, so dragging changes what getItem and
 * the position-based overrides return without touching the song list. getView recycles
 * PlaylistViewHolder instances and cancels any image load left on a recycled row. It then binds
 * the song's text and icons, starts an album-art task when covers are enabled, and highlights the
 * row matching the player's current song.
 */
package app.playlist.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.cache.CacheSize;
import app.common.adapter.AppUtils;
import app.image.tasks.MediaArtTask;
import app.listener.ItemChangeListener;
import app.model.Song;
import app.player.fragment.FragmentPlayerBase;
import app.prefs.SettingsPrefs;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.ui.contracts.PageListener;
import app.ui.list.SelectableAdapter;
import app.ui.popup.adapter.ActionItemAdapter;

import app.layout.LayoutUtils;
import app.locator.ServiceLocator;

import com.syterel.views.Views.DragNDropListView.DragNDropListView;

import java.util.ArrayList;

public class PlaylistAdapter extends SelectableAdapter<Song> implements ActionItemAdapter {

    public Context context;
    /**
     * order[position] is the index in items shown at that position; it is sized once in the
     * constructor, so it does not follow later changes to the list size.
     */
    public int[] order;
    public int mode;
    public String playlistName;
    public ItemChangeListener callback;

    public PlaylistAdapter(Context context, int textViewResourceId, ArrayList<Song> objects,
                           String playlistName, int mode) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.playlistName = playlistName;
        this.mode = mode;

        // Starts as the identity mapping: for three songs order is {0, 1, 2}.
        order = new int[objects.size()];
        for (int i = 0; i < order.length; i++)
            order[i] = i;
    }

    @Override
    public Song getItem(int position) {
        // Out-of-range positions yield null rather than an exception, and getView then skips
        // binding the row.
        if (position < 0 || position >= order.length)
            return null;

        int orderPos = order[position];
        return items.get(orderPos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlaylistViewHolder viewHolder = null;
        Resources res;
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            convertView = li.inflate(LayoutIds.list_item_playlist, parent, false);

            viewHolder = new PlaylistViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlaylistViewHolder) convertView.getTag();
            // A recycled row may still have an art task running for the song it showed before;
            // cancelling it keeps that old cover off the new row.
            viewHolder.cancelImageLoad();
        }
        // create callback before getting the item.
        viewHolder.button.setOnClickListener(new ItemClickListener(this, position));

        // getItem maps the position through order, while the click listener above keeps the
        // unmapped position.
        final Song song = getItem(position);
        if (song != null) {
            viewHolder.labelFirst.setText(song.name);
            viewHolder.labelSecond.setText(song.artist);
            viewHolder.labelThird.setText(song.album);
            viewHolder.labelForth.setText(LayoutUtils.builder("[").append(AppUtils.formatDuration(song.duration)).append("]").toString());

            // setup playTwice icon.
            boolean isHidden = song.hidden && !SettingsPrefs.isSelectionMode(playlistName);
            // isHidden is true for a hidden song unless the playlist is in selection mode;
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            if (viewHolder.playTwiceIcon != null)
                viewHolder.playTwiceIcon.setVisibility(isHidden ? View.VISIBLE : View.INVISIBLE);

            bindRow(playlistName, song, viewHolder.button, viewHolder.radioButton, viewHolder.image);

            // Clear any bitmap from the previous binding and show the placeholder; the art task,
            // if started, is given the same placeholder.
            viewHolder.image.setImageBitmap(null);
            viewHolder.image.setImageDrawable(AppUtils.coverSongDrawable);
            if (SettingsPrefs.isAlbumCovers()) {
                // Stored on the holder so a later recycle or dispose can cancel it.
                viewHolder.loadTask = new MediaArtTask(context, viewHolder.image,
                        AppUtils.coverSongDrawable, CacheSize.Small);
                ((MediaArtTask) viewHolder.loadTask).execute(song);
            }

            boolean isSameAsCurrent = false;
            // The registered PageListener is cast to FragmentPlayerBase to read its current song;
            // with no listener registered, no row is highlighted.
            PageListener pageListener = ServiceLocator.get(PageListener.class);
            if (pageListener != null) {
                FragmentPlayerBase playerPage = (FragmentPlayerBase) pageListener;
                Song p = playerPage.currentSong;
                isSameAsCurrent = p != null && song.isSameAs(p);
            }

            // Both branches set the background, all four label colors and the icon styling, so a
            // recycled row never keeps the other row's highlight state.
            if (isSameAsCurrent) {
                res = context.getResources();
                convertView.setBackgroundColor(AppUtils.selectedTrackColor);
                final int colorWhite = res.getColor(ColorIds.white);
                viewHolder.labelFirst.setTextColor(colorWhite);
                viewHolder.labelSecond.setTextColor(colorWhite);
                viewHolder.labelThird.setTextColor(colorWhite);
                viewHolder.labelForth.setTextColor(colorWhite);

                AppUtils.rebrandViews(context, viewHolder.button, viewHolder.playTwiceIcon);
            } else {
                res = context.getResources();
                // 0x00 as an ARGB color is fully transparent.
                convertView.setBackgroundColor(0x00);
                viewHolder.labelFirst.setTextColor(AppUtils.textColorPrimary);
                viewHolder.labelSecond.setTextColor(AppUtils.textColorSecondary);
                viewHolder.labelThird.setTextColor(AppUtils.textColorSecondary);
                viewHolder.labelForth.setTextColor(AppUtils.textColorSecondary);

                // tint the row's icons with the secondary text color
                ImageButton button = viewHolder.button;
                ImageView playTwiceIcon = viewHolder.playTwiceIcon;
                if (button != null)
                    button.setColorFilter(AppUtils.textColorSecondary, PorterDuff.Mode.SRC_ATOP);
                if (playTwiceIcon != null)
                    playTwiceIcon.setColorFilter(AppUtils.textColorSecondary, PorterDuff.Mode.SRC_ATOP);
            }
        }

        return convertView;
    }

    /**
     * Dragging needs no setup here; all reordering happens in moveItem.
     */
    @Override
    public void onItemDragStarted(DragNDropListView parent, View view, int position, long id) {
    }

    @Override
    public void moveItem(DragNDropListView listView, View positionView, int positionStart,
                         int positionEnd, long id) {
        // Start or end outside order is ignored, so an invalid drop changes nothing.
        if (positionStart < 0 || positionStart >= order.length)
            return;
        if (positionEnd < 0 || positionEnd >= order.length)
            return;

        // Takes the moved entry out, shifts the entries between start and end one step toward
        // start, then writes the entry at end; equal positions write it back unchanged. Example:
        // {0,1,2,3} with start 1, end 3 shifts to {0,2,3,3} and ends {0,2,3,1}; start 3, end 1
        // shifts to {0,1,1,2} and ends {0,3,1,2}.
        int entry = order[positionStart];
        if (positionStart < positionEnd)
            while (positionStart < positionEnd)
                order[positionStart] = order[positionStart++ + 1];
        else if (positionEnd < positionStart)
            while (positionStart > positionEnd)
                order[positionStart] = order[positionStart-- - 1];

        order[positionEnd] = entry;
    }

    /**
     * This and the three overrides below reject positions outside order and pass the mapped item
     * index to the superclass, so they agree with getItem after a move; the fallbacks are null, id
     * 0, type 0 and disabled.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || position >= order.length)
            return null;

        return super.getDropDownView(order[position], convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= order.length)
            return 0;

        return super.getItemId(order[position]);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= order.length)
            return 0;

        return super.getItemViewType(order[position]);
    }

    @Override
    public boolean isEnabled(int position) {
        // Out-of-range rows report disabled, so the list treats them as not clickable.
        if (position < 0 || position >= order.length)
            return false;

        return super.isEnabled(order[position]);
    }
}
