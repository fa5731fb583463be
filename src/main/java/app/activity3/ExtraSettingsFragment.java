/*
 * Adds no members; all behaviour comes from PageSettingsNotifications.
 */
package app.activity3;

import app.settings.appearance.PageSettingsNotifications;

public class ExtraSettingsFragment extends PageSettingsNotifications
{
}
