/*
 * Caches values from a SharedPreferences store in static fields and reads each key at most once.
 * On its first call a getter loads the value with a default, sets the matching Loaded flag, and
 * then serves the cached copy on later calls. The one setter updates the cache, marks it loaded
 * and queues an asynchronous write with apply. The preferences field must be assigned before any
 * accessor runs, since this class never sets it.
 */
package app.prefs;

import android.content.SharedPreferences;

public class ImpressionPrefs {

    /**
     * Null until assigned from outside; the first call of any getter, and every setTrackPosition
     * call, dereference it.
     */
    public static SharedPreferences preferences;
    public static boolean impressionPageLoaded = false,
            trackPositionLoaded = false,
            loadingCountLoaded = false,
            trackMusicIdLoaded = false,
            trackOrderIdLoaded = false;

    public static int impressionPage = 0,
            trackPosition = 0;
    public static long loadingCount = 0,
            trackMusicId;
    public static int trackOrderId;

    public static boolean rated = false,
            ratedLoaded = false;

    /**
     * Runtime flags held in memory only; nothing in this class persists them.
     */
    public static boolean resumePending = false,
            syncRunning = false,
            syncPending = false;
    public static int lastImpressionCount = 0;

    public static int getImpressionPage() {
        if (!impressionPageLoaded) {
            impressionPage = preferences.getInt("ImpressionPage", 0);
            impressionPageLoaded = true;
        }
        return impressionPage;
    }

    public static void setTrackPosition(int value) {
        trackPosition = value;
        // Marking the value loaded keeps a later getTrackPosition from rereading the store, whose
        // apply may not have finished yet.
        trackPositionLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TrackPosition", value);
        editor.apply();
    }

    public static long getLoadingCount() {
        if (!loadingCountLoaded) {
            loadingCount = preferences.getLong("LoadingCount", 0);
            loadingCountLoaded = true;
        }
        return loadingCount;
    }

    public static long getTrackMusicId() {
        if (!trackMusicIdLoaded) {
            // A missing key yields -1 here, while position and page default to 0.
            trackMusicId = preferences.getLong("TrackMusicId", -1);
            trackMusicIdLoaded = true;
        }
        return trackMusicId;
    }

    public static int getTrackOrderId() {
        if (!trackOrderIdLoaded) {
            trackOrderId = preferences.getInt("TrackOrderId", -1);
            trackOrderIdLoaded = true;
        }
        return trackOrderId;
    }

    public static int getTrackPosition() {
        if (!trackPositionLoaded) {
            trackPosition = preferences.getInt("TrackPosition", 0);
            trackPositionLoaded = true;
        }
        return trackPosition;
    }
}
