/*
 * Runs after a burst of media button clicks and maps the click count to playback commands. Two
 * clicks send NEXT then TOGGLE_PLAYBACK, three send PREV then TOGGLE_PLAYBACK, and any other count
 * sends nothing. The count is reset under the service lock. clickPending is cleared in finally, so
 * it is reset even when a command throws.
 */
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
            synchronized (service.lock) {
                if (MediaIntentReceiver.clickCount == 2) {
                    service.playerController.sendAction("NEXT");
                    service.playerController.sendAction("TOGGLE_PLAYBACK");
                } else if (MediaIntentReceiver.clickCount == 3) {
                    service.playerController.sendAction("PREV");
                    service.playerController.sendAction("TOGGLE_PLAYBACK");
                }

                MediaIntentReceiver.clickCount = 0;
            }
        } catch (Exception e) {
            AntiquityLog.logException(MediaIntentReceiver.class.getSimpleName(), e);
        } finally {
            service.clickPending = false;
        }

    }
}
