/*
 * Adds a per-row quick-action menu to the playlist fragment. register builds one ItemMenu whose
 * popup has five actions: 1 play/pause, 2 play twice, 3 move up, 4 move down and 5 remove. When
 * the adapter reports a row through onItemChanged, updateMenu sets each item's enabled, selected,
 * title and icon state, the row's position and song are stored on the menu, and the popup is shown
 * at that row. Selections go to MenuItemClickListener, which calls back into ItemMenu and
 * showRemoveDialog. onToggle rebuilds the adapter from a deep copy of the shared playlist and
 * takes the player's current song.
 */
package app.playlist.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import app.music.list.SongList;
import app.model.Song;
import app.prefs.SettingsPrefs;
import app.music.queue.PlaylistManager;
import app.types.ScanDepth;
import app.ui.dialog.DialogMessageBox;
import app.dialog.MsgBoxButtons;
import app.player.fragment.FragmentPlayerBase;
import app.playlist.fragment.PlaylistActionFragment;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommands;
import app.playback.state.PlaybackState;
import app.player.ui.AttrIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.playlist.adapter.PlaylistAdapter;
import app.ui.contracts.PageListener;
import app.common.adapter.AppUtils;
import app.listener.ItemChangeListener;
import app.quickaction.ActionItem;
import app.quickaction.ActionPopup;
import app.quickaction.PopupHolder;
import app.quickaction.QuickActionItemAdapter;
import app.quickaction.QuickActionPopup;

import java.util.ArrayList;

/**
 * Base fragment for playlist views.
 * 
 *
 */
public abstract class PlaylistListItemBase extends PlaylistMenuBase implements ItemChangeListener {

	/**
	 * Created in register; onItemChanged and updateMenu use it and assume register has already
	 * run.
	 */
	public ItemMenu menu;
	
	// Updates the state of the menu items for the list item at the given position.
	public void updateMenu(int position) {
		Song track;
		ActionItem playItem;
		PageListener pageListener;
		try {
			ListAdapter adapter = listView.getAdapter();
			// A missing adapter counts as zero rows, which disables move down at every position.
			int count = adapter != null ? adapter.getCount() : 0;
			
			// Move up is disabled on the first row. Move down is enabled above the last row: with
			// 5 rows, positions 0 to 3 qualify.
			ActionItem moveUp = menu.getItem(3);
			if(moveUp != null)
				moveUp.enabled = position > 0;
			
			ActionItem moveDown = menu.getItem(4);
			if(moveDown != null)
				moveDown.enabled = position < count - 1;
			
			track = (Song)listView.getItemAtPosition(position);
			// With no song at this position, the play and play-twice items keep their previous
			// state.
			if(track == null)
				return;
			
			ActionItem playTwice = menu.getItem(2);
			// Play twice shows as selected while the song's hidden flag is set.
			if(playTwice != null)
				playTwice.selected = track.hidden;
			
			playItem = menu.getItem(1);
			pageListener = ServiceLocator.get(PageListener.class);
			// The play item's state depends on the player page registered as PageListener; without
			// it the item is left as it was.
			if(playItem == null || pageListener == null)
				return;
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistListItemBase", e);
			return;
		}
		
		FragmentPlayerBase fragmentPlayer = (FragmentPlayerBase)pageListener;
		try {
			PlaybackState state = fragmentPlayer.playbackState;
			Resources.Theme theme;
			int iconAttr;
			// Shows Pause with the stop icon only when this row is the highlighted current track
			// and the player is Playing; otherwise it shows Play with the play icon.
			if(track.isSameAs(currentTrack) && state == PlaybackState.Playing) {
				playItem.title = getResources().getString(StringIds.action_pause);
				theme = getActivity().getTheme();
				iconAttr = AttrIds.attrIconStop;
			}
			else {
				playItem.title = getResources().getString(StringIds.action_play);
				theme = getActivity().getTheme();
				iconAttr = AttrIds.attrIconPlay;
			}
			playItem.icon = AppUtils.getThemeDrawable(theme, iconAttr);
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistListItemBase", e);
		}
	}
	
