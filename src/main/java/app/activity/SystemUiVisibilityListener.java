/*
 * Reacts to system UI visibility changes on the decor view of an ExpandableActivityBase by
 * restoring the large-screen flags once the bars reappear.
 */
package app.activity;

import android.view.View;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;

public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    /**
     * The view whose flags are rewritten; the same decor view the listener is registered on.
     */
    public final View decorView;


    public SystemUiVisibilityListener(ExpandableActivityBase activityBase, View decorView) {
        this.decorView = decorView;
    }


    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        try {
            // Re-apply the flags once the status bar becomes visible
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // Runs when the fullscreen bit is clear, i.e. the status bar is showing again. It
                // writes the same flag sets as the large-screen branch of
                // ExpandableActivityBase.applySystemUiFlags, chosen by the current navigation bar
                // setting.
                decorView.setSystemUiVisibility(
                        SettingsPrefs.isHideNavigationBar() ?
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY :
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {
            AntiquityLog.logException("ExpandableActivityBase", e);
        }
    }
}
