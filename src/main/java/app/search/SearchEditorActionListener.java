/*
 * Keyboard action handler for the search field: the Search action submits the search with true and
 * consumes the event, while any other action returns false so default handling goes on.
 */
package app.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syterel.views.Views.SearchView.SearchView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchView.submitSearch(true);
            return true;
        }

        return false;
    }
}
