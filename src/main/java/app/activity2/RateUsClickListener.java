/*
 * Opens the store page when the user agrees to rate, and marks the app as rated only if that page
 * actually opened.
 */
package app.activity2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.music.AntiquityLog;
import app.prefs.ImpressionPrefs;
import app.music.queue.QueueSource;
import app.catalog.StoreLinker;
import app.ui.dialog.DialogMessageBoxBase;

import app.locator.ServiceLocator;

public class RateUsClickListener implements DialogMessageBoxBase.PositiveListener {
    /**
     * Only the context is kept; it is what openStorePage receives.
     */
    public final Context context;

    public RateUsClickListener(DialogContainerActivityBase activity, Context context) {
        this.context = context;
    }

    @Override
    public void onPositive(View v) {
        try {
            QueueSource source = ServiceLocator.get(QueueSource.class);
            if (source != null) {
                // The registered QueueSource must also be a StoreLinker; otherwise the cast throws
                // and is logged.
                StoreLinker storeLinker = (StoreLinker) source;
                // A failed open leaves Rated false, so showRateUsDialog can offer the dialog again
                // at the next multiple of its interval.
                if (storeLinker.openStorePage(context)) {
                    ImpressionPrefs.rated = true;
                    ImpressionPrefs.ratedLoaded = true;
                    SharedPreferences.Editor editor = ImpressionPrefs.preferences.edit();
                    editor.putBoolean("Rated", true);
                    editor.apply();
                }
            }
        } catch (Exception ex) {
            AntiquityLog.logException("DialogContainerActivityBase", ex);
        }
    }
}
