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

    /** Number of created and not yet destroyed activities sharing the static theme resources. */
    private static int sLiveCount = 0;


    @Override
    public void onDestroy() {
        try {
            // The cover bitmap and drawables are static in AppUtils. They are released when the
            // last live activity of this kind is destroyed and reloaded by the next onCreate.
            sLiveCount--;
            if (sLiveCount <= 0) {
                sLiveCount = 0;
                AppUtils.recycleBitmap(AppUtils.coverBitmap);
                AppUtils.coverSongDrawable = null;
                AppUtils.coverAlbumDrawable = null;
                AppUtils.coverArtistDrawable = null;
                AppUtils.coverFolderDrawable = null;
                AppUtils.coverGenreDrawable = null;
                AppUtils.coverEmptyLargeDrawable = null;
            }
        } catch (Exception e) {
            AntiquityLog.logException("ThemeResourceActivityBase", e);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sLiveCount++;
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
