package app.settings2;

import android.content.SharedPreferences;

/**
 * Fields are only declared here; nothing in this class assigns them.
 */
public class SettingsCache {
    public static int cachedInt;
    public static int cachedIndex;
    public static boolean cachedEnabled;
    public static boolean cachedBoolean;
    public static SharedPreferences preferences;
}
