/*
 * Applies the equalizer preset picked from an option list to the EQView, choosing the apply path
 * by the preset's type.
 */
package app.view;

import android.view.View;

import app.model.Playlist;
import app.music.AntiquityLog;
import app.types.PlaylistType;
import app.ui.dialog.DialogOptionListBase;

import com.syterel.vinylage.Views.EQView;

public class EqItemClickListener implements DialogOptionListBase.ItemClickListener {
    public final EQView eqView;

    public EqItemClickListener(EQView eqView) {
        this.eqView = eqView;
    }

    @Override
    public void onItemSelected(View view, int position) {
        try {
            // A negative position or one past the end of the preset list is ignored instead of
            // raising an error.
            if (position >= 0 && position < eqView.presets.size()) {
                Playlist preset = eqView.presets.get(position);
                // System-type presets take the applyPreset path; every other type takes
                // restoreSettings.
                if (preset.type == PlaylistType.System)
                    eqView.applyPreset(preset);
                else
                    eqView.restoreSettings(preset);
            }
        } catch (Exception ex) {
            AntiquityLog.logException("EQView", ex);
        }
    }
}
