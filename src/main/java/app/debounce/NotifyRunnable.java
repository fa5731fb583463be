/*
 * Runs as the delayed update of a DebouncedText: passes the owner's current text to its listener
 * if one is set, logs any exception thrown, and in every case clears the owner's pending flag.
 */
package app.debounce;

import app.music.AntiquityLog;

public class NotifyRunnable implements Runnable {

    public final DebouncedText owner;

    @Override
    public void run() {
        try {
            if (owner.listener != null) {
                owner.listener.onTextChanged(owner.text);
            }
        } catch (Exception e) {
            AntiquityLog.logException("MultiSymbolListener", e);
        } finally {
            owner.pending = false;
        }
    }

    public NotifyRunnable(DebouncedText debouncedText) {
        owner = debouncedText;
    }
}
