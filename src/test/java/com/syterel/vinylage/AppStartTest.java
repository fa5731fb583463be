/*
 * Starts the app on the sample track folder and checks where it lands: the showcase activity opens
 * at page index 1, and the shared queue holds all three sample tracks.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;

import com.syterel.vinylage.Activities.ShowcaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.music.queue.PlaylistManager;
import host.Host;
import host.Tracks;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsThePlayerPageWithTheTracksInTheQueue() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        // Index 1 is the player page named in the test; the turntable tests show that the settings
        // screens are at index 0.
        assertEquals(1, activity.getIndex());
        assertEquals(3, PlaylistManager.playlist.size());
    }
}
