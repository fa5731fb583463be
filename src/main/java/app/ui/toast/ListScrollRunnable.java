/*
 * Applies the position saved in a DefaultSort state to a list or grid when run; any other
 * AbsListView type is left unchanged.
 */
package app.ui.toast;

import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import app.music.shuffle.DefaultSort;


public final class ListScrollRunnable implements Runnable {
	
	public final DefaultSort state;
	public final AbsListView target;
	
	
	public ListScrollRunnable(AbsListView target, DefaultSort state) {
		this.target = target;
		this.state = state;
	}
	
	
	@Override
	public void run() {
		// A ListView puts item top at offset pixels below its top edge; a GridView first jumps to
		// the item and then scrolls smoothly to apply the offset.
		if (target instanceof ListView)
			((ListView)target).setSelectionFromTop(state.top, state.offset);
		else if (target instanceof GridView) {
			((GridView)target).setSelection(state.top);
			((GridView)target).smoothScrollToPositionFromTop(state.top, state.offset);
		}
	}
}
