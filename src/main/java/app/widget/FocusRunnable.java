package app.widget;

public class FocusRunnable implements Runnable {
    public final PreferenceList preferenceList;

    public FocusRunnable(PreferenceList preferenceList) {
        this.preferenceList = preferenceList;
    }

    @Override
    public void run() {
        // Reports the list view to itself as a newly available focusable view.
        PreferenceList.getListView(this.preferenceList).focusableViewAvailable(PreferenceList.getListView(this.preferenceList));
    }
}
