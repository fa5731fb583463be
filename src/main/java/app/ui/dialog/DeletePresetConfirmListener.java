/*
 * Positive-button handler for the delete confirmation that removes one preset from the EQ preset
 * list and, for user-defined presets, from the database. It resolves the dialog's context through
 * the dialog's weak reference and does nothing if that context is gone.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import app.locator.ServiceLocator;
import app.dialog.adapter.EqPresetAdapter;
import app.model.Playlist;
import app.music.AntiquityLog;
import app.types.PlaylistType;
import playlist.db.PlaylistDbHelper;

public class DeletePresetConfirmListener implements DialogMessageBoxBase.PositiveListener
{
    public final EqPresetListDialog dialog;
    public final Playlist preset;

    public DeletePresetConfirmListener(EqPresetListDialog parent, Playlist playlist)
    {
        dialog = parent;
        preset = playlist;
    }

    @Override
    public void onPositive(View v)
    {
        try
        {
            Context context = (Context) ServiceLocator.dereference(EqPresetListDialog.getContextRef(dialog));

            if(context != null)
            {
                // The list's adapter must be an EqPresetAdapter, which
                // EqPresetListDialog.populateList installs.
                EqPresetAdapter adapter = (EqPresetAdapter) dialog.listView.getAdapter();

                // The database deletion below covers only UserDefined presets, keyed by their
                // position field, while the list removal applies to presets of every type.
                PlaylistDbHelper playlistDb = new PlaylistDbHelper(context);

                /* Delete the preset from db */
                if(preset.type == PlaylistType.UserDefined)
                    playlistDb.deleteEqPreset(preset.position);
                /* Delete item in place */
                adapter.remove(preset);
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogEQPresetList", e);
        }
    }
}
