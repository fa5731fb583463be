/*
 * Copies five R.xml resource ids into same-named constants; these differ from like-named StringIds
 * values.
 */
package app.resources;

public final class PrefIds {

    
    public static final int pref_appearance = R.xml.pref_appearance;

    public static final int pref_general = R.xml.pref_general;

    public static final int pref_notifications = R.xml.pref_notifications;

    public static final int pref_playback = R.xml.pref_playback;

    public static final int pref_rendering = R.xml.pref_rendering;

}
