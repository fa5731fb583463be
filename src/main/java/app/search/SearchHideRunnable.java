/*
 * Delayed task that turns searching off on the search view; the finally block clears the view's
 * timer-running flag even when that call throws.
 */
package app.search;

import app.music.AntiquityLog;

import com.syterel.views.Views.SearchView.SearchView;

public class SearchHideRunnable implements Runnable {
    public final SearchView searchView;

    public SearchHideRunnable(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        try {
            SearchView.changeSearching(searchView, false);
        } catch (Exception e) {
            AntiquityLog.logException("SearchView", e);
        }
		finally {
			SearchView.setTimerRunning(searchView, false);
		}
    }
}
