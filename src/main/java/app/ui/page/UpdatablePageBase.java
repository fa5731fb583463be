/*
 * Adds a library-scan indicator to a page. initViews finds the progress and done views, subscribes
 * to the MediaStoreWatcher, and shows progress if a scan is already running or prepared. Later
 * state changes switch the views through setUpdateState; on Done the page first refreshes itself
 * with onToggle(true), then shows the done view, which fades out 3 seconds later. onDestroyView
 * removes the subscription.
 */
package app.ui.page;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import app.media.MediaStoreSource;
import app.media.MediaStoreWatcher;
import app.media.ScanState;
import app.media.StateListener;
import app.resources.ViewIds;

import java.util.ArrayList;

/**
 * Base class for pages that show the progress and the completion
 * of a media library update.
 */
public abstract class UpdatablePageBase extends SelectionPageBase implements StateListener {

	public View processView;
	public View doneView;
	/**
	 * Created on first use in setUpdateState and reused; when it ends, doneView is hidden.
	 */
	public Animation fadeAnimation;
	
	/**
	 * Static accessors used by HideAfterAnimation and StartAnimationRunnable.
	 */
	public static View getDoneView(UpdatablePageBase page){
		return page.doneView;
	}
	
	public static Animation getFadeAnimation(UpdatablePageBase page){
		return page.fadeAnimation;
	}
	
	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);
		
		try {
			processView = rootView.findViewById(ViewIds.library_update_process);
			doneView = rootView.findViewById(ViewIds.library_update_done);

	        MediaStoreSource searcherService = ServiceLocator.get(MediaStoreSource.class);
			if(searcherService != null) {
				MediaStoreWatcher source = (MediaStoreWatcher)searcherService;
				source.listeners.add(this);
				// Running and Prepared both count as updating; the done view starts hidden.
				setUpdateState(source.getState() == ScanState.Running 
							|| source.getState()  == ScanState.Prepared, false);
			}
			else
				setUpdateState(false, false);

		} catch (Exception e) {
			AntiquityLog.logException("UpdatablePageBase", e);
		}
	}
	@Override
	public void onDestroyView() {
		try {
	        // This removes the page from the watcher's listeners. super.onDestroyView() comes after the catch,
	        // so it runs even if removal throws.
	        MediaStoreSource searcherService = ServiceLocator.get(MediaStoreSource.class);
			if(searcherService != null) {
				MediaStoreWatcher source = (MediaStoreWatcher)searcherService;
				
				ArrayList<StateListener> listeners = source.listeners.items;
				if(listeners != null)
					listeners.remove(this);
			}
		} catch(Exception e) {
			AntiquityLog.logException("UpdatablePageBase", e);
		}
		
		super.onDestroyView();
	}
	
	@Override
	public abstract void onToggle(boolean suppress);
	
	/**
	 * Either view may be missing from the layout; each is updated only if it was found.
	 */
	public void setUpdateState(boolean isUpdating, boolean isDone) {
		try {
			if(processView != null) {
				int visibility = View.GONE;
				if(isUpdating)
					visibility = View.VISIBLE;
	
				processView.setVisibility(visibility);
			}
			
			if(doneView != null) {
				if(fadeAnimation == null) {
					// Fades from opaque to transparent over 500 ms. The end listener sets GONE
					// because without fillAfter the view would return to full opacity.
					fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
					fadeAnimation.setDuration(500);
					fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							doneView.setVisibility(View.GONE);
						}
					});
				}
				
				int v = View.GONE;
				if(isDone)
					v = View.VISIBLE;
				
				doneView.setVisibility(v);
				// The fade starts 3000 ms after the done view appears; with its 500 ms duration,
				// the view is gone about 3.5 s after Done.
				if(isDone)
					doneView.postDelayed(() -> doneView.startAnimation(fadeAnimation), 3000);
			}
		} catch (Exception e) {
			AntiquityLog.logException("UpdatablePageBase", e);
		}
	}
	
	@Override
	public void onStateChanged(ScanState state) {
		try {
			// Done refreshes the page content before showing completion; any other state hides
			// both views.
			if(state == ScanState.Running || state == ScanState.Prepared)
				setUpdateState(true, false);
			else {
				if(state == ScanState.Done) {
					onToggle(true);
					setUpdateState(false, true);
				}
				else
					setUpdateState(false, false);
			}
		} catch (Exception e) {
			AntiquityLog.logException("UpdatablePageBase", e);
		}
	}
}
