package app.settings;

/**
 * Section of the settings screen.
 */
public enum SettingsSection {

    /**
     * Playback section.
     */
    Playback,
    /**
     * Rendering section.
     */
    Rendering,
    /**
     * Notifications section.
     */
    Notifications,
    /**
     * Appearance section.
     */
    Appearance;
}