	/**
	 * Static entry point used by MenuItemClickListener for action 5.
	 */
	public static void confirmRemove(PlaylistListItemBase fragment, Song track) {
		fragment.showRemoveDialog(track);
	}
	public final void showRemoveDialog(Song track) {
		try {
			Resources resources = getResources();
			String name = track.name;
			// Names longer than 48 characters are cut to 47 plus an ellipsis, so a 60-character
			// name is shown as 48 characters.
			if(name.length() > 48)
				name = name.substring(0, 47) + "\u2026";
			
			String fullMessage = resources.getString(StringIds.msgbox_do_remove_track);
			// The resource string is a format pattern that takes the name, shortened or not.
			fullMessage = String.format(fullMessage, name);

			DialogMessageBox dialog = DialogMessageBox.newInstance(resources.getString(StringIds.msgbox_header_remove_track),
																   fullMessage,
																   MsgBoxButtons.YesNo,
																   AttrIds.attrIconTrashCan);
			// Removal happens only when the user confirms, through RemoveTrackListener.
			dialog.positiveListener = new RemoveTrackListener(this, track);
			dialog.show(getFragmentManager(), "removeTrack");
            
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistListItemBase", e);
		}
	}
	
	
    /**
     * Inner class so it can reach the fragment's resources, activity and currentTrack; track and
     * position describe the row the popup was last opened for.
     */
    class ItemMenu extends PopupHolder  {
    	public Song track;
    	public int position;
    	
		ItemMenu(Context context) {
			Resources resources = getResources();
			
			QuickActionPopup menu = new QuickActionPopup(context, 1, 0);
			// The play item has no title or icon here; updateMenu fills them before each show.
			ActionItem item = new ActionItem(1, null, null);
			menu.items.add(item);
			
			item = new ActionItem(2,
								  resources.getString(StringIds.action_play_twice),
								  AppUtils.getThemeDrawable(getActivity().getTheme(), AttrIds.attrIconPlayTwice));
			// Only play twice has keepOpen set; its handler restyles the popup row in place.
			item.keepOpen = true;
			menu.items.add(item);

			item = new ActionItem(3,
								  resources.getString(StringIds.action_move_up),
								  AppUtils.getThemeDrawable(getActivity().getTheme(), AttrIds.attrIconMoveUp));
			menu.items.add(item);

			item = new ActionItem(4,
								  resources.getString(StringIds.action_move_down),
								  AppUtils.getThemeDrawable(getActivity().getTheme(), AttrIds.attrIconMoveDown));
			menu.items.add(item);

			item = new ActionItem(5,
								  resources.getString(StringIds.action_remove),
								  AppUtils.getThemeDrawable(getActivity().getTheme(), AttrIds.attrIconTrashCan));
			menu.items.add(item);
			
			menu.itemListener = new MenuItemClickListener(this, PlaylistListItemBase.this);
			
			MenuDismissListener d = new MenuDismissListener(this, PlaylistListItemBase.this);
			menu.setOnDismissListener(menu);
			menu.dismissListener = d;
			popup = menu;
		}
		
		/**
		 * Pauses if the song is the highlighted current track and the player is Playing. Otherwise
		 * it switches tracks only when the song differs from the player's current song, then sends
		 * PLAY, so a paused current song resumes.
		 */
		public final void togglePlayback(Song track) {
		    PageListener pageListener = ServiceLocator.get(PageListener.class);
		    PlayerApi commands = ServiceLocator.get(PlayerApi.class);
			if(pageListener != null && commands != null) {
				FragmentPlayerBase fragmentPlayer = (FragmentPlayerBase)pageListener;
				PlaybackState state = fragmentPlayer.playbackState;
				
				// So this will pause or resume or start playing...
				if(track.isSameAs(currentTrack) && state == PlaybackState.Playing)
					((PlayerCommands)commands).sendAction("PAUSE");
				else {
					if(!track.isSameAs(fragmentPlayer.currentSong)) {
						((PlayerCommands)commands).chooseTrack(track.playlistIndex, track.mediaId);
						// Highlights the menu's stored track, which is the same song as the
						// parameter when called from MenuItemClickListener.
						getOwner().selectTrack(this.track);
					}
					
					((PlayerCommands)commands).sendAction("PLAY");
				}
			}
		}
		
