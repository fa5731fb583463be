package app.widget;

import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;

/**
 * Observes key events on the preference list without handling them.
 */
public class SelectionKeyListener implements View.OnKeyListener {
    public final PreferenceList preferenceList;

    public SelectionKeyListener(PreferenceList preferenceList) {
        this.preferenceList = preferenceList;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (PreferenceList.getListView(this.preferenceList).getSelectedItem() instanceof Preference) {
            PreferenceList.getListView(this.preferenceList).getSelectedView();
        }
        // Returning false leaves the key unconsumed, so normal key handling still runs.
        return false;
    }
}
