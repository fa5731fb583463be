package app.settings2;

import android.content.SharedPreferences;

/**
 * Cached vinyl disc and label ids of the "AutoSettings" file ("VinylDiscId", "VinylLabelId"), each
 * with its Loaded flag. Fields are only declared here; nothing in this class assigns them.
 */
public class SettingsCache {
    public static int vinylDiscId;
    public static int vinylLabelId;
    public static boolean vinylDiscIdLoaded;
    public static boolean vinylLabelIdLoaded;
    public static SharedPreferences preferences;
}
