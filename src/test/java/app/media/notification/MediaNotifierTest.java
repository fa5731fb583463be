/*
 * Tests the player service's foreground media notification through the app's own paths. Each test
 * builds a Host over generated tracks, starts the main activity, and reads the last notification
 * the service passed to the foreground. The tests check its texts and channel, its large image
 * (cover art or a vinyl picture), its previous and next actions, and the welcome notification
 * shown when nothing can be played. After each test, any error the app recorded fails it.
 */
package app.media.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.service.broadcast.ServiceEvents;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.playback.state.PlaybackState;
import app.settings.appearance.NotificationImageChoiceListener;
import app.types.ArtworkKind;
import host.Host;
import host.Tracks;

/** The media notification while a track plays: what it shows and what its actions do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxxhdpi") // a screen whose notifications show these images at their own size
public class MediaNotifierTest {
    /**
     * Set anew by each test, since each one builds its own track folder.
     */
    private Host host;

    @After
    public void nothingFailed() {
        // Runs after every test, so an app error logged along the way fails the test even when its
        // assertions passed.
        Host.assertNoAppErrors();
    }

    /** Starts the app with two tracks, Alpha with a cover, and presses play. */
    private Notification play() throws Exception {
        // Both tracks last twenty seconds, and Alpha comes first in the queue.
        Tracks tracks = new Tracks().add("Alpha", "Ann", "First", 1, 2000, "Jazz", 20)
                .add("Beta", "Bob", "Second", 1, 2000, "Jazz", 20);
        // The embedded cover is one solid colour, so any pixel of it, such as the centre one read
        // later, must equal COVER.
        Tracks.embedArt(new File(tracks.folder(), "01 Alpha.mp3"), COVER);
        host = new Host(tracks.folder());
        ShowcaseActivity activity = host.start();
        activity.findViewById(R.id.key_play).performClick();
        // A second of run time lets playback start and the service post its notification.
        host.run(1000);
        return shown();
    }

    private Notification shown() {
        // Always the latest notification, so it reflects updates made after play.
        return shadowOf(host.service(MediaPlayerService.class)).getLastForegroundNotification();
    }

    private static Bitmap image(Notification notification) {
        return notification.getLargeIcon().getBitmap();
    }

    /** Whether the image is one of the four vinyl pictures. */
    private static boolean isVinyl(Bitmap image) {
        int[] vinyls = {R.drawable.ic_notification_cover_01, R.drawable.ic_notification_cover_02,
                R.drawable.ic_notification_cover_03, R.drawable.ic_notification_cover_04};
        for (int vinyl : vinyls) {
            // Decoded at the density set in @Config, so sameAs compares pixels with the picture at
            // the size the notification uses.
            if (image.sameAs(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), vinyl))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void whileATrackPlaysTheNotificationShowsItAndItsActionsMoveThroughTheQueue() throws Exception {
        Notification notification = play();

        // The notification's channel has to be registered with the system for the notification to
        // be shown.
        assertNotNull(((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));
        assertEquals("Alpha", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("First", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The artist is shown as the sub text in square brackets.
        assertEquals("[Ann]", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        Bitmap cover = image(notification);
        // The centre pixel shows that the track's own cover was used, not a stock image.
        assertEquals(COVER, cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2));
        // The test depends on action order: 0 goes back, 1 stops, 2 goes forward.
        assertEquals("Stop", notification.actions[1].title.toString());
        assertEquals("Next", notification.actions[2].title.toString());

        // Sending the PendingIntent does what a tap on the button would; afterwards the
        // notification names Beta and playback has gone on.
        notification.actions[2].actionIntent.send();
        host.run(1000);
        assertEquals("Beta", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);

        // The first action returns to Alpha, still playing.
        shown().actions[0].actionIntent.send();
        host.run(1000);
        assertEquals("Alpha", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
    }

    @Test
    public void withVinylImagesChosenInTheSettingsTheNotificationShowsAVinyl() throws Exception {
        play();

        // As the appearance settings' image choice does with the user's pick.
        new NotificationImageChoiceListener(null).onItemSelected(null, ArtworkKind.StylizedImages.ordinal());
        // A second lets the service rebuild the notification with the new image choice.
        host.run(1000);

        // Alpha still carries its cover, so a vinyl here shows that the setting replaced the cover
        // art.
        assertTrue(isVinyl(image(shown())));
        assertEquals("Alpha", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void withNothingToPlayTheNotificationWelcomesAndATapOpensThePlayer() throws Exception {
        // An empty folder leaves nothing to play.
        host = new Host(new Tracks().folder());
        host.start();
        Notification notification = shown();

        assertEquals("Welcome to Turntable Player", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tap to open the player", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent opens the main player activity.
        notification.contentIntent.send();
        assertEquals(ShowcaseActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    /** The colour of the cover art that Alpha's file holds. */
    private static final int COVER = 0xFFCC2200;
}
