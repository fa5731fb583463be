/*
 * Acts only after a text change. Non-empty text shows the cancel control and hands the text to the
 * view's presenter. Empty text hides the control, notifies the clear listeners and leaves
 * searching mode.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.music.AntiquityLog;

import com.syterel.views.Views.SearchView.SearchView;

public class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            s.toString();
            AntiquityLog.init();

            // Checked on every edit, so deleting the last character takes the clear path at once.
            if (s.length() > 0) {
                SearchView.applyCancelVisibility(searchView, View.VISIBLE);
                searchView.presenter.setText(s.toString());
            } else {
                SearchView.applyCancelVisibility(searchView, View.GONE);
                searchView.notifyClearListeners();
                SearchView.changeSearching(searchView, false);
            }
        } catch (Exception e) {
            AntiquityLog.logException("SearchView", e);
        }
    }
}
