/*
 * Supplies the dialog style resource that matches the user's plinth finish and a wide-dialog value
 * read from user settings. dispose has nothing to release.
 */
package app.catalog;

import app.music.queue.PlaylistSource;
import app.settings2.UserSettings;
import app.turntable.options.PlinthFinish;

import com.vega.stereo.R;

public class DialogThemeProvider implements PlaylistSource {

    public int getThemeResId() {
        PlinthFinish currentPlinth = UserSettings.getTheme();
        // IvoryPurple is the default and also covers any finish not tested below. Example: Teak
        // yields TeakDialogTheme.
        int themeId = R.style.IvoryPurpleDialogTheme;

        if (currentPlinth != PlinthFinish.IvoryPurple) {
            if (currentPlinth == PlinthFinish.GrayLime)
                themeId = R.style.GrayLimeDialogTheme;
            else if (currentPlinth == PlinthFinish.Teak)
                themeId = R.style.TeakDialogTheme;
            else if (currentPlinth == PlinthFinish.Walnut)
                themeId = R.style.WalnutDialogTheme;
            else if (currentPlinth == PlinthFinish.Ebony)
                themeId = R.style.EbonyDialogTheme;
        }

        return themeId;
    }

    public int getDialogMode() {
        return UserSettings.getThemeWideDialogResId();
    }

    @Override
    public void dispose() {
    }
}
