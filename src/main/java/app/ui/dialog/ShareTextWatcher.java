/*
 * After each edit, pushes the field's full current text to the owning DialogShare's presenter. A
 * null Editable is ignored, and any exception is logged. The before-change and on-change callbacks
 * do nothing.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import app.music.AntiquityLog;

public class ShareTextWatcher implements TextWatcher {
    public final DialogShare owner;

    public ShareTextWatcher(DialogShare owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable change) {
        if (change != null) {
            try {
                DialogShare.getPresenter(this.owner).setText(change.toString());
            } catch (Exception e) {
                AntiquityLog.logException("DialogShare", e);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
