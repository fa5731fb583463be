/*
 * Click handler for a preset row's button that forwards the view and the position it was created
 * with to the adapter's listener, read at click time and skipped when null.
 */
package app.dialog.adapter;

import android.view.View;

public class PresetClickListener implements View.OnClickListener
{
    public final int position;
    public final EqPresetAdapter adapter;

    public PresetClickListener(EqPresetAdapter parent, int index)
    {
        adapter = parent;
        position = index;
    }

    @Override
    public void onClick(View v)
    {
        if(EqPresetAdapter.getListener(adapter) != null)
            EqPresetAdapter.getListener(adapter).onItemChanged(v, position);
    }
}
