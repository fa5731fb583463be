/*
 * Adds no members; all behaviour comes from PageSettingsBase.
 */
package app.activity3;

import app.settings.appearance.PageSettingsBase;

public class ThemeSettingsFragment extends PageSettingsBase
{
}
