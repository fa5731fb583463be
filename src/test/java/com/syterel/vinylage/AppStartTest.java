package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.music.queue.PlaylistManager;
import host.Host;
import host.Tracks;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsThePlayerPageWithTheTracksInTheQueue() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        host.run(1500);
        DialogFragment privacy = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Privacy Policy Agreement");
        privacy.getDialog().findViewById(R.id.positive_button).performClick();
        host.run(1500);
        host.grantRequestedPermissions(activity);
        host.run(2000);
        assertEquals(1, activity.getIndex());
        assertEquals(3, PlaylistManager.playlist.size());
    }
}
