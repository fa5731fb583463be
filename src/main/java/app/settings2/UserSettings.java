/*
 * Holds the turntable user settings as static fields backed by the "UserSettings"
 * shared-preferences file, which init must open before a getter loads or a setter writes. Each
 * setting pairs a cached value with a Loaded flag: its getter reads the preference once, checks
 * enum ordinals against the enum's range, falls back to the matching default, then serves the
 * cached field. Setters update the field, mark it loaded and write the preference with apply; the
 * animation-quality, texture-quality, strobing and stylus setters also notify a listener list when
 * the value changed. The theme is read here and mapped to style resource ids and back.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

import app.activity3.RenderingSettingsFragment;
import app.debounce.ListenerList;
import app.prefs.SettingsPrefs;
import app.turntable.options.IntensityLevel;
import app.turntable.options.PlinthFinish;
import app.turntable.options.QualityLevel;
import app.turntable.options.SoundLevel;
import app.turntable.options.TurntableModel;
import app.turntable.options.ZoomMode;
import app.view.turntable.TurntableDriver;
import app.layout.LayoutUtils;

import com.vega.stereo.R;

import java.util.ArrayList;
import java.util.Iterator;

public class UserSettings {
    /**
     * Each element is cast to TurntableDriver when animation quality changes, so only
     * TurntableDriver instances may be registered.
     */
    public static AnimationQualityListenerList animationQualityListeners;
    public static QualityLevel animationQuality;
    /**
     * Every Loaded flag means its paired field already holds the current value; while false, the
     * next getter reads the preference instead.
     */
    public static boolean animationQualityLoaded;
    /**
     * Set by init; before that it is null, so getters that still need to load and setters that
     * call edit() throw NullPointerException.
     */
    public static SharedPreferences preferences;
    public static boolean preferOrdinaryVinyl;
    public static boolean preferOrdinaryVinylLoaded;
    public static boolean randomizeLabels;
    public static boolean randomizeLabelsLoaded;
    public static boolean randomizeVinyl;
    public static boolean randomizeVinylLoaded;
    public static boolean scratching;
    public static boolean scratchingLoaded;
    public static boolean smoothTonearmMovement;
    public static boolean smoothTonearmMovementLoaded;
    public static boolean strobingBacklight;
    public static boolean strobingBacklightLoaded;
    /**
     * Elements are cast to RenderingSettingsFragment on a change, so only those may be registered;
     * the same holds for stylusBacklightListeners.
     */
    public static StrobingListenerList strobingBacklightListeners;
    public static boolean stylusBacklight;
    public static boolean stylusBacklightLoaded;
    public static StylusBacklightListenerList stylusBacklightListeners;
    public static PlinthFinish theme;
    public static boolean themeLoaded;
    public static TextureQualityListenerList textureQualityListeners;
    public static IntensityLevel textureQuality;
    public static boolean textureQualityLoaded;
    public static TurntableModel turntableType;
    public static boolean turntableTypeLoaded;
    public static ZoomMode zoomLevel;
    public static boolean zoomLevelLoaded;
    public static SoundLevel vinylNoiseLevel;
    public static boolean vinylNoiseLevelLoaded;
    public static boolean platterInertia;
    public static boolean platterInertiaLoaded;
    /**
     * Defaults serve both as the fallback for a missing or out-of-range stored ordinal and as the
     * values resetDefaults writes; defaultTheme is used only by getTheme.
     */
    public static final PlinthFinish defaultTheme = PlinthFinish.GrayLime;
    public static final QualityLevel defaultAnimationQuality = QualityLevel.Mid;
    public static final IntensityLevel defaultTextureQuality = IntensityLevel.Mid;
    public static final TurntableModel defaultTurntableType = TurntableModel.TechnicsSL1200MK2;
    public static final ZoomMode defaultZoomLevel = ZoomMode.Normal;
    public static final SoundLevel defaultVinylNoiseLevel = SoundLevel.Medium;

    /**
     * Declares no methods; setAnimationQuality casts each registered element to TurntableDriver to
     * notify it.
     */
    public interface AnimationQualityListener {
    }

    public static class AnimationQualityListenerList extends ListenerList<AnimationQualityListener> {
    }

    public interface StrobingListener {
    }

    public static class StrobingListenerList extends ListenerList<StrobingListener> {
    }

    public interface StylusBacklightListener {
    }

    public static class StylusBacklightListenerList extends ListenerList<StylusBacklightListener> {
    }

    /**
     * The only listener interface with a callback; setTextureQuality calls it directly, without a
     * cast.
     */
    public interface TextureQualityListener {
        void onTextureQualityChanged(IntensityLevel intensityLevel);
    }

    public static class TextureQualityListenerList extends ListenerList<TextureQualityListener> {
    }

    static {
        // Listener lists are created here so the setters can always read their items field; the
        // false flags make each getter load from preferences on first use.
        themeLoaded = false;
        animationQualityLoaded = false;
        animationQualityListeners = new AnimationQualityListenerList();
        textureQualityLoaded = false;
        textureQualityListeners = new TextureQualityListenerList();
        smoothTonearmMovementLoaded = false;
        platterInertiaLoaded = false;
        turntableTypeLoaded = false;
        vinylNoiseLevelLoaded = false;
        randomizeVinylLoaded = false;
        preferOrdinaryVinylLoaded = false;
        randomizeLabelsLoaded = false;
        scratchingLoaded = false;
        zoomLevelLoaded = false;
        strobingBacklightLoaded = false;
        strobingBacklightListeners = new StrobingListenerList();
        stylusBacklightLoaded = false;
        stylusBacklightListeners = new StylusBacklightListenerList();
    }

    public static PlinthFinish getTheme() {
        // Settings are stored as enum ordinals, so reordering PlinthFinish constants changes which
        // finish a saved value selects.
        int ordinal = defaultTheme.ordinal();
        if (!themeLoaded) {
            int i = preferences.getInt("Theme", ordinal);
            // An out-of-range stored value, such as -1, falls back to the GrayLime ordinal.
            if (i < 0 || i >= PlinthFinish.values().length) {
                i = ordinal;
            }
            theme = PlinthFinish.values()[i];
            themeLoaded = true;
        }
        // Runs on every call, not just the first load: whenever the impression theme reads -1, it
        // is seeded with the style id of the current finish.
        if (SettingsPrefs.getImpressionTheme() == -1) {
            SettingsPrefs.setImpressionTheme(getThemeResId(theme));
        }
        return theme;
    }

    /**
     * The high-background-quality setting picks the full styles, otherwise the SolidColor styles;
     * for example Teak with that setting off gives TeakSolidColorTheme. A value matching none of
     * the four compared finishes, including null, keeps the IvoryPurple style.
     */
    public static int getThemeResId(PlinthFinish plinthFinish) {
        int i;
        if (SettingsPrefs.isHighBackgroundQuality()) {
            PlinthFinish plinthFinish2 = PlinthFinish.IvoryPurple;
            i = R.style.IvoryPurpleTheme;
            if (plinthFinish != plinthFinish2) {
                if (plinthFinish == PlinthFinish.GrayLime) {
                    i = R.style.GrayLimeTheme;
                } else if (plinthFinish == PlinthFinish.Teak) {
                    i = R.style.TeakTheme;
                } else if (plinthFinish == PlinthFinish.Walnut) {
                    i = R.style.WalnutTheme;
                } else if (plinthFinish == PlinthFinish.Ebony) {
                    i = R.style.EbonyTheme;
                }
            }
        } else {
            PlinthFinish plinthFinish3 = PlinthFinish.IvoryPurple;
            i = R.style.IvoryPurpleSolidColorTheme;
            if (plinthFinish != plinthFinish3) {
                if (plinthFinish == PlinthFinish.GrayLime) {
                    i = R.style.GrayLimeSolidColorTheme;
                } else if (plinthFinish == PlinthFinish.Teak) {
                    i = R.style.TeakSolidColorTheme;
                } else if (plinthFinish == PlinthFinish.Walnut) {
                    i = R.style.WalnutSolidColorTheme;
                } else if (plinthFinish == PlinthFinish.Ebony) {
                    i = R.style.EbonySolidColorTheme;
                }
            }
        }
        return i;
    }

    /**
     * Goes through getTheme, so it can trigger the first load and impression-theme seeding; unlike
     * getThemeResId it ignores background quality.
     */
    public static int getThemeWideDialogResId() {
        PlinthFinish plinthFinish = getTheme();
        PlinthFinish plinthFinish2 = PlinthFinish.IvoryPurple;
        int i = R.style.IvoryPurpleWideDialogTheme;
        if (plinthFinish != plinthFinish2) {
            if (plinthFinish == PlinthFinish.GrayLime) {
                i = R.style.GrayLimeWideDialogTheme;
            } else if (plinthFinish == PlinthFinish.Teak) {
                i = R.style.TeakWideDialogTheme;
            } else if (plinthFinish == PlinthFinish.Walnut) {
                i = R.style.WalnutWideDialogTheme;
            } else if (plinthFinish == PlinthFinish.Ebony) {
                i = R.style.EbonyWideDialogTheme;
            }
        }
        return i;
    }

    public static PlinthFinish getThemeFromResId(int i) {
        // Inverts the mappings above plus the plain Dialog styles, so
        // getThemeFromResId(getThemeResId(Teak)) is Teak; an id matching none of them gives
        // IvoryPurple.
        return (i == R.style.IvoryPurpleTheme || i == R.style.IvoryPurpleSolidColorTheme || i == R.style.IvoryPurpleDialogTheme || i == R.style.IvoryPurpleWideDialogTheme) ? PlinthFinish.IvoryPurple : (i == R.style.GrayLimeTheme || i == R.style.GrayLimeSolidColorTheme || i == R.style.GrayLimeDialogTheme || i == R.style.GrayLimeWideDialogTheme) ? PlinthFinish.GrayLime : (i == R.style.TeakTheme || i == R.style.TeakSolidColorTheme || i == R.style.TeakDialogTheme || i == R.style.TeakWideDialogTheme) ? PlinthFinish.Teak : (i == R.style.WalnutTheme || i == R.style.WalnutSolidColorTheme || i == R.style.WalnutDialogTheme || i == R.style.WalnutWideDialogTheme) ? PlinthFinish.Walnut : (i == R.style.EbonyTheme || i == R.style.EbonySolidColorTheme || i == R.style.EbonyDialogTheme || i == R.style.EbonyWideDialogTheme) ? PlinthFinish.Ebony : PlinthFinish.IvoryPurple;
    }

    public static void init(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. Calling init again swaps the file but keeps values
        // already loaded, since no Loaded flag is reset.
        preferences = context.getSharedPreferences("UserSettings", 0);
    }

    public static boolean isPreferOrdinaryVinyl() {
        if (!preferOrdinaryVinylLoaded) {
            // The boolean getters share this pattern; all default to true except RandomizeLabels,
            // and resetDefaults writes the same defaults.
            preferOrdinaryVinyl = preferences.getBoolean("PreferOrdinaryVinyl", true);
            preferOrdinaryVinylLoaded = true;
        }
        return preferOrdinaryVinyl;
    }

    public static boolean isPlatterInertia() {
        if (!platterInertiaLoaded) {
            platterInertia = preferences.getBoolean("PlatterInertia", true);
            platterInertiaLoaded = true;
        }
        return platterInertia;
    }

    public static boolean isRandomizeLabels() {
        if (!randomizeLabelsLoaded) {
            randomizeLabels = preferences.getBoolean("RandomizeLabels", false);
            randomizeLabelsLoaded = true;
        }
        return randomizeLabels;
    }

    public static boolean isRandomizeVinyl() {
        if (!randomizeVinylLoaded) {
            randomizeVinyl = preferences.getBoolean("RandomizeVinyl", true);
            randomizeVinylLoaded = true;
        }
        return randomizeVinyl;
    }

    public static boolean isScratching() {
        if (!scratchingLoaded) {
            scratching = preferences.getBoolean("Scratching", true);
            scratchingLoaded = true;
        }
        return scratching;
    }

    public static boolean isSmoothTonearmMovement() {
        if (!smoothTonearmMovementLoaded) {
            smoothTonearmMovement = preferences.getBoolean("SmoothTonearmMovement", true);
            smoothTonearmMovementLoaded = true;
        }
        return smoothTonearmMovement;
    }

    public static boolean isStrobingBacklight() {
        if (!strobingBacklightLoaded) {
            strobingBacklight = preferences.getBoolean("StrobingBacklight", true);
            strobingBacklightLoaded = true;
        }
        return strobingBacklight;
    }

    public static boolean isStylusBacklight() {
        if (!stylusBacklightLoaded) {
            stylusBacklight = preferences.getBoolean("StylusBacklight", true);
            stylusBacklightLoaded = true;
        }
        return stylusBacklight;
    }

    public static void resetDefaults() {
        // Restores every setting except the theme. Enum and backlight settings go through their
        // setters so listeners hear of changes; the other booleans are written to fields and
        // preferences directly, with no notification. Each write uses its own editor and apply, so
        // the file is not updated in one step.
        setAnimationQuality(defaultAnimationQuality);
        setTextureQuality(defaultTextureQuality);
        setTurntableType(defaultTurntableType);
        setZoomLevel(defaultZoomLevel);
        randomizeVinyl = true;
        randomizeVinylLoaded = true;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("RandomizeVinyl", true);
        edit.apply();
        preferOrdinaryVinyl = true;
        preferOrdinaryVinylLoaded = true;
        SharedPreferences.Editor edit2 = preferences.edit();
        edit2.putBoolean("PreferOrdinaryVinyl", true);
        edit2.apply();
        randomizeLabels = false;
        randomizeLabelsLoaded = true;
        SharedPreferences.Editor edit3 = preferences.edit();
        edit3.putBoolean("RandomizeLabels", false);
        edit3.apply();
        scratching = true;
        scratchingLoaded = true;
        SharedPreferences.Editor edit4 = preferences.edit();
        edit4.putBoolean("Scratching", true);
        edit4.apply();
        setVinylNoiseLevel(defaultVinylNoiseLevel);
        smoothTonearmMovement = true;
        smoothTonearmMovementLoaded = true;
        SharedPreferences.Editor edit5 = preferences.edit();
        edit5.putBoolean("SmoothTonearmMovement", true);
        edit5.apply();
        platterInertia = true;
        platterInertiaLoaded = true;
        SharedPreferences.Editor edit6 = preferences.edit();
        edit6.putBoolean("PlatterInertia", true);
        edit6.apply();
        setStrobingBacklight(true);
        setStylusBacklight(true);
    }

    public static void setAnimationQuality(QualityLevel qualityLevel) {
        // The previous value is the cached field, not the stored preference; if nothing loaded it
        // yet it is null, equals fails and listeners are notified even when the stored value is
        // the same.
        QualityLevel qualityLevel2 = animationQuality;
        animationQuality = qualityLevel;
        animationQualityLoaded = true;
        SharedPreferences.Editor edit = preferences.edit();
        // The preference is written before the change check, so it is saved even when unchanged; a
        // null argument throws here after the field was already set.
        edit.putInt("AnimationQuality", qualityLevel.ordinal());
        edit.apply();
        if (animationQuality.equals(qualityLevel2)) {
            return;
        }
        // The list is iterated directly, so a listener must not add or remove listeners from
        // inside the callback, or ArrayList's iterator can throw ConcurrentModificationException.
        ArrayList<AnimationQualityListener> arrayList = animationQualityListeners.items;
        if (arrayList != null) {
            Iterator<AnimationQualityListener> it = arrayList.iterator();
            while (it.hasNext()) {
                ((TurntableDriver) it.next()).onAnimationQualityChanged(animationQuality);
            }
        }
    }

    public static void setStrobingBacklight(boolean z) {
        // Before any load the field holds Java's initial false, not the stored default of true, so
        // the first call compares against false.
        boolean z2 = strobingBacklight;
        strobingBacklight = z;
        strobingBacklightLoaded = true;
        LayoutUtils.putBoolean(preferences, "StrobingBacklight", z);
        if (z == z2) {
            return;
        }
        // Only a real change reaches here; each fragment's strobing checkbox is set to the new
        // value.
        ArrayList<StrobingListener> arrayList = strobingBacklightListeners.items;
        if (arrayList != null) {
            Iterator<StrobingListener> it = arrayList.iterator();
            while (it.hasNext()) {
                ((RenderingSettingsFragment) it.next()).setStrobingBacklightChecked(strobingBacklight);
            }
        }
    }

    public static void setStylusBacklight(boolean z) {
        boolean z2 = stylusBacklight;
        stylusBacklight = z;
        // Mirrors setStrobingBacklight, including the comparison against an initial false before
        // any load.
        stylusBacklightLoaded = true;
        LayoutUtils.putBoolean(preferences, "StylusBacklight", z);
        if (z == z2) {
            return;
        }
        ArrayList<StylusBacklightListener> arrayList = stylusBacklightListeners.items;
        if (arrayList != null) {
            Iterator<StylusBacklightListener> it = arrayList.iterator();
            while (it.hasNext()) {
                ((RenderingSettingsFragment) it.next()).setStylusBacklightChecked(stylusBacklight);
            }
        }
    }

    public static void setTextureQuality(IntensityLevel intensityLevel) {
        // As in setAnimationQuality, a null previous value counts as a change and notifies every
        // listener.
        IntensityLevel intensityLevel2 = textureQuality;
        textureQuality = intensityLevel;
        textureQualityLoaded = true;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("TextureQuality", intensityLevel.ordinal());
        edit.apply();
        if (textureQuality.equals(intensityLevel2)) {
            return;
        }
        ArrayList<TextureQualityListener> arrayList = textureQualityListeners.items;
        if (arrayList != null) {
            Iterator<TextureQualityListener> it = arrayList.iterator();
            while (it.hasNext()) {
                it.next().onTextureQualityChanged(textureQuality);
            }
        }
    }

    /**
     * No change check and no listeners; the ordinal is written on every call, as in
     * setVinylNoiseLevel and setZoomLevel.
     */
    public static void setTurntableType(TurntableModel turntableModel) {
        turntableType = turntableModel;
        turntableTypeLoaded = true;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("TurntableType", turntableModel.ordinal());
        edit.apply();
    }

    public static void setVinylNoiseLevel(SoundLevel soundLevel) {
        vinylNoiseLevel = soundLevel;
        vinylNoiseLevelLoaded = true;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("VinylNoiseLevel", soundLevel.ordinal());
        edit.apply();
    }

    public static void setZoomLevel(ZoomMode zoomMode) {
        zoomLevel = zoomMode;
        zoomLevelLoaded = true;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("ZoomLevel", zoomMode.ordinal());
        edit.apply();
    }

    public static QualityLevel getAnimationQuality() {
        int ordinal = defaultAnimationQuality.ordinal();
        if (!animationQualityLoaded) {
            // Read once; a stored ordinal that is negative or at least values().length becomes
            // Mid, and the result is cached.
            int i = preferences.getInt("AnimationQuality", ordinal);
            if (i < 0 || i >= QualityLevel.values().length) {
                i = ordinal;
            }
            animationQuality = QualityLevel.values()[i];
            animationQualityLoaded = true;
        }
        return animationQuality;
    }

    public static IntensityLevel getTextureQuality() {
        int ordinal = defaultTextureQuality.ordinal();
        if (!textureQualityLoaded) {
            // Same lazy load as getAnimationQuality; out-of-range ordinals become Mid.
            int i = preferences.getInt("TextureQuality", ordinal);
            if (i < 0 || i >= IntensityLevel.values().length) {
                i = ordinal;
            }
            textureQuality = IntensityLevel.values()[i];
            textureQualityLoaded = true;
        }
        return textureQuality;
    }

    public static ZoomMode getZoomLevel() {
        if (!zoomLevelLoaded) {
            int i = preferences.getInt("ZoomLevel", defaultZoomLevel.ordinal());
            // Same range check as the other getters, written as one expression; out-of-range
            // values yield Normal.
            zoomLevel = (i < 0 || i >= ZoomMode.values().length) ? defaultZoomLevel : ZoomMode.values()[i];
            zoomLevelLoaded = true;
        }
        return zoomLevel;
    }

    public static SoundLevel getVinylNoiseLevel() {
        int ordinal = defaultVinylNoiseLevel.ordinal();
        if (!vinylNoiseLevelLoaded) {
            // Out-of-range stored ordinals fall back to Medium.
            int i = preferences.getInt("VinylNoiseLevel", ordinal);
            if (i < 0 || i >= SoundLevel.values().length) {
                i = ordinal;
            }
            vinylNoiseLevel = SoundLevel.values()[i];
            vinylNoiseLevelLoaded = true;
        }
        return vinylNoiseLevel;
    }
}
