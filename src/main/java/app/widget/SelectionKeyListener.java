/*
 * Key listener that never consumes a key, so every event goes on to normal handling. On each key
 * event it checks whether the fragment list's selected item is a Preference. If so, it reads the
 * selected view.
 */
package app.widget;

import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;

public class SelectionKeyListener implements View.OnKeyListener {
    public final PreferenceFragmentBase preferenceList;

    public SelectionKeyListener(PreferenceFragmentBase preferenceList) {
        this.preferenceList = preferenceList;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (PreferenceFragmentBase.getListView(this.preferenceList).getSelectedItem() instanceof Preference) {
            PreferenceFragmentBase.getListView(this.preferenceList).getSelectedView();
        }
        return false;
    }
}
