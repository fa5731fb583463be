/*
 * Base fragment for the playlist screen. onCreateView inflates the layout and calls register,
 * which binds the list, waiting panel and buttons and subscribes to track-info events;
 * onViewCreated then has the subclass fill the list through onToggle. A row click chooses and
 * plays that track. Both row clicks and incoming track info go through highlightItem, which keeps
 * currentTrack as the one highlighted row. onPause saves the scroll position, and onDestroyView
 * removes the subscription and releases the list. Subclasses supply onBackPressed, onMenuClosed
 * and onToggle.
 */
package app.playlist.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import app.music.shuffle.DefaultSort;
import app.model.Song;
import app.playlist.fragment.PlaylistActionFragment;
import com.app.service.broadcast.ServiceEvents;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommands;
import app.resources.ColorIds;
import app.resources.ViewIds;
import app.library.pages.LifeCycleFragment;
import app.common.adapter.AppUtils;

import com.syterel.views.Views.CircleButton.CircleButton;
import com.syterel.views.Views.CustomImageButton;
import com.syterel.views.Views.DragNDropListView.DragNDropListView;
import com.vega.stereo.R;

import java.util.ArrayList;

/**
 * Fragment for playlist views.
 */
public abstract class PlaylistFragmentBase extends LifeCycleFragment 
													implements AdapterView.OnItemClickListener,
															   View.OnClickListener,
															   ServiceEvents.TrackInfoListener, 
															   PlaylistEventListener {

	public View 					rootView;
	public DragNDropListView 		listView;
	public View						waitingView;
	public TextView					waitingText;
	public Button					menuButton;
	public CircleButton 			addButton;
	
	/**
	 * The song whose row is drawn highlighted; highlightItem compares against it to restyle the
	 * old row, and PlaylistListItemBase.onToggle resets it from the player.
	 */
	public Song 					currentTrack = null;


	/**
	 * Called by BackButtonListener when the back button is clicked.
	 */
	public abstract void onBackPressed();
	
	/**
	 * Called through DismissDelayRunnable 250 ms after an edit-box dialog is dismissed.
	 */
	public abstract void onMenuClosed();
	
	
	// Remembers the list scroll position.
	@Override
	public void onPause() {
		super.onPause();
		try {
			AppUtils.saveListPosition(listView, "FragmentPlaylistBase", DefaultSort.defaultKey);
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistBase", e);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PlaylistActionFragment actionFragment = (PlaylistActionFragment)this;
		// rootView must be set before register, because register finds every view from it; a
		// failure there is logged and the view is still returned.
		rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
		try	{ register();} 
		catch (Exception e) {AntiquityLog.logException("FragmentPlaylistBase", e);}
		
		return rootView;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Has the subclass build the list contents now that register has bound the views.
		onToggle(false);
	}
	
	
	@Override
	public void register() {
		try {
			super.register();
			
			ServiceLocator.register(this, ServiceLocator.fragments);

			listView = (DragNDropListView)rootView.findViewById(ViewIds.list);
			listView.setOnItemClickListener(this);
			// The list starts hidden and cannot be dragged; showWaiting(false, ...) reveals it
			// once a subclass has loaded data.
			listView.setVisibility(View.INVISIBLE);
			listView.setDraggingEnabled(false);
			
			waitingView = rootView.findViewById(ViewIds.waiting);
			waitingView.setVisibility(View.INVISIBLE);
			waitingText = (TextView)rootView.findViewById(ViewIds.waitingText);
			
			menuButton = (Button)rootView.findViewById(ViewIds.btn_menu);
			menuButton.setOnClickListener(this);
			
			addButton = (CircleButton)rootView.findViewById(ViewIds.btn_add);
			addButton.setOnClickListener(this);
			
			// Track-info broadcasts arrive at onTrackInfo; onDestroyView removes this entry again.
			ServiceEvents.trackInfoListeners.add(this);
			
			CustomImageButton btn = (CustomImageButton)rootView.findViewById(ViewIds.btn_back);
			// Layouts without a back button are allowed, so a missing one is skipped.
			if(btn != null)
				btn.setOnClickListener(new BackButtonListener(this));

		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistBase", e);
		}
	}
	/**
	 * show=true hides the list, disables the add and menu buttons and shows the waiting panel;
	 * show=false does the reverse. The text is set in both cases, so stringId must name a valid
	 * string resource.
	 */
	public void showWaiting(boolean show, int stringId) {
		listView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		addButton.setEnabled(!show);
		menuButton.setEnabled(!show);

		
		waitingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		waitingText.setText(getResources().getString(stringId));
	}


	@Override
	public abstract void onToggle(boolean suppress);
	
	@Override
	public void onTrackInfo(Song song) {
		selectTrack(song);
	}

	
	@Override
	public void onClick(View v) {
		try {
			// This method acts only on the add button; clicks from other views fall through.
			if(v.getId() == ViewIds.btn_add) {
				PlaylistActionFragment actionFragment = (PlaylistActionFragment)this;
				try {
					// Opens the full content view only when a showcase activity exists and its
					// requestStoragePermission call returns true.
					if(AppUtils.getShowcaseActivity() != null && AppUtils.getShowcaseActivity().requestStoragePermission(true, 71003))
						AppUtils.getShowcaseActivity().showAllContent();
				} catch (Exception e) {
					AntiquityLog.logException("FragmentPlaylistActionBase", e);
				}
			}
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistBase", e);
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Song track = (Song)parent.getItemAtPosition(position);
			// Rows with no Song item are ignored.
			if(track != null) {
				// Change playback to this track...
			    PlayerApi api = ServiceLocator.get(PlayerApi.class);
				// Playback is started only when a PlayerApi is registered, but the row is
				// highlighted either way.
				if(api != null) {
					PlayerCommands commands = (PlayerCommands)api;
					commands.chooseTrack(track);
					commands.sendAction("PLAY");
				}
				
				
				// Make it so a single click selects it immediately.
				highlightItem(track, view);
			}
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistBase", e);
		}
	}
	
	
	@Override
	public void onDestroyView() {
		try {
			// Removes this fragment from the shared track info listeners. It also disposes the add
			// button and releases the list before super.onDestroyView().
			ArrayList<ServiceEvents.TrackInfoListener> list = ServiceEvents.trackInfoListeners.items;
			if(list != null)
				list.remove(this);
			
			if(addButton != null)
				addButton.dispose();
		    
		    AppUtils.clearItemTags(listView);
		    AppUtils.releaseView(listView);
			
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistBase", e);
		}
		
		// Placed after the catch so the base teardown runs even when cleanup throws.
		super.onDestroyView();
	}
	
	/**
	 * Entry point for track-info events. It passes no view, so highlightItem finds the row from
	 * the track's playlistIndex; failures are logged.
	 */
	public void selectTrack(Song track) {
		try {
			highlightItem(track, null);
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistBase", e);
		}
	}
	
	/**
	 * The row index is playlistIndex minus the first visible position. For example, playlistIndex 12 with
	 * first visible 10 gives child 2. Off-screen rows return null and are skipped.
	 */
	public final void highlightItem(Song track, View view) {
		if(track != null) {
			if(currentTrack != null ) {
				// A different row was highlighted: if it is on screen, reset it to the normal text
				// colors and accent tint.
				if(currentTrack.playlistIndex != track.playlistIndex) {
					View entry = listView.getChildAt(currentTrack.playlistIndex - listView.getFirstVisiblePosition());
					if(entry != null) {
						entry.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						
						((TextView)entry.findViewById(ViewIds.labelFirst)).setTextColor(AppUtils.textColorPrimary);
						((TextView)entry.findViewById(ViewIds.labelSecond)).setTextColor(AppUtils.textColorSecondary);
						((TextView)entry.findViewById(ViewIds.labelThird)).setTextColor(AppUtils.textColorSecondary);
						((TextView)entry.findViewById(ViewIds.labelForth)).setTextColor(AppUtils.textColorSecondary);
						
						CustomImageButton btn = (CustomImageButton)entry.findViewById(ViewIds.button);
						ImageView image = (ImageView)entry.findViewById(ViewIds.imagePlayTwice);
						getContext();
						AppUtils.tintAccent(btn, image);
					}
				}
				else {
					// So is the selected song still the actual track, or not...
					if(currentTrack.mediaId == track.mediaId)
						return;
				}
			}
			
			// A click passes the tapped view directly; track events pass null, and the row is then
			// found by index.
			if(view == null)
				view = listView.getChildAt(track.playlistIndex - listView.getFirstVisiblePosition());
			
			if(view != null) {
				view.setBackgroundColor(AppUtils.selectedTrackColor);
				
				int white = getResources().getColor(ColorIds.white);
				
				((TextView)view.findViewById(ViewIds.labelFirst)).setTextColor(white);
				((TextView)view.findViewById(ViewIds.labelSecond)).setTextColor(white);
				((TextView)view.findViewById(ViewIds.labelThird)).setTextColor(white);
				((TextView)view.findViewById(ViewIds.labelForth)).setTextColor(white);
				
				CustomImageButton btn = (CustomImageButton)view.findViewById(ViewIds.button);
				ImageView image = (ImageView)view.findViewById(ViewIds.imagePlayTwice);
				
				AppUtils.rebrandViews(getContext(), btn, image);
			}
		}
		
		// Reached unless the same song was already current. A null track clears the selection
		// without restyling any row, and an off-screen track is still recorded for later
		// comparisons.
		currentTrack = track;
	}
}
