package app.activity;

import android.os.Bundle;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;

/**
 * Base activity class able to load theme resources
 */
public abstract class ThemeResourceActivityBase extends ExpandableActivityBase {

    /**
     * Layout passed to setContentView in onCreate, after the theme drawables and colours are
     * loaded.
     */
    public abstract int getLayoutResId();


    @Override
    public void onDestroy() {
        try {
            // The cover bitmap and drawables are static in AppUtils. They are released on every
            // destroy and reloaded by the next onCreate.
            AppUtils.recycleBitmap(AppUtils.coverBitmap);
            AppUtils.coverSongDrawable = null;
            AppUtils.coverAlbumDrawable = null;
            AppUtils.coverArtistDrawable = null;
            AppUtils.coverFolderDrawable = null;
            AppUtils.coverGenreDrawable = null;
            AppUtils.coverEmptyLargeDrawable = null;
        } catch (Exception e) {
            AntiquityLog.logException("ThemeResourceActivityBase", e);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs before setContentView so the drawables and colours exist when the layout
            // inflates.
            AppUtils.refreshCoverBitmap(getTheme());
            AppUtils.loadThemeColors(getTheme());

            // Set actual content view
            setContentView(getLayoutResId());
        } catch (Exception e) {
            AntiquityLog.logException("ThemeResourceActivityBase", e);
        }
    }
}
