/*
 * Handles a tap in the theme option list. The tapped position indexes PlinthFinish, the matching
 * theme resource is saved as the impression theme, and the listener, if present, animates the
 * other pages with it.
 */
package app.catalog;

import android.view.View;

import app.contract.DialogEventListener;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.settings2.UserSettings;
import app.turntable.options.PlinthFinish;
import app.ui.dialog.DialogOptionListBase;
import app.ui.dialog.DialogShare;

public class ThemeSelectionListener implements DialogOptionListBase.ItemClickListener {
    public final DialogEventListener listener;

    @SuppressWarnings("unused")
    public ThemeSelectionListener(DialogThemeProvider service, DialogEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(View view, int position) {
        try {
            // Positions outside the enum are ignored, so the list rows must follow PlinthFinish
            // order.
            if (position < 0 || position >= PlinthFinish.values().length) return;
            final int themeResId = UserSettings.getThemeResId(PlinthFinish.values()[position]);
            SettingsPrefs.setImpressionTheme(themeResId);
            // A non-null listener is cast to DialogShare. A listener of another type throws, and
            // the exception is logged below.
            if (listener == null) return;
            ((DialogShare) listener).animateOtherPages(themeResId);
        } catch (Exception e) {
            AntiquityLog.logException(ThemeSelectionListener.class.getSimpleName(), e);
        }
    }
}
