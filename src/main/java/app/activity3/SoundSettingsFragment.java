/*
 * Adds no members; all behaviour comes from AppearanceSettingsBase.
 */
package app.activity3;

import app.settings.appearance.AppearanceSettingsBase;

public class SoundSettingsFragment extends AppearanceSettingsBase
{
}
