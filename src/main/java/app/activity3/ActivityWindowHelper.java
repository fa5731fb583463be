/*
 * Applies appearance changes to an activity: setting or clearing the keep-screen-on window flag,
 * recreating or restarting the activity, and refreshing the player cover and playlist spinner. The
 * window and activity methods accept a null activity and fall back to
 * AppUtils.getShowcaseActivity(), doing nothing if that is also null. Those methods catch and log
 * any Exception through AntiquityLog, so a caller sees no thrown error, only a log entry.
 */
package app.activity3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Window;

import app.player.fragment.FragmentPlayerBase;
import app.player.fragment.PlayerListener;
import app.playlist.fragment.PlaylistActionFragment;
import app.common.adapter.AppUtils;
import app.settings.appearance.AppearanceListener;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;

import app.locator.ServiceLocator;

import com.syterel.vinylage.App;

public class ActivityWindowHelper implements AppearanceListener {
    public void clearKeepScreenOn(Activity activity) {
        try {
            if (activity == null) {
                activity = AppUtils.getShowcaseActivity();
            }
            if (activity != null) {
                Window window = activity.getWindow();
                // 128 = FLAG_KEEP_SCREEN_ON
                if ((window.getAttributes().flags & 128) != 0) {
                    window.clearFlags(128);
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("PreferenceDeployer", e);
        }
    }

    public String getAppVersionName() {
        try {
            // Reads the versionName of the app's own package; NameNotFoundException is logged and
            // an empty name returned, while other exceptions propagate.
            return App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AntiquityLog.logException("PreferenceDeployer", e);
            return "";
        }
    }

    public void keepScreenOn(Activity activity) {
        try {
            if (activity == null) {
                activity = AppUtils.getShowcaseActivity();
            }
            // The flag is only ever added here; a false setting leaves a flag already on the
            // window in place.
            if (SettingsPrefs.isKeepScreenOn() && activity != null) {
                activity.getWindow().addFlags(128);
            }
        } catch (Exception e) {
            AntiquityLog.logException("PreferenceDeployer", e);
        }
    }

    public void reloadPlayerSettings() {
        try {
            PlayerListener playerListener = ServiceLocator.get(PlayerListener.class);
            if (playerListener != null) {
                // The registered listener is cast to FragmentPlayerBase; if it is another type the
                // cast throws, the outer catch logs it and the spinner call is skipped.
                FragmentPlayerBase fragmentPlayerBase = (FragmentPlayerBase) playerListener;
                // The inner try lets a failed cover reload be logged without skipping the spinner
                // update below.
                try {
                    fragmentPlayerBase.loadCover(fragmentPlayerBase.currentSong);
                } catch (Exception e) {
                    AntiquityLog.logException("FragmentPlayerBase", e);
                }
            }
            AppUtils.switchSpinner(PlaylistActionFragment.class, true);
        } catch (Exception e2) {
            AntiquityLog.logException("PreferenceDeployer", e2);
        }
    }

    public void recreateActivity(Activity activity) {
        try {
            if (activity == null) {
                activity = AppUtils.getShowcaseActivity();
            }
            if (activity != null) {
                activity.recreate();
            }
        } catch (Exception e) {
            AntiquityLog.logException("PreferenceDeployer", e);
        }
    }

    public void restartActivity(Activity activity) {
        try {
            if (activity == null) {
                activity = AppUtils.getShowcaseActivity();
            }
            if (activity != null) {
                Intent intent = activity.getIntent();
                // 268435456 = FLAG_ACTIVITY_NEW_TASK
                intent.setFlags(268435456);
                activity.finish();
                App.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            AntiquityLog.logException("PreferenceDeployer", e);
        }
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void dispose() {
    }
}
