/*
 * Expands the search view on each finger-down and returns false, so the touched view still gets
 * the event and handles it normally.
 */
package app.search;

import android.view.MotionEvent;
import android.view.View;

import com.syterel.views.Views.SearchView.SearchView;

public class SearchTouchListener implements android.view.View.OnTouchListener {
    public final SearchView searchView;

    public SearchTouchListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            SearchView.changeExpanded(searchView, true);

        return false;
    }
}
