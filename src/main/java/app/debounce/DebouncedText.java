package app.debounce;

import android.os.Handler;

/** Defines the base for a delayed text updates when lot of changes happening frequently. */
public class DebouncedText {
    public final Object lock = new Object();
    public String text;
    public boolean pending;
    public Handler handler;
    public TextListener listener;
    public final Runnable delayedUpdate;

    public void setListener(TextListener value) {
        listener = value;
    }

    /**
     * Sets the text; schedules a delayed notification when the new text has at least
     * 2 characters and a different length than the current one.
     */
    public void setText(String value) {
        if (text == null || value == null) return;
        synchronized (lock) {
            // A new text under 2 characters, or one with the same length, updates text without
            // notifying.
            if (value.length() >= 2 && text.length() != value.length()) {
                // Restarting the 500 ms delay means a burst of changes produces one notification,
                // which reads the latest text.
                if (pending) handler.removeCallbacks(delayedUpdate);
                handler.postDelayed(delayedUpdate, 500);
                pending = true;
            }
        }
        text = value;
    }

    public interface TextListener {
        void onTextChanged(String text);
    }

    public DebouncedText() {
        text = "";
        // The no-argument Handler binds to the current thread's Looper, so construct this on a
        // thread that has one.
        handler = new Handler();
        delayedUpdate = new NotifyRunnable(this);
    }
}
