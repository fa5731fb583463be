/*
 * Pairs a broadcast receiver with the wall-clock time in milliseconds when it was wrapped, which
 * ReceiverRegistry uses to judge whether a registration is recent.
 */
package app.media.support;

import android.content.BroadcastReceiver;

public class ReceiverHolder {

    public ReceiverHolder(BroadcastReceiver receiver) {
        long now = System.currentTimeMillis();
        this.receiver = receiver;
        this.timestamp = now;
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    public long timestamp;
    public BroadcastReceiver receiver;
}
