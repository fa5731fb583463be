/*
 * Copies three R.array resource ids into same-named constants; resolve each through Resources to
 * get the array.
 */
package app.resources;

public final class PrefEntryIds {


    public static final int pref_notifications_images_entries = R.array.pref_notifications_images_entries;
    
    
    public static final int pref_sleep_timings_entries = R.array.pref_sleep_timings_entries;

    
    public static final int pref_sorting_type_entries = R.array.pref_sorting_type_entries;

}
