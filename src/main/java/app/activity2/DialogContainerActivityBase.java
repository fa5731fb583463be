/*
 * Shows the rate-us and privacy dialogs and routes storage-permission checks through the showcase
 * activity. schedulePromptTask picks one deferred action: the privacy dialog while the policy is
 * not accepted, otherwise a permission check. Either action runs one second later on a one-shot
 * Timer thread and then moves to the UI thread. Accepting the privacy dialog leads into
 * refreshActivity, which checks the permission and, when it is granted, asks the showcase activity
 * for its playback state.
 */
package app.activity2;

import android.os.Build;
import android.os.Bundle;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.prefs.ImpressionPrefs;
import app.prefs.PrivacyPrefs;
import app.music.queue.PlaylistSource;
import app.catalog.DialogThemeProvider;
import app.ui.dialog.AgreementDialogFragment;
import app.ui.dialog.DialogRateUs;

import app.locator.ServiceLocator;

import com.syterel.vinylage.Activities.ShowcaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DialogContainerActivityBase extends TabFeatureActivityBase {
    /**
     * Divisor for the loading count: the dialog can appear on loads 0, 23, 46 and so on. A value
     * of zero would make the modulo throw, which is caught and logged.
     */
    public int rateUsInterval = 23;

    /**
     * checkStoragePermission is evaluated first even on older Android. On newer versions it may
     * start a permission request as a side effect, and a missing showcase activity counts as not
     * granted.
     */
    public static void refreshActivity(DialogContainerActivityBase activity) {
        // Before Android 6 the storage permission is granted at install time
        if (activity.checkStoragePermission() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ShowcaseActivity showcaseActivity = AppUtils.getShowcaseActivity();
            if (showcaseActivity != null) {
                showcaseActivity.requestPlaybackState();
            }
        }
    }

    public void showRateUsDialog() {
        try {
            if (!ImpressionPrefs.ratedLoaded) {
                // The stored flag is read from preferences once and then served from the static
                // cache.
                ImpressionPrefs.rated = ImpressionPrefs.preferences.getBoolean("Rated", false);
                ImpressionPrefs.ratedLoaded = true;
            }
            if (!ImpressionPrefs.rated &&
                    ImpressionPrefs.getLoadingCount() % rateUsInterval == 0L) {
                DialogRateUs rateUsDialog = new DialogRateUs();
                PlaylistSource source = ServiceLocator.get(PlaylistSource.class);
                if (source != null) {
                    // If the registered source does not implement DialogThemeProvider, the cast
                    // throws and the dialog is not shown.
                    rateUsDialog.setStyle(1, ((DialogThemeProvider) source).getThemeResId());
                }
                rateUsDialog.positiveListener = new RateUsClickListener(this, this);
                rateUsDialog.show(getSupportFragmentManager(), "rateUsDialog");
            }
        } catch (Exception ex) {
            AntiquityLog.logException("DialogContainerActivityBase", ex);
        }
    }

    public final void showPrivacyPolicyDialog() {
        try {
            AgreementDialogFragment privacyDialog = new AgreementDialogFragment();
            PlaylistSource source = ServiceLocator.get(PlaylistSource.class);
            if (source != null) {
                privacyDialog.setStyle(1, ((DialogThemeProvider) source).getDialogMode());
            }
            privacyDialog.positiveListener = new PrivacyAcceptListener(this);
            privacyDialog.negativeListener = new PrivacyDeclineListener(this);
            privacyDialog.show(getSupportFragmentManager(), "Privacy Policy Agreement");
        } catch (Exception ex) {
            AntiquityLog.logException("DialogContainerActivityBase", ex);
        }
    }

    public static void openPrivacyPolicyDialog(DialogContainerActivityBase activity) {
        activity.showPrivacyPolicyDialog();
    }

    public static boolean hasStoragePermission(DialogContainerActivityBase activity) {
        return activity.checkStoragePermission();
    }

    /**
     * Returns true only when the permission is already held. Otherwise, on Android 6 and later, it
     * has the showcase activity request it with code 71001 and returns false, and the answer
     * arrives later in onRequestPermissionsResult.
     */
    public final boolean checkStoragePermission() {
        boolean granted = false;
        try {
            PermissionActivityBase showcaseActivity = AppUtils.getShowcaseActivity();
            if (showcaseActivity != null) {
                granted = showcaseActivity.requestStoragePermission(true, 71001);
            }
        } catch (Exception ex) {
            AntiquityLog.logException("DialogContainerActivityBase", ex);
        }
        return granted;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void schedulePromptTask() {
        try {
            if (!PrivacyPrefs.isPrivacyPolicyAccepted()) {
                scheduleOnce(new PrivacyPolicyTask(this));
            } else {
                scheduleOnce(new PermissionRetryTask(this));
            }
        } catch (Exception ex) {
            AntiquityLog.logException("DialogContainerActivityBase", ex);
        }
    }

    /**
     * Each call makes its own Timer. Cancelling it in finally ends the Timer's thread after the
     * single run, even when the task throws.
     */
    private static void scheduleOnce(final TimerTask task) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 1000L);
    }
}
