/*
 * Keeps the system bars of the activity in the state chosen by the hide-status-bar and
 * hide-navigation-bar settings. applySystemUiFlags picks the decor view flags and runs on every
 * resume and on refresh. On large screens, onCreate also installs a SystemUiVisibilityListener,
 * which reapplies the immersive flags when the bars come back. onWindowFocusChanged clears the
 * force-not-fullscreen window flag. Before Android N, it does so only after setPendingClear has
 * armed it and more than a second has passed.
 */
package app.activity;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.common.adapter.AppUtils;
import app.contract.Refreshable;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;

public abstract class ExpandableActivityBase extends ThemeActivityBase implements Refreshable {

    /**
     * Set by setPendingClear. On pre-N devices it gates a single clear of
     * FLAG_FORCE_NOT_FULLSCREEN and is reset to false once that clear happens.
     */
    public boolean pendingClear = false;
    /**
     * Time in ms of the last setPendingClear call, not of the last focus change.
     */
    public long lastFocusTime = 0;


    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        try {
            // The status bar setting only counts while the window has focus; the navigation bar
            // setting also applies when focus is lost.
            if ((focused && SettingsPrefs.isHideStatusBar()) || SettingsPrefs.isHideNavigationBar()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                } else if (pendingClear && (System.currentTimeMillis() - lastFocusTime > 1000)) {
                    // Example on pre-N: setPendingClear(true) at 5000 ms; a focus event at 5800 ms
                    // does nothing, and one at 6200 ms clears the flag and drops pendingClear.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    pendingClear = false;
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("ExpandableActivityBase", e);
        }
    }

    public void applySystemUiFlags() {
        try {
            // Uses the same flag sets as SystemUiVisibilityListener, so a change here needs the
            // same change there.
            if (AppUtils.isLargeScreen()) {
                getWindow().getDecorView().setSystemUiVisibility(
                        SettingsPrefs.isHideNavigationBar() ?
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY :
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            } else {
                // Starting from 0 also wipes any hide or layout flags set by an earlier call.
                int systemUiFlags = 0;
                Resources.Theme theme = getTheme();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The light status bar follows the active theme; the array is recycled right
                    // after the single read.
                    TypedArray typedArray = theme.obtainStyledAttributes(new int[]{android.R.attr.windowLightStatusBar});
                    boolean flag = typedArray.getBoolean(0, false);
                    typedArray.recycle();
                    // Set as light as indicated in theme
                    if (flag) {
                        systemUiFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                }
                getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
            }
        } catch (Exception e) {
            AntiquityLog.logException("ExpandableActivityBase", e);
        }
    }

    /**
     * Arms the pre-N clear in onWindowFocusChanged and starts its one-second wait from now.
     */
    public void setPendingClear(boolean flag) {
        pendingClear = flag;
        lastFocusTime = System.currentTimeMillis();
    }


    @Override
    public void refresh() {
        applySystemUiFlags();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppUtils.applyWindowFlags(this, false);

            // Only large screens get the listener, matching the only branch of applySystemUiFlags
            // that hides bars.
            if (AppUtils.isLargeScreen()) {
                View decorView = getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, decorView));
            }
        } catch (Exception e) {
            AntiquityLog.logException("ExpandableActivityBase", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a settings change made elsewhere takes effect on return.
        applySystemUiFlags();
    }
}
