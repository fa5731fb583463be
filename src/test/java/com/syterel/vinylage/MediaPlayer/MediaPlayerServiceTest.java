/*
 * Drives playback as a user would: through the player page's keys, the notification actions, the
 * PlayerCommands from the locator and audio focus callbacks. It then checks the static state that
 * the service exposes, namely MediaPlaybackService's player and current track and ServiceEvents'
 * state and listener lists. Each test builds a fresh Host and activity through start and presses
 * keys with press, which clicks and then lets 600 ms pass. The After hook fails a test in which
 * the app reported an error, even if every assertion held.
 */
package com.syterel.vinylage.MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.widget.TextView;

import com.app.service.broadcast.ServiceEvents;
import com.syterel.vinylage.App;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.audio.effects.NoiseMode;
import app.audio.effects.SoundEffectPlayer;
import app.locator.ServiceLocator;
import app.music.queue.PlaylistManager;
import app.playback.service.MediaPlaybackService;
import app.playback.state.PlaybackState;
import app.prefs.ImpressionPrefs;
import app.player.control.PlayerCommands;
import host.Host;
import host.Tracks;

/** Playback as the user drives it from the player page, the notification and the queue. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    private Host host;
    private ShowcaseActivity activity;

    /** Starts the app with tracks of 20 s named by the titles given, first start. */
    private void start(String... titles) throws Exception {
        Tracks tracks = new Tracks();
        // Track numbers run 1, 2, 3 in argument order, which the tests rely on for the queue
        // order.
        for (int i = 0; i < titles.length; i++) {
            tracks.add(titles[i], "Artist", "Album", i + 1, 2000, "Jazz", 20);
        }
        host = new Host(tracks.folder());
        activity = host.start();
    }

    private void press(int key) {
        // The 600 ms after each click give the service time to act before the caller asserts;
        // chained presses each wait this long.
        activity.findViewById(key).performClick();
        host.run(600);
    }

    private PlayerCommands commands() {
        return ServiceLocator.get(PlayerCommands.class);
    }

    /** Lets the playing track reach its end: the tonearm is set near the end and time passes. */
    private void playToEnd() {
        // 18500 ms is 1.5 s before the end of a 20 s track. The 3.5 s that follow pass the end by
        // 2 s, so end-of-track handling has run and the next track has started before the caller
        // checks.
        commands().seekTo(18500);
        host.run(3500);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.labelTrack)).getText().toString();
    }

    private static int position() {
        // Reads the static player, so this throws once the service has released it.
        return MediaPlaybackService.mediaPlayer.getCurrentPosition();
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // Reads a private field by reflection; a null owner reads a static field, as the noise
        // clip lookup does.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @After
    public void nothingFailed() {
        Host.assertNoAppErrors();
    }

    @Test
    public void playStartsTheFirstTrackAndTheUiShowsIt() throws Exception {
        start("Alpha", "Beta", "Gamma");

        // The first play press starts the first queued track.
        press(R.id.key_play);

        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        assertTrue(MediaPlaybackService.mediaPlayer.isPlaying());
        assertEquals("Alpha", MediaPlaybackService.currentTrack.name);
        assertEquals("Alpha", title());
    }

    @Test
    public void pauseThenPlayResumesWhereItWas() throws Exception {
        start("Alpha", "Beta");
        press(R.id.key_play);
        // Half a second of play after the seek moves the position on before the pause.
        commands().seekTo(15000);
        host.run(500);

        press(R.id.key_play);
        // The position is read right after pausing; a second later it must not have moved.
        int paused = position();
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
        host.run(1000);
        assertEquals(paused, position());

        press(R.id.key_play);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        assertEquals("Alpha", MediaPlaybackService.currentTrack.name);
        // Resume continues from the paused point. The 1500 ms bound covers the press's own 600 ms
        // wait with room to spare.
        assertTrue(position() >= paused && position() < paused + 1500);
    }

    @Test
    public void seekLandsWhereAskedAndTheFirstTenSecondsMeanTheStart() throws Exception {
        start("Alpha");
        List<Integer> positions = new ArrayList<>();
        // Registered before play, so position broadcasts are captured from the first seek on.
        ServiceEvents.trackPositionListeners.add(positions::add);
        press(R.id.key_play);

        commands().seekTo(15000);
        host.run(300);
        assertTrue(position() >= 15000 && position() < 15500);

        // A seek to 8 s, inside the first ten seconds, lands at the start: after 300 ms of play
        // the position is under 500 ms.
        commands().seekTo(8000);
        host.run(300);
        assertTrue(position() < 500);
        assertFalse(positions.isEmpty());
    }

    @Test
    public void nextAndPreviousMoveThroughTheQueue() throws Exception {
        start("Alpha", "Beta", "Gamma");
        press(R.id.key_play);

        // Forward and back step one track at a time through the queue order Alpha, Beta, Gamma.
        press(R.id.key_fwd);
        assertEquals("Beta", title());
        press(R.id.key_fwd);
        assertEquals("Gamma", title());
        press(R.id.key_rwd);
        assertEquals("Beta", title());
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);

        // Past ten seconds previous starts the track again.
        commands().seekTo(15000);
        host.run(300);
        press(R.id.key_rwd);
        assertEquals("Beta", MediaPlaybackService.currentTrack.name);
        // The track is still Beta, and the position is near zero, so previous restarted the track
        // instead of stepping back.
        assertTrue(position() < 1500);

        // With repeat on (the default) previous on the first track goes to the last.
        press(R.id.key_rwd);
        // The press before this one went from Beta, still near its start, to Alpha; this one wraps
        // from the first track to the last.
        press(R.id.key_rwd);
        assertEquals("Gamma", title());
    }

    @Test
    public void atTheEndOfATrackTheNextPlaysAndRepeatReturnsToTheFirst() throws Exception {
        start("Alpha", "Beta", "Gamma");
        press(R.id.key_play);

        // The end of Alpha moves on to Beta and playback goes on.
        playToEnd();
        assertEquals("Beta", title());
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);

        // Forward to Gamma; its end wraps to Alpha because repeat is on.
        press(R.id.key_fwd);
        playToEnd();
        assertEquals("Alpha", title());
        assertTrue(MediaPlaybackService.mediaPlayer.isPlaying());

        // Repeat off: the end of the last track pauses there.
        press(R.id.tgl_repeat);
        // With repeat off, previous on the first track does not wrap: Alpha stays.
        press(R.id.key_rwd);
        assertEquals("Alpha", title());
        // Two forward presses reach Gamma, the last track, whose end then pauses instead of
        // wrapping.
        press(R.id.key_fwd);
        press(R.id.key_fwd);
        playToEnd();
        assertEquals("Gamma", title());
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
    }

    @Test
    public void shuffledPlaybackFollowsTheShuffledOrder() throws Exception {
        start("Alpha", "Beta", "Gamma", "Delta", "Epsilon");
        press(R.id.tgl_shuffle);
        press(R.id.tgl_repeat);
        // A copy of the shuffler's order taken before play. Play starts at its first entry, so the
        // loop checks entries from index 1 on.
        List<Integer> order = new ArrayList<>(PlaylistManager.playbackState.shuffler.order);
        press(R.id.key_play);

        List<Integer> played = new ArrayList<>();
        // Odd steps reach the next track through the track's end and even steps through the
        // forward key, so both paths must follow the shuffled order. With five tracks that is four
        // steps: end, forward, end, forward.
        for (int i = 1; i < order.size(); i++) {
            if (i % 2 == 0) {
                press(R.id.key_fwd);
            } else {
                playToEnd();
            }
            played.add(MediaPlaybackService.currentTrack.playlistIndex);
            assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        }
        assertEquals(order.subList(1, order.size()), played);

        // Without repeat the end of the shuffled order pauses.
        playToEnd();
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
    }

    @Test
    public void aPlayTwiceTrackReplaysOnce() throws Exception {
        start("Alpha", "Beta");
        PlaylistManager.playlist.get(0).hidden = true; // as the queue page's "play twice" sets it
        press(R.id.key_play);

        // The first end of Alpha starts Alpha again from near zero instead of moving to Beta.
        playToEnd();
        assertEquals("Alpha", MediaPlaybackService.currentTrack.name);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        assertTrue(position() < 3000);

        // The second end moves on to Beta, so the replay happens only once.
        playToEnd();
        assertEquals("Beta", title());
    }

    @Test
    public void aChosenTrackPlays() throws Exception {
        start("Alpha", "Beta", "Gamma");
        // As a tap on the queue page does.
        commands().chooseTrack(PlaylistManager.playlist.get(2));
        // Choosing only sets the track; the PLAY action starts it, and the second of waiting lets
        // the page's title catch up.
        commands().sendAction("PLAY");
        host.run(1000);

        assertEquals("Gamma", title());
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        assertTrue(MediaPlaybackService.mediaPlayer.isPlaying());
    }

    @Test
    public void volumeAndMuteReachThePlayer() throws Exception {
        start("Alpha");
        press(R.id.key_play);

        // The value given to setVolume shows up as the player's left volume. Mute sets it to 0,
        // and unmute brings back 0.25 rather than full volume.
        commands().setVolume(0.25f);
        host.run(300);
        assertEquals(0.25f, shadowOf(MediaPlaybackService.mediaPlayer).getLeftVolume(), 0.001f);
        commands().setVolumeMute(true);
        host.run(300);
        assertEquals(0f, shadowOf(MediaPlaybackService.mediaPlayer).getLeftVolume(), 0.001f);
        commands().setVolumeMute(false);
        host.run(300);
        assertEquals(0.25f, shadowOf(MediaPlaybackService.mediaPlayer).getLeftVolume(), 0.001f);
    }

    @Test
    public void anotherAppTakingTheSoundDucksOrPauses() throws Exception {
        start("Alpha");
        press(R.id.key_play);
        MediaPlayer player = MediaPlaybackService.mediaPlayer;
        // The volume before any focus change, to compare with after focus returns.
        float volume = shadowOf(player).getLeftVolume();
        // The listener comes from the last focus request that the shadow audio manager recorded;
        // the test then calls it as the system would.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        // A transient loss that allows ducking lowers the volume to 0.1 and keeps playing.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        host.run(200);
        assertEquals(0.1f, shadowOf(player).getLeftVolume(), 0.001f);
        assertTrue(player.isPlaying());

        // Gaining focus again restores the volume from before ducking.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        host.run(200);
        assertEquals(volume, shadowOf(player).getLeftVolume(), 0.001f);

        // A transient loss without ducking pauses, and the next gain resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        host.run(200);
        assertFalse(player.isPlaying());

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        host.run(200);
        assertTrue(player.isPlaying());
    }

    @Test
    public void theUiHearsStateTrackPositionAndAudioSession() throws Exception {
        start("Alpha", "Beta");
        List<PlaybackState> states = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        List<Integer> sessions = new ArrayList<>();
        // Each ServiceEvents listener list gets one collector, so the test sees the events as the
        // player page would.
        ServiceEvents.serviceStateListeners.add(states::add);
        ServiceEvents.trackInfoListeners.add(track -> titles.add(track.name));
        ServiceEvents.trackPositionListeners.add(positions::add);
        ServiceEvents.sessionIdListeners.add(sessions::add);

        press(R.id.key_play);
        press(R.id.key_fwd);
        // requestPlaybackState asks for the state again, and GET_POSITION asks for the position,
        // which is past zero after play and a forward press.
        activity.requestPlaybackState();
        host.run(300);
        commands().sendAction("GET_POSITION");
        host.run(300);

        assertTrue(titles.contains("Beta"));
        assertEquals(PlaybackState.Playing, states.get(states.size() - 1));
        assertTrue(positions.get(positions.size() - 1) > 0);
        // The first session id broadcast equals the current player's session id.
        assertEquals(MediaPlaybackService.mediaPlayer.getAudioSessionId(), (int) sessions.get(0));
    }

    @Test
    public void theLastTrackAndPositionComeBackAtTheNextStart() throws Exception {
        start("Alpha", "Beta", "Gamma");
        press(R.id.key_play);
        press(R.id.key_fwd);
        commands().seekTo(15000);
        host.run(300);
        // Pauses about 15 s into Beta, which is the position that must be restored.
        press(R.id.key_play);

        // Leaving the app while paused stops the service.
        host.close();
        assertNull(host.service(MediaPlayerService.class));
        // The new process has dropped static state, so the track and position must come from what
        // was stored at close.
        host.newProcess();
        activity = host.start();

        // Before any press, the page already shows the restored track.
        assertEquals("Beta", title());
        press(R.id.key_play);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        assertEquals("Beta", MediaPlaybackService.currentTrack.name);
        // The 17 s bound leaves room for the time played before the pause and after resuming.
        assertTrue(position() >= 15000 && position() < 17000);
    }

    @Test
    public void theNotificationTogglesPlayback() throws Exception {
        start("Alpha");
        MediaPlayerService service = host.service(MediaPlayerService.class);
        // The notification's actions are used by position: index 1 toggles play and pause, and
        // index 3 exits.
        Notification notification = shadowOf(service).getLastForegroundNotification();

        // Nothing is playing yet in this test, so the first toggle plays and the second pauses.
        notification.actions[1].actionIntent.send();
        host.run(800);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        notification.actions[1].actionIntent.send();
        host.run(500);
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
    }

    @Test
    public void exitFromTheNotificationStopsPlaybackAndTheService() throws Exception {
        start("Alpha");
        press(R.id.key_play);
        // The user leaves the app; music goes on.
        host.close();
        MediaPlayerService service = host.service(MediaPlayerService.class);
        assertNotNull(service);
        // While music plays, the service outlives the closed activity, unlike the paused case
        // above, where close stopped it.
        assertTrue(MediaPlaybackService.mediaPlayer.isPlaying());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The exit action stops playback, releases the player and ends the service.
        notification.actions[3].actionIntent.send();
        host.run(500);

        assertNull(host.service(MediaPlayerService.class));
        assertNull(MediaPlaybackService.mediaPlayer);
        assertEquals(PlaybackState.Stopped, ServiceEvents.serviceState);
    }

    @Test
    public void exitInTheMenuStopsPlaybackAndRemembersWhere() throws Exception {
        start("Alpha");
        press(R.id.key_play);
        commands().seekTo(15000);
        host.run(300);

        // The exit menu item finishes the activity and ends the service. It also releases the
        // player and both audio effects and stores the position reached, here at least 15 s.
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        host.run(500);

        assertTrue(activity.isFinishing());
        assertNull(host.service(MediaPlayerService.class));
        assertNull(MediaPlaybackService.mediaPlayer);
        assertNull(App.instance.getCache().equalizer);
        assertNull(App.instance.getLoader().bassBoost);
        assertTrue(ImpressionPrefs.getTrackPosition() >= 15000);
    }

    @Test
    public void equalizerAndBassBoostAreMadeForThePlayer() throws Exception {
        start("Alpha");
        press(R.id.key_play);

        // Playing a track is enough for the objects from getCache and getLoader to report created,
        // and for the first to report enabled.
        assertTrue(App.instance.getCache().created);
        assertTrue(App.instance.getCache().isEnabled());
        assertTrue(App.instance.getLoader().created);
    }

    @Test
    public void vinylNoiseSoundsAtTheStartAndEndOfATrack() throws Exception {
        start("Alpha", "Beta");
        press(R.id.key_play);
        press(R.id.key_fwd);
        SoundEffectPlayer noise = host.service(MediaPlayerService.class).effectPlayer;
        // The clip player is a static field of SoundEffectPlayer, so it is read with a null owner.
        MediaPlayer clip = (MediaPlayer) field(null, SoundEffectPlayer.class, "player");
        // Right after a track change, the mode is the beginning noise and the clip is playing.
        assertEquals(NoiseMode.NoiseAtBeginnig, field(noise, SoundEffectPlayer.class, "noiseMode"));
        assertTrue(clip.isPlaying());

        // The ending noise starts 14 s before the end: 6 s into a 20 s track.
        host.run(7000);
        // The forward press left Beta about 0.6 s in, and 7 s more brings it to about 7.6 s, past
        // the 6 s mark.
        assertEquals(NoiseMode.NoiseAtEnding, field(noise, SoundEffectPlayer.class, "noiseMode"));
    }

    @Test
    public void theLockScreenControlShowsTheTrackAndState() throws Exception {
        start("Alpha");
        press(R.id.key_play);
        MediaPlaybackService service = host.service(MediaPlayerService.class);
        // The client is read through its private fields to see what was sent to it: the play state
        // and the title metadata.
        RemoteControlClient client = (RemoteControlClient) service.remoteControl.remoteControlClient;

        assertEquals(RemoteControlClient.PLAYSTATE_PLAYING, field(client, RemoteControlClient.class, "mPlaybackState"));
        assertEquals("Alpha", ((android.os.Bundle) field(client, RemoteControlClient.class, "mMetadata"))
                .getString(String.valueOf(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE)));
        // Pausing from the page updates the lock screen state too.
        press(R.id.key_play);
        assertEquals(RemoteControlClient.PLAYSTATE_PAUSED, field(client, RemoteControlClient.class, "mPlaybackState"));
    }

    @Test
    public void withAnEmptyQueuePlayDoesNothing() throws Exception {
        // An empty folder leaves the queue empty.
        host = new Host(new Tracks().folder());
        activity = host.start();

        // Play, forward and back on an empty queue must not pick a track or start playback. The
        // player may not exist at all, hence the null check below.
        press(R.id.key_play);
        press(R.id.key_fwd);
        press(R.id.key_rwd);

        assertNull(MediaPlaybackService.currentTrack);
        assertTrue(MediaPlaybackService.mediaPlayer == null || !MediaPlaybackService.mediaPlayer.isPlaying());
        assertTrue(ServiceEvents.serviceState != PlaybackState.Playing);
    }
}
