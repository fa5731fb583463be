/*
 * Lists saved playlists as Station items and lets the user delete one. newInstance stores a
 * Parcelable list under source, and populateList binds it to a PlaylistSelectionAdapter whose
 * listener is this dialog. When the adapter reports an item change, onItemChanged opens a Yes/No
 * DialogMessageBox. Once the user confirms, its DeletePlaylistListener removes the playlist from
 * the database and from the adapter.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.catalog.DialogThemeProvider;
import app.dialog.MsgBoxButtons;
import app.dialog.adapter.PlaylistSelectionAdapter;
import app.listener.ItemChangeListener;
import app.locator.ServiceLocator;
import app.model.Station;
import app.music.AntiquityLog;
import app.music.queue.PlaylistSource;
import app.resource.AttrResources;
import app.resource.IdResources;
import app.resource.StringResources;

public class DialogPlaylistSelection extends DialogOptionListBase implements ItemChangeListener {


    @Override
    public void populateList(ListView listView, Bundle s) {
        try {
            // Elements must be Station, because onItemChanged casts adapter items to that type.
            ArrayList source = s.getParcelableArrayList("source");
            PlaylistSelectionAdapter adapter = new PlaylistSelectionAdapter(rootView.getContext(), IdResources.label, source, this);
            // Routes the adapter's item-change callbacks to onItemChanged.
            adapter.listener = this;
            listView.setAdapter(adapter);
        } catch (Exception e) {
            AntiquityLog.logException("DialogPlaylistSelection", e);
        }

    }

    public static DialogPlaylistSelection newInstance(int header, ArrayList<? extends Parcelable> source, int selectedIndex, int attrIcon) {
        DialogPlaylistSelection dialog = new DialogPlaylistSelection();
        PlaylistSource catalogSource = (PlaylistSource) ServiceLocator.get(PlaylistSource.class);
        int styleNumber = 1;
        if (catalogSource != null) {
            int themeResId = ((DialogThemeProvider) catalogSource).getThemeResId();
            dialog.setStyle(styleNumber, themeResId);
        }
        Bundle args = new Bundle();
        args.putInt("title", header);
        args.putInt("value", selectedIndex);
        args.putParcelableArrayList("source", source);
        args.putInt("header_icon", attrIcon);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Uses the same guard as the base version but for PlaylistSelectionAdapter. Errors are logged
     * here, so a failed rebind does not stop the listener call and dismissal in onItemClick.
     */
    @Override
    public void updateItemView(View selectedView, int position) {
        try {
            if (listView != null
                    && listView.getAdapter() != null
                    && selectedView != null
                    && selectedView.getTag() != null) {
                PlaylistSelectionAdapter.ViewHolder holder = (PlaylistSelectionAdapter.ViewHolder) selectedView.getTag();
                if (holder != null) {
                    ((PlaylistSelectionAdapter) DialogPlaylistSelection.this.listView.getAdapter()).bindView(position, selectedView, holder);
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("DialogPlaylistSelection", e);
        }
    }

    @Override
    public void onItemChanged(View view, int position) {
        try {
            ListAdapter adapter = this.listView.getAdapter();
            // The cast requires a Station, and a null item opens no confirmation.
            Station item = (Station) adapter.getItem(position);
            if (item != null) {
                int itemId = item.id;

                DialogMessageBox mb = DialogMessageBox.newInstanceFromResources(
                        getContext(),
                        StringResources.msgbox_header_delete,
                        StringResources.msgbox_do_delete,
                        MsgBoxButtons.YesNo,
                        AttrResources.attrIconTrashCan);
                // item.id, not the row position, goes into the listener's position field and is
                // what the database delete receives. The Station itself is kept for removal from
                // the adapter.
                mb.positiveListener = new DeletePlaylistListener(this, itemId, item);
                // Shown through this fragment's FragmentManager under the tag deletePlaylist.
                mb.show(getFragmentManager(), "deletePlaylist");
            }
        } catch (Exception e) {
            AntiquityLog.logException("DialogPlaylistSelection", e);
        }
    }
}
