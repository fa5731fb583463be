/*
 * Creates impression drawables on request. Each view is built with a context themed by the
 * impression theme from settings and gets the player's song, and the playlist-based view also gets
 * the shared playlist. createRenderer wraps this factory as the ImpressionSource of a new
 * ImpressionView.
 */
package app.impression;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;

import app.catalog.MediaNotificationHelper;
import app.music.queue.PlaylistManager;
import app.prefs.SettingsPrefs;
import impression.model.AdType;
import impression.source.ImpressionSource;
import impression.source.TitledDrawable;
import impression.view.ImpressionView;

public class ImpressionViewFactory implements ImpressionSource {
    public TitledDrawable createView(Context context, AdType adType, int width, int height) {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, SettingsPrefs.getImpressionTheme());

        // Ordinals 0, 1 and 2 map to the turntable, single-cover and cover-fan views; any other
        // type yields null, which callers must handle.
        switch (adType.ordinal()) {
            case 0:
                return new ImpressionTurntableView(themedContext, width, height, MediaNotificationHelper.getPlayer());

            case 1:
                return new ImpressionCoverView(themedContext, width, height, MediaNotificationHelper.getPlayer());

            case 2:
                return new ImpressionCoversView(themedContext, width, height, PlaylistManager.playlist, MediaNotificationHelper.getPlayer());
        }

        return null;
    }

    public ImpressionView createRenderer(Context context, AdType adType) {
        return new ImpressionView(context, this, adType);
    }
}