		/**
		 * Flips the song's hidden flag and copies it onto the entry at the same position in
		 * PlaylistManager.playlist, because the adapter holds a deep copy. It then updates the
		 * popup item and its row colors and refreshes the list adapter.
		 */
		void toggleFavorite(QuickActionPopup menu, int pos, ActionItem actionFavorite) {
			track.hidden = !track.hidden;
			
			
			ArrayList playlist = PlaylistManager.playlist;
			// The bounds check skips the shared-list update when the stored position no longer
			// fits the playlist.
			if(playlist != null && position >= 0 && position < playlist.size()) {
				Song item1 = (Song)playlist.get(position);
				if(item1 != null)
					item1.hidden = track.hidden;
			}
			
			actionFavorite.selected = track.hidden;
			// Update the color and the icon.
			ListView list = menu.listView;
			if(list != null) {
				// pos is the popup's row index and is used as a child index of the popup's list.
				View view = list.getChildAt(pos);
				if(view != null && view.getTag() != null) {
					QuickActionItemAdapter.ItemViewHolder holder = (QuickActionItemAdapter.ItemViewHolder)view.getTag();
					if(holder != null)
						holder.applyColors(actionFavorite, menu.context);
				}
			}
			
			int index = position;
			ListView listView = getOwner().listView;
			if(listView != null && listView.getAdapter() != null)
				((PlaylistAdapter)getOwner().listView.getAdapter()).notifyDataSetChanged();
		}
		
		/**
		 * Lets the listener classes outside this fragment reach the owning fragment.
		 */
		PlaylistListItemBase getOwner() {
			return PlaylistListItemBase.this;
		}
	}
	
	@Override
	public void onToggle(boolean suppressUI) {
		try {
			// Without a shared playlist the list is left as it is, but currentTrack is still
			// refreshed below.
			SongList playlist = PlaylistManager.playlist;
			if(playlist != null) {
				Context context = rootView.getContext();
				// The adapter gets a deep copy, so changes to the shared playlist appear only
				// after the next onToggle; MenuItemClickListener and RemoveTrackListener call it
				// after each change.
				SongList copy = playlist.copy(ScanDepth.DEEP);
				PlaylistActionFragment actionFragment = (PlaylistActionFragment)this;
				PlaylistAdapter adapter = new PlaylistAdapter(context, 0, copy, "FragmentPlaylistActionBase", ViewIds.image);
				// Row events from the adapter come back to onItemChanged.
				adapter.callback = this;
				listView.setDragNDropAdapter(adapter);
				
				// Hides the waiting panel and shows the list that register left invisible.
				showWaiting(false, StringIds.loading);
			}
			
			// Take the current track from the player.
			PageListener pageListener = ServiceLocator.get(PageListener.class);
			if(pageListener != null) {
				FragmentPlayerBase fragmentPlayer = (FragmentPlayerBase)pageListener;
				// Sets the highlight reference without restyling any row.
				currentTrack = fragmentPlayer.currentSong;
			}
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistListItemBase", e);
		}
	}
	
	@Override
	public void register() {
		try {
			super.register();
			// ItemMenu needs getActivity() for themed icons, so this must run while the fragment
			// is attached.
			menu = new ItemMenu(getContext());
        } catch (Exception e) {
            AntiquityLog.logException("FragmentPlaylistListItemBase", e);
        }
	}


	// This is the event that is called from the list item instance of the playlist adapter.
	// This is a callback that is configured in onToggle.
	@Override
	public void onItemChanged(View item, int position) {
		try {
			// The menu items are updated before the position and track are stored, and the popup
			// is shown last, anchored to the row view.
			updateMenu(position);
				
			menu.position = position;      
			menu.track = (Song)listView.getAdapter().getItem(position);
			boolean hideStatusBar = SettingsPrefs.isHideStatusBar();
			ActionPopup popup = menu.popup;
			if(popup != null)
				popup.showAtAnchor(item, hideStatusBar);
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistListItemBase", e);
		}
	}
}
