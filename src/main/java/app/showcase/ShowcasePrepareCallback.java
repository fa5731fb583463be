/*
 * Runs when media becomes ready. It initializes the catalog, loads the placeholder label used for
 * unknown artists, and marks the media store watcher as prepared.
 */
package app.showcase;

import android.content.res.Resources;

import app.resources.StringIds;
import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.catalog.VinylCatalog;
import app.media.MediaStoreSource;
import app.media.MediaStoreWatcher;
import app.media.ScanState;

import app.locator.ServiceLocator;

import com.syterel.mediaservice.MediaIntentReceiver;
import com.syterel.vinylage.Activities.ShowcaseActivity;

public class ShowcasePrepareCallback implements MediaIntentReceiver.MediaStateListener {
    public final ShowcaseActivity activity;

    public ShowcasePrepareCallback(ShowcaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void prepareMedia() {
        try {
            // These steps run in order inside one try, so if catalog setup or the string lookup
            // throws, the watcher never reaches the Prepared state.
            VinylCatalog.initialize();
            Resources res = activity.getApplicationContext().getResources();
            AppUtils.unknownArtistLabel = res.getString(StringIds.untitled_item);
            // The registered MediaStoreSource must be a MediaStoreWatcher for the cast to succeed.
            MediaStoreSource source = ServiceLocator.get(MediaStoreSource.class);
            if (source != null) {
                ((MediaStoreWatcher) source).setState(ScanState.Prepared);
            }
        } catch (Exception ex) {
            AntiquityLog.logException("ShowcaseActivity", ex);
        }
    }
}
