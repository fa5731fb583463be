/*
 * Preset list dialog built on DialogOptionListBase. populateList fills the list with Playlist
 * presets from the source argument through an EqPresetAdapter that uses this dialog both as
 * selection source and as row-button listener. A row button click arrives at onItemChanged, which
 * shows a yes/no delete confirmation whose positive action is a DeletePresetConfirmListener. That
 * listener reaches the context through contextRef, set in onAttach, and the adapter through
 * listView. updateItemView rebinds one visible row in place.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.dialog.MsgBoxButtons;
import app.dialog.adapter.EqPresetAdapter;
import app.listener.ItemChangeListener;
import app.model.Playlist;
import app.music.AntiquityLog;
import app.resource.AttrResources;
import app.resource.IdResources;
import app.resource.StringResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/* List of system and user EQ presets, extends DialogOptionListBase */
public class EqPresetListDialog extends DialogOptionListBase implements ItemChangeListener
{
    /**
     * Held weakly so a pending confirm listener doesn't keep the context alive. It is assigned in
     * the onAttach(Context) override below.
     */
    public WeakReference<Context> contextRef;

    @Override
    public void onItemChanged(View row, int index)
    {
        try
        {
            // index is the position captured when the row was bound; an out-of-range index throws
            // from getItem and is logged.
            Playlist preset = (Playlist) listView.getAdapter().getItem(index);

            if(preset != null)
            {
                /* Confirm deletion */
                DialogMessageBox dlg = DialogMessageBox
                        .newInstanceFromResources(getContext(), StringResources.msgbox_delete_eq_preset,
                                                       StringResources.msgbox_delete_eq_preset_desc,
                                                       MsgBoxButtons.YesNo,
                                                       AttrResources.attrIconTrashCan);

                // The listener keeps this dialog and the chosen preset, so the deletion acts on
                // that preset object even if the list changes before the user answers.
                dlg.positiveListener = new DeletePresetConfirmListener(this, preset);

                // Shown through this fragment's FragmentManager under the tag deleteUserEQPreset.
                dlg.show(getFragmentManager(), "deleteUserEQPreset");
            }
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogEQPresetList", e);
        }
    }

    @Override
    public void updateItemView(View view, int position)
    {
        try
        {
            // These guards skip views without an adapter behind them or without a holder tag, such
            // as a view that getView did not produce.
            if(listView != null && listView.getAdapter() != null &&
               view != null && view.getTag() != null)
            {
                EqPresetAdapter.ViewHolder holder = (EqPresetAdapter.ViewHolder) view.getTag();

                if(holder != null)
                    ((EqPresetAdapter) listView.getAdapter()).bindView
                                                              (
                                                                  position,
                                                                  view,
                                                                  holder
                                                              );
            }
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogEQPresetList", e);
        }
    }

    @Override
    public void populateList(ListView listView, Bundle args)
    {
        try
        {
            ArrayList<Playlist> source = args.getParcelableArrayList("source");

            // Passing this as the Marker makes bindView read this dialog's selectedIndex; rootView
            // must already be inflated.
            EqPresetAdapter adapter = new EqPresetAdapter(rootView.getContext(), IdResources.label, source, this);
            // Routes row-button clicks from PresetClickListener to onItemChanged.
            adapter.listener = this;

            listView.setAdapter(adapter);
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogEQPresetList", e);
        }
    }

    /**
     * Returns a raw reference, and callers cast the referent to Context. It is null until
     * onAttach(Context) has run.
     */
    public static WeakReference getContextRef(EqPresetListDialog fragment)
    {
        return fragment.contextRef;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // Replaced on each attach, so it holds the most recently attached context.
            contextRef = new WeakReference<>(context);
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogEQPresetList", e);
        }
    }
}
