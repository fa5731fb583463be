/*
 * Holds playback, display, notification and sleep-timer settings as static fields backed by the
 * UserSettings SharedPreferences file. init must run first to open the file. After that, each
 * getter reads its key once, falls back to a default, sets the paired Loaded flag and returns the
 * cached value on later calls. Setters write the cache, set the flag and queue an asynchronous
 * apply, so reads in this process see new values at once. Enum settings are stored as ordinals and
 * range-checked on read; per-tag view modes and equalizer bands bypass the cache, and
 * resetDefaults rewrites a fixed set of keys.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.model.PlaylistBase;
import app.types.ArtworkKind;
import app.types.PlaylistType;
import app.types.SleepTimer;
import app.types.SortOrder;
import app.types.ViewMode;

import java.util.Date;

public class SettingsPrefs {
    /**
     * Null until init runs; the first read of any setting, or any write, before then throws
     * NullPointerException.
     */
    public static SharedPreferences preferences;

    /**
     * Preset built by getEqualizer or passed to setEqualizer; only its position and type are
     * persisted.
     */
    public static PlaylistBase equalizer;
    public static short bassBoostLevel;
    public static float volume;
    public static SleepTimer sleepTiming;
    public static ArtworkKind notificationImageType;
    /**
     * Each cached boolean holds the stored value only once its Loaded flag is true; before that it
     * is just false. Flag names do not always match: automatoPause pairs with autoPauseLoaded,
     * automatoPlay with autoPlayLoaded, and bassBoostEnabled with bassBoostLoaded.
     */
    public static boolean continuous,
            albumCovers,
            volumeMute,
            notificationControls,
            bassBoostEnabled,
            shuffle,
            hideStatusBar,
            hideNotchArea,
            hideNavigationBar,
            abcListing,
            expandStatusBar,
            volumeBoost,
            useNotifications,
            automatoPause,
            automatoPlay,
            keepScreenOn,
            eqEnabled,
            highBackgroundQuality,
            sleepTimerDecreasing,
            sleepTimerFadingOut,
            sleepTimerWaitTillEnd,
            recentVersion;

    static {
        SortOrder defaultSortOrder = SortOrder.BySong;
    }

    /**
     * Fallback when the stored sleep timer ordinal is missing or out of range; resetDefaults also
     * restores this value.
     */
    public static final SleepTimer defaultSleepTiming = SleepTimer.Disabled;
    /**
     * Default notification artwork on API 26 and later. It is used for missing or out-of-range
     * stored ordinals and by resetDefaults.
     */
    public static final ArtworkKind defaultImageType = ArtworkKind.AlbumCovers;
    public static int userPlaylistId, impressionTheme;
    /**
     * Once a flag is true its getter never rereads the store, so later changes made to the file
     * outside these setters are not seen in this process.
     */
    public static boolean shuffleLoaded = false,
            continuousLoaded = false,
            highBackgroundQualityLoaded = false,
            volumeBoostLoaded = false,
            volumeMuteLoaded = false,
            useNotificationsLoaded = false,
            notificationControlsLoaded = false,
            autoPauseLoaded = false,
            autoPlayLoaded = false,
            keepScreenOnLoaded = false,
            albumCoversLoaded = false,
            recentVersionLoaded = false,
            eqEnabledLoaded = false,
            bassBoostLoaded = false,
            bassBoostLevelLoaded = false,
            equalizerLoaded = false,
            userPlaylistIdLoaded = false,
            volumeLoaded = false,
            sleepTimingLoaded = false,
            sleepTimerDecreasingLoaded = false,
            sleepTimerFadingOutLoaded = false,
            sleepTimerWaitTillEndLoaded = false,
            hideStatusBarLoaded = false,
            hideNotchAreaLoaded = false,
            hideNavigationBarLoaded = false,
            expandStatusBarLoaded = false,
            abcListingLoaded = false,
            notificationImageTypeLoaded = false,
            impressionThemeLoaded = false;

    /**
     * Key ABCListing, default true when never written.
     */
    public static boolean isAbcListing() {
        if (!abcListingLoaded) {
            abcListing = preferences.getBoolean("ABCListing", true);
            abcListingLoaded = true;
        }
        return abcListing;
    }

    public static boolean isAlbumCovers() {
        if (!albumCoversLoaded) {
            albumCovers = preferences.getBoolean("AlbumCovers", true);
            albumCoversLoaded = true;
        }
        return albumCovers;
    }

    /**
     * Key AutoPause read into automatoPause, default true; in this class only resetDefaults writes
     * it.
     */
    public static boolean isAutoPause() {
        if (!autoPauseLoaded) {
            automatoPause = preferences.getBoolean("AutoPause", true);
            autoPauseLoaded = true;
        }
        return automatoPause;
    }

    /**
     * Key AutoPlay read into automatoPlay, default true; in this class only resetDefaults writes
     * it.
     */
    public static boolean isAutoPlay() {
        if (!autoPlayLoaded) {
            automatoPlay = preferences.getBoolean("AutoPlay", true);
            autoPlayLoaded = true;
        }
        return automatoPlay;
    }

    public static short getBassBoostLevel() {
        if (!bassBoostLevelLoaded) {
            // Stored as int and narrowed to short, so a stored value above 32767 wraps, for
            // example 40000 becomes -25536.
            bassBoostLevel = (short) preferences.getInt("BassBoostLevel", 0);
            bassBoostLevelLoaded = true;
        }
        return bassBoostLevel;
    }

    /**
     * Updating the cache and flag before apply lets isContinuous return the new value at once,
     * even though the disk write is asynchronous.
     */
    public static void setContinuous(boolean value) {
        continuous = value;
        continuousLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Continuous", value);
        editor.apply();
    }

    /**
     * A missing key defaults to true, the same value resetDefaults writes.
     */
    public static boolean isContinuous() {
        if (!continuousLoaded) {
            continuous = preferences.getBoolean("Continuous", true);
            continuousLoaded = true;
        }
        return continuous;
    }

    /**
     * Builds the preset on first call from two keys: EQPreset for the position, which defaults to
     * 0, and EQPreset_type for the type ordinal.
     */
    public static PlaylistBase getEqualizer() {
        if (!equalizerLoaded) {
            equalizer = new PlaylistBase(PlaylistType.System);
            equalizer.position = preferences.getInt("EQPreset", 0);
            // The default is the ordinal of System, so a preset saved without a type key loads as
            // System.
            int typeIndex = preferences.getInt("EQPreset_type", PlaylistType.System.ordinal());
            // An out-of-range ordinal is ignored and equalizer.type is left as the constructor set
            // it, instead of throwing ArrayIndexOutOfBoundsException.
            if (typeIndex >= 0 && typeIndex < PlaylistType.values().length)
                equalizer.type = PlaylistType.values()[typeIndex];
            equalizerLoaded = true;
        }
        return equalizer;
    }

    /**
     * value and its type must be non-null, because both are dereferenced. The same object is
     * cached, so later changes to its fields show through getEqualizer without being persisted.
     */
    public static void setEqualizer(PlaylistBase value) {
        equalizer = value;
        equalizerLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("EQPreset", value.position);
        editor.putInt("EQPreset_type", value.type.ordinal());
        editor.apply();
    }

    public static boolean isExpandStatusBar() {
        if (!expandStatusBarLoaded) {
            expandStatusBar = preferences.getBoolean("ExpandStatusBar", true);
            expandStatusBarLoaded = true;
        }
        return expandStatusBar;
    }

    public static void setHideNavigationBar(boolean value) {
        hideNavigationBar = value;
        hideNavigationBarLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("HideNavigationBar", value);
        editor.apply();
    }

    public static boolean isHideNavigationBar() {
        if (!hideNavigationBarLoaded) {
            hideNavigationBar = preferences.getBoolean("HideNavigationBar", false);
            hideNavigationBarLoaded = true;
        }
        return hideNavigationBar;
    }

    public static void setHideNotchArea(boolean value) {
        hideNotchArea = value;
        hideNotchAreaLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("HideNotchArea", value);
        editor.apply();
    }

    public static boolean isHideNotchArea() {
        if (!hideNotchAreaLoaded) {
            hideNotchArea = preferences.getBoolean("HideNotchArea", false);
            hideNotchAreaLoaded = true;
        }
        return hideNotchArea;
    }

    public static void setHideStatusBar(boolean value) {
        hideStatusBar = value;
        hideStatusBarLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("HideStatusBar", value);
        editor.apply();
    }

    public static boolean isHideStatusBar() {
        if (!hideStatusBarLoaded) {
            hideStatusBar = preferences.getBoolean("HideStatusBar", false);
            hideStatusBarLoaded = true;
        }
        return hideStatusBar;
    }

    public static boolean isHighBackgroundQuality() {
        if (!highBackgroundQualityLoaded) {
            highBackgroundQuality = preferences.getBoolean("HighBackgroundQuality", true);
            highBackgroundQualityLoaded = true;
        }
        return highBackgroundQuality;
    }

    public static void setImpressionTheme(int value) {
        impressionTheme = value;
        impressionThemeLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ImpressionTheme", value);
        editor.apply();
    }

    /**
     * A missing key yields -1 rather than 0.
     */
    public static int getImpressionTheme() {
        if (!impressionThemeLoaded) {
            impressionTheme = preferences.getInt("ImpressionTheme", -1);
            impressionThemeLoaded = true;
        }
        return impressionTheme;
    }

    public static boolean isKeepScreenOn() {
        if (!keepScreenOnLoaded) {
            keepScreenOn = preferences.getBoolean("KeepScreenOn", false);
            keepScreenOnLoaded = true;
        }
        return keepScreenOn;
    }

    public static void setNotificationControls(boolean value) {
        notificationControls = value;
        notificationControlsLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("NotificationControls", value);
        editor.apply();
    }

    /**
     * On API 26 and later this returns true and ignores the stored value; the setter still
     * persists it, but that value is read only below API 26.
     */
    public static boolean isNotificationControls() {
        if (Build.VERSION.SDK_INT < 26) {
            if (!notificationControlsLoaded) {
                notificationControls = preferences.getBoolean("NotificationControls", true);
                notificationControlsLoaded = true;
            }
            return notificationControls;
        }
        return true;
    }

    public static void setNotificationImageType(ArtworkKind imageType) {
        notificationImageType = imageType;
        notificationImageTypeLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("NotificationImageType", imageType.ordinal());
        editor.apply();
    }

    /**
     * On API 26 and later the type is read from its own key. Below that it is derived from the
     * AlbumCovers setting.
     */
    public static ArtworkKind getNotificationImageType() {
        if (Build.VERSION.SDK_INT >= 26) {
            int defaultValue = defaultImageType.ordinal();
            if (!notificationImageTypeLoaded) {
                int type = preferences.getInt("NotificationImageType", defaultValue);
                // Bad stored ordinals fall back to AlbumCovers instead of indexing past the end of
                // values().
                if (type < 0 || type >= ArtworkKind.values().length) type = defaultValue;
                notificationImageType = ArtworkKind.values()[type];
                notificationImageTypeLoaded = true;
            }
            return notificationImageType;
        }
        // Below API 26, the NotificationImageType key is never read: AlbumCovers true gives
        // AlbumCovers, and false gives StylizedImages.
        return isAlbumCovers() ? ArtworkKind.AlbumCovers : ArtworkKind.StylizedImages;
    }

    public static void setShuffle(boolean value) {
        shuffle = value;
        shuffleLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Shuffle", value);
        editor.apply();
    }

    public static boolean isShuffle() {
        if (!shuffleLoaded) {
            shuffle = preferences.getBoolean("Shuffle", false);
            shuffleLoaded = true;
        }
        return shuffle;
    }

    /**
     * Key SleepTimerDecreasing, default true.
     */
    public static boolean isSleepTimerDecreasing() {
        if (!sleepTimerDecreasingLoaded) {
            sleepTimerDecreasing = preferences.getBoolean("SleepTimerDecreasing", true);
            sleepTimerDecreasingLoaded = true;
        }
        return sleepTimerDecreasing;
    }

    public static boolean isSleepTimerFadingOut() {
        if (!sleepTimerFadingOutLoaded) {
            sleepTimerFadingOut = preferences.getBoolean("SleepTimerFadingOut", true);
            sleepTimerFadingOutLoaded = true;
        }
        return sleepTimerFadingOut;
    }

    /**
     * Key SleepTimerWaitTillEnd, default false, unlike the other two sleep-timer flags.
     */
    public static boolean isSleepTimerWaitTillEnd() {
        if (!sleepTimerWaitTillEndLoaded) {
            sleepTimerWaitTillEnd = preferences.getBoolean("SleepTimerWaitTillEnd", false);
            sleepTimerWaitTillEndLoaded = true;
        }
        return sleepTimerWaitTillEnd;
    }

    /**
     * Stored as the enum ordinal, so reordering the SleepTimer constants changes what saved values
     * mean; value must be non-null.
     */
    public static void setSleepTiming(SleepTimer value) {
        sleepTiming = value;
        sleepTimingLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("SleepTiming", value.ordinal());
        editor.apply();
    }

    public static SleepTimer getSleepTiming() {
        if (!sleepTimingLoaded) {
            int timer = preferences.getInt("SleepTiming", defaultSleepTiming.ordinal());
            // An ordinal outside the enum range loads as Disabled rather than throwing.
            sleepTiming = timer >= 0 && timer < SleepTimer.values().length
                    ? SleepTimer.values()[timer]
                    : defaultSleepTiming;
            sleepTimingLoaded = true;
        }
        return sleepTiming;
    }

    public static void setUseBassBoost(boolean value) {
        bassBoostEnabled = value;
        bassBoostLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("UseBassBoost", value);
        editor.apply();
    }

    /**
     * Key UseBassBoost, default false; the cache field is bassBoostEnabled.
     */
    public static boolean isUseBassBoost() {
        if (!bassBoostLoaded) {
            bassBoostEnabled = preferences.getBoolean("UseBassBoost", false);
            bassBoostLoaded = true;
        }
        return bassBoostEnabled;
    }

    /**
     * Key UseEQ, default false; in this class only resetDefaults writes it.
     */
    public static boolean isUseEq() {
        if (!eqEnabledLoaded) {
            eqEnabled = preferences.getBoolean("UseEQ", false);
            eqEnabledLoaded = true;
        }
        return eqEnabled;
    }

    public static void setUseNotifications(boolean value) {
        SettingsPrefs.useNotifications = value;
        useNotificationsLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("UseNotifications", value);
        editor.apply();
    }

    /**
     * On API 26 and later this returns true whatever is stored; the persisted value matters only
     * below API 26.
     */
    public static boolean isUseNotifications() {
        if (Build.VERSION.SDK_INT < 26) {
            if (!useNotificationsLoaded) {
                useNotifications = preferences.getBoolean("UseNotifications", true);
                useNotificationsLoaded = true;
            }
            return useNotifications;
        }
        return true;
    }

    public static void setVolume(float value) {
        volume = value;
        volumeLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("Volume", value);
        editor.apply();
    }

    /**
     * A missing key gives 0.7, the same value resetDefaults writes; the stored float is not
     * range-checked.
     */
    public static float getVolume() {
        if (!volumeLoaded) {
            volume = preferences.getFloat("Volume", 0.7F);
            volumeLoaded = true;
        }
        return volume;
    }

    /**
     * Key VolumeBoost, default false; in this class only resetDefaults writes it.
     */
    public static boolean isVolumeBoost() {
        if (!volumeBoostLoaded) {
            volumeBoost = preferences.getBoolean("VolumeBoost", false);
            volumeBoostLoaded = true;
        }
        return volumeBoost;
    }

    public static void setVolumeMute(boolean value) {
        volumeMute = value;
        volumeMuteLoaded = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("VolumeMute", value);
        editor.apply();
    }

    public static boolean isVolumeMute() {
        if (!volumeMuteLoaded) {
            volumeMute = preferences.getBoolean("VolumeMute", false);
            volumeMuteLoaded = true;
        }
        return volumeMute;
    }

    /**
     * The key is built from the band index, for example index 3 gives EQBand3 and index 12 gives
     * EQBand12, because width 1 adds no padding. The value is not cached, so each call reads the
     * store.
     */
    public static short getEqBand(short index, short defaultValue) {
        String key = String.format("EQBand%01d", index);
        // setEqBand stores a short as an int, so narrowing it back returns the same value.
        return (short) preferences.getInt(key, defaultValue);
    }

    public static void setEqBand(short index, short value) {
        String key = String.format("EQBand%01d", index);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Reports whether the app has been on this version code for at most 30 days, judged by the
     * naVersionCode and naTime keys.
     */
    public static boolean isRecentVersion(int versionCode) {
        if (!recentVersionLoaded) {
            recentVersion = false;
            int storedVersion = preferences.getInt("naVersionCode", -1);
            if (storedVersion == versionCode) {
                Date oldDate = new Date(preferences.getLong("naTime", 0));
                Date nowDate = new Date(System.currentTimeMillis());
                // Whole days since the epoch are computed by dividing milliseconds by 86400000;
                // for example, a record 30 days old gives a difference of 30 and counts as recent,
                // while 31 does not.
                int dayDifference = (int) (nowDate.getTime() / (1000 * 60 * 60 * 24))
                        - (int) (oldDate.getTime() / (1000 * 60 * 60 * 24));
                recentVersion = dayDifference <= 30;
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("naVersionCode", versionCode);
                editor.putLong("naTime", System.currentTimeMillis());
                editor.apply();
                SettingsPrefs.recentVersion = true;
            }
            // The answer is cached for the life of the process, so a later call with a different
            // versionCode gets the first result.
            recentVersionLoaded = true;
        }
        return recentVersion;
    }

    /**
     * A per-screen setting keyed by tag plus TileMode, for example tag Albums gives key
     * AlbumsTileMode; it is stored as the ViewMode ordinal and not cached.
     */
    public static void setTileMode(String tag, ViewMode value) {
        SharedPreferences.Editor editor = preferences.edit();
        String tileKey = tag + "TileMode";
        editor.putInt(tileKey, value.ordinal());
        editor.apply();
    }

    /**
     * Read on every call; an out-of-range ordinal falls back to the caller's default.
     */
    public static ViewMode getTileMode(String tag, ViewMode defaultValue) {
        String tileKey = tag + "TileMode";
        int mode = preferences.getInt(tileKey, defaultValue.ordinal());
        return mode >= 0 && mode < ViewMode.values().length
                ? ViewMode.values()[mode]
                : defaultValue;
    }

    /**
     * Keyed by tag plus SelectionMode; it is not cached and reads as false when never written.
     */
    public static void setSelectionMode(String tag, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(tag + "SelectionMode", value);
        editor.apply();
    }

    public static boolean isSelectionMode(String tag) {
        return preferences.getBoolean(tag + "SelectionMode", false);
    }

    /**
     * Restores defaults matching the getters. Some keys go through their setters; the rest set the
     * cache, flag and key directly. Each key gets its own apply, so the group of writes is not
     * atomic. Equalizer preset and bands, bass boost level, impression theme, tile and selection
     * modes, and the version record are left unchanged.
     */
    public static void resetDefaults() {
        setVolume(0.7F);
        volumeBoost = false;
        volumeBoostLoaded = true;
        SharedPreferences.Editor volumeBoostEditor = preferences.edit();
        volumeBoostEditor.putBoolean("VolumeBoost", false);
        volumeBoostEditor.apply();
        setVolumeMute(false);
        eqEnabled = false;
        eqEnabledLoaded = true;
        SharedPreferences.Editor eqEditor = preferences.edit();
        eqEditor.putBoolean("UseEQ", false);
        eqEditor.apply();
        setUseBassBoost(false);
        setShuffle(false);
        setContinuous(true);
        // On API 26 and later these two writes do not change what the getters return, since those
        // report true there.
        setUseNotifications(true);
        setNotificationControls(true);
        highBackgroundQuality = true;
        highBackgroundQualityLoaded = true;
        SharedPreferences.Editor backgroundEditor = preferences.edit();
        backgroundEditor.putBoolean("HighBackgroundQuality", true);
        backgroundEditor.apply();
        automatoPause = true;
        autoPauseLoaded = true;
        SharedPreferences.Editor autoPauseEditor = preferences.edit();
        autoPauseEditor.putBoolean("AutoPause", true);
        autoPauseEditor.apply();
        automatoPlay = true;
        autoPlayLoaded = true;
        SharedPreferences.Editor autoPlayEditor = preferences.edit();
        autoPlayEditor.putBoolean("AutoPlay", true);
        autoPlayEditor.apply();
        keepScreenOn = false;
        keepScreenOnLoaded = true;
        SharedPreferences.Editor screenEditor = preferences.edit();
        screenEditor.putBoolean("KeepScreenOn", false);
        screenEditor.apply();
        albumCovers = true;
        albumCoversLoaded = true;
        SharedPreferences.Editor coversEditor = preferences.edit();
        coversEditor.putBoolean("AlbumCovers", true);
        coversEditor.apply();
        // Sets the sleep timer back to Disabled.
        setSleepTiming(defaultSleepTiming);
        sleepTimerDecreasing = true;
        sleepTimerDecreasingLoaded = true;
        SharedPreferences.Editor decreasingEditor = preferences.edit();
        decreasingEditor.putBoolean("SleepTimerDecreasing", true);
        decreasingEditor.apply();
        sleepTimerFadingOut = true;
        sleepTimerFadingOutLoaded = true;
        SharedPreferences.Editor fadingEditor = preferences.edit();
        fadingEditor.putBoolean("SleepTimerFadingOut", true);
        fadingEditor.apply();
        sleepTimerWaitTillEnd = false;
        sleepTimerWaitTillEndLoaded = true;
        SharedPreferences.Editor waitEditor = preferences.edit();
        waitEditor.putBoolean("SleepTimerWaitTillEnd", false);
        waitEditor.apply();
        setHideStatusBar(false);
        setHideNotchArea(false);
        setHideNavigationBar(false);
        abcListing = true;
        abcListingLoaded = true;
        SharedPreferences.Editor listingEditor = preferences.edit();
        listingEditor.putBoolean("ABCListing", true);
        listingEditor.apply();
        expandStatusBar = true;
        expandStatusBarLoaded = true;
        SharedPreferences.Editor statusBarEditor = preferences.edit();
        statusBarEditor.putBoolean("ExpandStatusBar", true);
        statusBarEditor.apply();
        // Writes AlbumCovers; below API 26 the reported type instead follows the AlbumCovers flag
        // reset above.
        setNotificationImageType(defaultImageType);
    }

    /**
     * Constant false; no stored key backs it.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Must run before any other member touches preferences. It opens the private UserSettings
     * file; a second call replaces the reference but keeps the cached values and Loaded flags.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
    }
}
