/*
 * Forwards the text submitted in an edit dialog, unchanged, to EQView.saveCustomPreset.
 */
package app.view;

import android.view.View;

import app.ui.dialog.DialogEditBox;

import com.syterel.vinylage.Views.EQView;

public class EqTextListener implements DialogEditBox.SubmitListener {
    public final EQView eqView;

    public EqTextListener(EQView eqView) {
        this.eqView = eqView;
    }


    @Override
    public void onSubmit(View sender, String text) {
        eqView.saveCustomPreset(text);
    }
}
