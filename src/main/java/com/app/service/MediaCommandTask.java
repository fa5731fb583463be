package com.app.service;

import app.music.AntiquityLog;

import com.syterel.mediaservice.MediaIntentReceiver;

public class MediaCommandTask implements Runnable {

    public final MediaIntentReceiver service;

    public MediaCommandTask(MediaIntentReceiver service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            synchronized (MediaIntentReceiver.getLock(service)) {
                // Two clicks skip forward and three skip back, each then toggling playback; any
                // other count only resets.
                if (MediaIntentReceiver.clickCount == 2) {
                    MediaIntentReceiver.getPlayer(service).sendAction("NEXT");
                    MediaIntentReceiver.getPlayer(service).sendAction("TOGGLE_PLAYBACK");
                } else if (MediaIntentReceiver.clickCount == 3) {
                    MediaIntentReceiver.getPlayer(service).sendAction("PREV");
                    MediaIntentReceiver.getPlayer(service).sendAction("TOGGLE_PLAYBACK");
                }

                MediaIntentReceiver.clickCount = 0;
            }
        } catch (Exception e) {
            AntiquityLog.logException(MediaIntentReceiver.class.getSimpleName(), e);
        } finally {
            // Runs on every path, including a thrown exception, so the pending flag is always
            // cleared.
            MediaIntentReceiver.setClickPending(service, false);
        }

    }
}
