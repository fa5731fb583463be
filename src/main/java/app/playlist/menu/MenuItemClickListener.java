/*
 * Dispatches selections from a playlist row's quick-action popup by action id: 1 plays or pauses,
 * 2 toggles the song's hidden flag, 3 and 4 move the song up or down, 5 asks to confirm removal,
 * and any other id shows a toast. The target song and row position come from the ItemMenu, which
 * PlaylistListItemBase fills before showing the popup. Exceptions are logged, not rethrown.
 */
package app.playlist.menu;

import android.widget.Toast;

import app.music.AntiquityLog;
import app.music.shuffle.DefaultSort;
import app.music.queue.PlaylistManager;
import app.common.adapter.AppUtils;
import app.quickaction.ActionItem;
import app.quickaction.QuickActionPopup;

/**
 * Listens for click events on the playlist QuickAction menu.
 *
 */
public class MenuItemClickListener implements QuickActionPopup.ItemSelectListener {
	public final PlaylistListItemBase.ItemMenu menu;
	
	/**
	 * The fragment argument is not stored; the owner is reached through menu.getOwner().
	 */
	public MenuItemClickListener(PlaylistListItemBase.ItemMenu menu, PlaylistListItemBase fragment) {
		this.menu = menu;
	}
	
	@Override
	public void onItemSelected(QuickActionPopup source, int pos, int actionId) {
		try {
			ActionItem actionItem = source.items.get(pos);
			if(actionId == 1) {
				if(menu.track != null)
					menu.togglePlayback(menu.track);
				else return;
			}
			else {
				if(actionId == 2) {
					if(menu.track != null)
						menu.toggleFavorite(source, pos, actionItem);
					return;
				}
				else if(actionId == 5) {
					if(menu.track != null)
						PlaylistListItemBase.confirmRemove(menu.getOwner(), menu.track);
					else return;
				}
				else if(actionId == 3) {
					// Move up needs position 1 or more. The scroll position is saved before the
					// move and restored after onToggle rebuilds the adapter, so the list does not
					// jump.
					if(menu.position > 0) {
						PlaylistListItemBase fragment = menu.getOwner();
						AppUtils.saveListPosition(fragment.listView,
													  "FragmentPlaylistListItemBase",
													  DefaultSort.defaultKey);
						PlaylistManager.moveSong(menu.position, menu.position - 1);
						fragment.onToggle(false);
						AppUtils.restoreListPosition(fragment.listView, 
														 "FragmentPlaylistListItemBase",
														 DefaultSort.defaultKey);
					}
					return;
				}
				else if(actionId == 4) {
					PlaylistListItemBase fragment = menu.getOwner();
					// Move down stops at the last row: with 10 rows, position 9 is ignored.
					if(menu.position < fragment.listView.getAdapter().getCount() - 1) {
						AppUtils.saveListPosition(fragment.listView,
													  "FragmentPlaylistListItemBase",
													  DefaultSort.defaultKey);
						PlaylistManager.moveSong(menu.position, menu.position + 1);
						fragment.onToggle(false);
						AppUtils.restoreListPosition(fragment.listView, 
														"FragmentPlaylistListItemBase",
														DefaultSort.defaultKey);
					}
					return;
				}
				else {
					Toast.makeText(menu.getOwner().getContext(), actionItem.title + " selected", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			// Only the play path and the remove path reach here and clear the stored track; the
			// other branches return and keep it.
			menu.track = null;
		}
		catch(Exception e) {
			AntiquityLog.logException("FragmentPlaylistListItemBase", e);
		}
	}
}
