/*
 * When run, gets the fragment's list view and calls focusableViewAvailable on it, passing that
 * same list view as the argument.
 */
package app.widget;

public class FocusRunnable implements Runnable {
    public final PreferenceFragmentBase preferenceList;

    public FocusRunnable(PreferenceFragmentBase preferenceList) {
        this.preferenceList = preferenceList;
    }

    @Override
    public void run() {
        PreferenceFragmentBase.getListView(this.preferenceList).focusableViewAvailable(PreferenceFragmentBase.getListView(this.preferenceList));
    }
}
