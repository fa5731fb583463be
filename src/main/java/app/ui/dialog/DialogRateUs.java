/*
 * Shows the fixed rate-us layout with no arguments. bindButtons wires whichever positive and
 * negative buttons the layout holds, and the base class handles clicks and dismissal.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resource.Layouts;

public class DialogRateUs extends DialogMessageBoxBase {

    public DialogRateUs() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.dialog_rate_us, null);

        super.bindButtons();

        return rootView;
    }
}
