/*
 * Empty type with no state or behavior, used as the type of the second parameter of
 * OptionAdapter.ViewHolder's constructor.
 */
package app.dialog.adapter;

public class PresetPlaceholder
{
}
