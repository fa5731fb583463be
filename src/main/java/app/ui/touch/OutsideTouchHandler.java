/*
 * Decides whether a touch falls outside a set of registered views, and an optional
 * TouchInterceptor panel can decline the check. Callers add view ids and set groupId, then call
 * bindViews with a parent to turn the ids into weak view references. isOutsideTouch compares the
 * raw screen coordinates with the visible rectangle of each live view, enlarged by a margin on
 * every side.
 */
package app.ui.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.common.adapter.AppUtils;
import app.listener.TouchInterceptor;
import app.locator.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OutsideTouchHandler {
	
	public ArrayList<WeakReference<View>> viewRefs;
	public ArrayList<Integer> viewIds;
	public boolean bound = false;
	public TouchInterceptor panel;
	public int groupId;
	
	
	/*------------------------------------------------------*\
	|*							Constructors				*|
	\*------------------------------------------------------*/
	
	
	public OutsideTouchHandler() {
		viewIds = new ArrayList<Integer>();
		viewRefs = new ArrayList<WeakReference<View>>();
	}
	
	
	/*------------------------------------------------------*\
	|*							Public						*|
	\*------------------------------------------------------*/
	
	public boolean isOutsideTouch(MotionEvent e) {
		// Starts true unless the panel declines. Once any view contains the point, the result
		// drops to false and the views after it are no longer tested.
		boolean touched = (panel == null || panel.shouldIntercept(e));
		
		for (WeakReference<View> viewRef : viewRefs) {
			View view = ServiceLocator.dereference(viewRef);
			
			if (view != null && touched) {
				Rect bounds = new Rect();
				view.getGlobalVisibleRect(bounds);
				
				// Enlarge the visible area of the view by a fixed margin
				int padding = AppUtils.dpToPx(view.getContext(), 16);
				// Example: if the margin converts to 32 px, bounds (100,200)-(300,400) become
				// (68,168)-(332,432), so a touch at (320,420) counts as inside.
				int left = bounds.left - padding;
				int top = bounds.top - padding;
				int right = bounds.right + padding;
				int bottom = bounds.bottom + padding;
				bounds.set(left, top, right, bottom);
				
				touched = !bounds.contains((int)e.getRawX(), (int)e.getRawY());
			}
		}
		
		return touched;
	}
	
	
	public void bindViews(ViewGroup parent, boolean force){
		// Ids added after the first bind are not looked up unless force is true.
		if (!bound || force) {
			panel = (TouchInterceptor)parent.findViewById(groupId);
			
			for (Integer viewId : viewIds) {
				View view = parent.findViewById(viewId);
				
				if (view != null)
					viewRefs.add(new WeakReference<View>(view));
			}
			
			bound = true;
		}
	}
	
	
	public void addViewId(int id) {
		// -1 means no id and is skipped.
		if (id != -1)
			viewIds.add(id);
	}
}
