/*
 * Runs the shared player screen: it binds the layout's play, seek, pager, shuffle, repeat and zoom
 * controls, sends user actions to the PlayerCommands service, and redraws itself from
 * service-state, track-position and track-info events. onCreateView inflates the layout, looks up
 * the controller and calls register, which finds every view before it subscribes, so the three
 * event callbacks always have views to update. onServiceState drives the turntable, seek bar and
 * play button image, updateProgress forwards positions, and onTrackInfo refreshes labels, disc,
 * label and cover only when the media id changes. Shuffle, repeat and zoom live in SettingsPrefs
 * and UserSettings, and the toggles and zoom icon mirror them.
 */
package app.player.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.catalog.DialogThemeProvider;
import app.catalog.MediaNotificationHelper;
import app.catalog.VinylCatalog;
import app.cache.CacheSize;
import app.common.adapter.AppUtils;
import app.dialogs.HelpFragment;
import app.locator.ServiceLocator;
import app.impression.ImpressionViewFactory;
import impression.model.AdType;
import app.image.tasks.MediaArtTask;
import app.library.pages.LifeCycleFragment;
import app.model.Song;
import app.model2.ModelEntry;
import app.model2.VinylItem;
import app.music.AntiquityLog;
import app.music.queue.PlaylistSource;
import app.player.control.PlayerCommands;
import app.playback.state.PlaybackState;
import app.prefs.SettingsPrefs;
import com.app.service.broadcast.ServiceEvents;
import app.settings2.UserSettings;
import app.listener.IndexProvider;
import app.listener.Tagged;
import app.listener.ToggleListener;
import app.turntable.options.ZoomMode;
import app.types.SeekDirection;
import app.ui.dialog.DialogShare;
import app.ui.page2.PageVolume;

import com.syterel.views.Views.CoverImageView;
import com.syterel.views.Views.CustomImageButton;
import com.syterel.views.Views.SeekBars.MusicBar;
import com.vega.stereo.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared player screen logic. onServiceState, updateProgress, onTrackInfo and onCreateView cast
 * this to PlayerFragment, so every concrete subclass must be one. Broadcast subscriptions are
 * added in register() and removed in onDestroyView().
 */
public abstract class FragmentPlayerBase extends LifeCycleFragment implements PlayerListener, ToggleListener, View.OnClickListener, View.OnTouchListener, Tagged, ServiceEvents.ServiceStateListener, ServiceEvents.TrackPositionListener, ServiceEvents.TrackInfoListener {

    /**
     * Set by the fwd and rwd clicks just before NEXT or PREV is sent; onTrackInfo reads it to
     * choose between the fallback or safe catalog calls (Forward) and the plain ones (Backward).
     * Starting at Forward means the first track uses the Forward choice.
     */
    public SeekDirection seekDirection = SeekDirection.Forward;

    /**
     * Source key of the cover last requested. An empty key never counts as a match, so loadCover
     * reruns on every call while no album is known.
     */
    public String coverKey = "";
    public Button prevButton;
    public Button nextButton;
    public Button playButton;
    public Song currentSong;
    public Button rewindButton;
    public Button forwardButton;
    public ImageView imageMask;
    public ToggleButton repeatToggle;
    public ToggleButton shuffleToggle;
    /**
     * Last state received in onServiceState, reset to NotAssigned in onCreateView; the play key
     * and onStartTracking compare it with Playing, so Waiting counts as not playing there.
     */
    public PlaybackState playbackState;
    public ImageView albumCover;
    public CustomImageButton zoomButton;
    public CustomImageButton helpButton;

    /**
     * Fetched from ServiceLocator in onCreateView and must be set before any click, seekTo,
     * onStartTracking, or setShuffle or setRepeat with synch false runs; a null value ends in an
     * exception that the callers' try blocks log.
     */
    public PlayerCommands playerController;
    public MusicBar musicBar;
    public View rootView;
    public TextView artistLabel;
    public TextView trackLabel;
    public TextView albumLabel;

    // Advances to the next zoom level, wrapping around to the first one.
    public void cycleZoom() {
        int ordinal = UserSettings.getZoomLevel().ordinal();
        ZoomMode zoomMode;
        // Example with ordinals 0 to n-1: ordinal 0 moves to 1, and the last ordinal n-1 fails
        // this test and wraps to 0.
        if (ordinal < ZoomMode.values().length - 1) {
            zoomMode = ZoomMode.values()[ordinal + 1];
        } else {
            zoomMode = ZoomMode.values()[0];
        }
        UserSettings.setZoomLevel(zoomMode);
        // updateZoomIcon reads the level back from UserSettings, so it must run after
        // setZoomLevel.
        updateZoomIcon();
    }

    public void showShareDialog() {
        try {

            MediaNotificationHelper.lastUpdateTime = System.currentTimeMillis();
            final ImpressionViewFactory generator = new ImpressionViewFactory();
            final AdType[] shareItems = {AdType.TypeA, AdType.TypeB, AdType.TypeC};
            final DialogShare dialog = new DialogShare();
            // The same factory goes to the dialog and to FileShareListener below, so both use one
            // instance.
            dialog.generator = generator;
            dialog.shareItems = new ArrayList<>(Arrays.asList(shareItems));

            final PlaylistSource provider = ServiceLocator.get(PlaylistSource.class);
            // The theme is applied only when a PlaylistSource is registered; the cast expects it
            // to also be a DialogThemeProvider, and if it is not, the ClassCastException is logged
            // and no dialog is shown.
            if (null != provider) {

                dialog.setStyle(1, ((DialogThemeProvider) provider).getDialogMode());
            }

            dialog.listener = new FileShareListener(this, generator);
            dialog.show(getFragmentManager(), "share");
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onServiceState(final PlaybackState state) {

        // The cast sits outside the try, so an instance that is not a PlayerFragment throws
        // ClassCastException to the caller instead of being logged.
        PlayerFragment that = (PlayerFragment) this;

        // Playing and Waiting take the run branch, Paused and Stopped the halt branch; any other
        // state, such as NotAssigned, is only stored in playbackState.
        final boolean canPlay = state == PlaybackState.Playing || state == PlaybackState.Waiting;
        final boolean canStop = state == PlaybackState.Paused || state == PlaybackState.Stopped;

        try {

            // Stored first, so the play key's pause or play choice sees the new state even when a
            // later step throws.
            playbackState = state;

            if(canPlay){

                if(that.turntable != null)
                    that.turntable.startPlayback();

                if(that.musicBar != null)
                    that.musicBar.play();

                // Arguments true, true pick the attrKeyStopFired image.
                updatePlayButton(true, true);

                // The invalidations and the volume spinner switch happen only when the host
                // activity is an IndexProvider whose index is not 1.
                if(that.getActivity() instanceof IndexProvider) {

                    IndexProvider indexProvider = (IndexProvider) that.getActivity();
                    int index = indexProvider.getIndex();
                    if(index != 1) {

                        // Each step below has its own try, so a failure in one still lets the next
                        // run.
                        try {

                            if(that.musicBar != null)
                                that.musicBar.invalidate();
                        } catch (Exception ex) {
                            AntiquityLog.logException("FragmentPlayerBase", ex);
                        }
                        try {
                            if (that.volumeChanged) {
                                AppUtils.switchSpinner(PageVolume.class, false);
                            }
                        } catch (Exception ex) {
                            AntiquityLog.logException("FragmentPlayerBase", ex);
                        }
                        try {

                            if(that.turntable != null)
                                that.turntable.invalidate();
                        } catch (Exception ex) {
                            AntiquityLog.logException("FragmentPlayer", ex);
                        }
                    }
                }
            }else if(canStop){

                if(that.turntable != null)
                    that.turntable.stopPlayback();

                if(that.musicBar != null)
                    that.musicBar.stop();

                // With updateButton false the second argument is ignored and the attrKeyPlay image
                // is shown.
                updatePlayButton(false, false);
            }
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayer", ex);
        }
    }

    /**
     * Loads the cover keyed by the trimmed album. The key is empty when covers are disabled or
     * the album is null or empty, which shows the placeholder. Example: album " Foo " gives key
     * "Foo", and a following track from "Foo" skips the reload.
     */
    public void loadCover(final Song track) {

        boolean albumCoverEnabled = SettingsPrefs.isAlbumCovers();
        String coverSource = "";

        if(albumCoverEnabled) {
            if(track != null && track.album != null) {
                if(!track.album.isEmpty()) {
                    coverSource = track.album;
                }
            }
        }

        coverSource = coverSource.trim();
        // Example: key "Foo" and source "Bar" differ, so Bar loads; key "Foo" and source "Foo"
        // skip; with key "" the block runs for any source, including another empty one.
        if(!(coverSource.equals(coverKey)) || coverKey.isEmpty()){

            if(!coverSource.isEmpty()) {
                // The task receives the whole track rather than the key, plus the placeholder
                // drawable and the Large cache size.
                MediaArtTask t = new MediaArtTask(getContext(), albumCover, AppUtils.coverEmptyLargeDrawable, CacheSize.Large);
                t.keepCopy = true;
                t.execute(track);
            }else{

                // Clears the view and the shared cover bitmap so no earlier album's image
                // remains.
                albumCover.setImageBitmap(null);
                albumCover.setImageDrawable(AppUtils.coverEmptyLargeDrawable);
                AppUtils.setCoverBitmap((Bitmap)null);
            }

            // The key is set when the load is started, not when it finishes, so any later call
            // with the same album skips the block.
            coverKey = coverSource;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the fwd and rwd buttons still get their
        // normal click handling.
        return false;
    }

    public void updateProgress(final int position) {

        PlayerFragment that = (PlayerFragment) this;

        // Bar and turntable are updated in separate try blocks so a failure in one does not stop
        // the other.
        try {

            if(that.musicBar != null)
                that.musicBar.setPosition(position);

        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
        try {

            if(that.turntable != null) {
                that.turntable.setCurrentTimePosition(position);
            }
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // key_next and key_prev move the main pager, while key_fwd and key_rwd change the
            // track through the controller. An id with no case is ignored.
            switch (view.getId()) {

                case R.id.btn_help:

                    try {
                        final HelpFragment dlg = HelpFragment.newInstance();
                        dlg.positiveListener = new NoOpClickListener(this);

                        dlg.show(getFragmentManager(), "Help");
                    } catch (Exception ex) {
                        AntiquityLog.logException("FragmentPlayerBase", ex);
                    }
                    break;

                case R.id.img_album_cover:
                case R.id.label_layout:

                    // Cover and label taps open pager page 2 only when a showcase activity is
                    // available.
                    if(null != AppUtils.getShowcaseActivity()){

                        AppUtils.getShowcaseActivity().getPagerHelper().goToPage(2);
                    }

                    break;

                case R.id.btn_zoom:
                    cycleZoom();
                    break;

                case R.id.key_next:

                    if(null != AppUtils.getShowcaseActivity()){

                        // The pager advances only when requestStoragePermission returns true;
                        // otherwise this click moves nothing.
                        if(AppUtils.getShowcaseActivity().requestStoragePermission(true, 71002)) {
                            AppUtils.getShowcaseActivity().getPagerHelper().nextPage();
                        }
                    }

                    break;

                case R.id.key_prev:

                    if(null != AppUtils.getShowcaseActivity()){

                        AppUtils.getShowcaseActivity().getPagerHelper().previousPage();
                    }

                    break;

                case R.id.key_fwd:
                    // The direction is stored before the action so a later onTrackInfo picks disc
                    // and label for this direction.
                    seekDirection = SeekDirection.Forward;
                    playerController.sendAction("NEXT");
                    break;

                case R.id.key_rwd:
                    seekDirection = SeekDirection.Backward;
                    playerController.sendAction("PREV");
                    break;

                case R.id.tgl_shuffle:
                    // A ToggleButton flips its checked state before its click listener runs, so
                    // this reads the new value; it goes to the controller and prefs here, and
                    // setShuffle with synch true then only sets the toggle.
                    boolean shuffleChecked = shuffleToggle.isChecked();
                    playerController.setShuffle(shuffleChecked);
                    SettingsPrefs.setShuffle(shuffleChecked);

                    setShuffle(shuffleChecked, true);
                    break;

                case R.id.tgl_repeat:
                    // Same order as shuffle: the new value goes to the controller and prefs, then
                    // setRepeat only updates the toggle.
                    boolean repeatChecked = repeatToggle.isChecked();
                    playerController.setContinuous(repeatChecked);
                    SettingsPrefs.setContinuous(repeatChecked);

                    setRepeat(repeatChecked, true);
                    break;

                case R.id.key_play:

                    // Only Playing sends PAUSE; Waiting, Paused, Stopped and NotAssigned all send
                    // PLAY.
                    if (playbackState == PlaybackState.Playing) {

                        playerController.sendAction("PAUSE");
                    } else {

                        playerController.sendAction("PLAY");
                    }

                    break;
            }
        }catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // The fragment removes itself from each event list directly, skipping a list whose
            // items are null, so no further callbacks reach the destroyed views.
            if(ServiceEvents.serviceStateListeners.items != null)
                ServiceEvents.serviceStateListeners.items.remove(this);

            if(ServiceEvents.trackPositionListeners.items != null)
                ServiceEvents.trackPositionListeners.items.remove(this);

            if(ServiceEvents.trackInfoListeners.items != null)
                ServiceEvents.trackInfoListeners.items.remove(this);

            // The cover bitmap is dropped and the bar disposed inside the try, and
            // super.onDestroyView still runs even if one of these steps throws.
            if(albumCover != null)
                albumCover.setImageBitmap(null);

            if (musicBar != null)
                musicBar.dispose();
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
        super.onDestroyView();
    }

    @Override
    public void onTrackInfo(final Song track) {

        PlayerFragment that = (PlayerFragment) this;

        try {

            // Trace: a null track gives false; no current song gives true; otherwise true only
            // when mediaId differs, e.g. current 5 and new 7 redraw, while current 5 and new 5
            // fall to the last branch.
            boolean update = track == null ? false : (that.currentSong == null ? true : that.currentSong.mediaId != track.mediaId);

            if (track == null) {

                that.currentSong = null;
            } else if (update == true) {

                that.currentSong = track;

                if (that.artistLabel != null)
                    that.artistLabel.setText(track.artist);

                if (that.trackLabel != null)
                    that.trackLabel.setText(track.name);

                if (that.albumLabel != null)
                    that.albumLabel.setText(track.album);

                if (that.musicBar != null)
                    that.musicBar.setDuration(track.duration);

                if (that.turntable != null) {

                    that.turntable.setMaxTimeLength(track.duration);

                    try {

                        if (that.turntable != null) {

                            // Forward uses chooseDiscFallback here and resolveLabelSafe below;
                            // Backward uses chooseDisc and resolveLabel. Each receives the
                            // turntable's current value and the result replaces it.
                            VinylItem previous = that.turntable.getVinylDiscInfo();
                            VinylItem desc;
                            if (that.seekDirection == SeekDirection.Forward) {
                                desc = MediaNotificationHelper.chooseDiscFallback(previous);
                            } else {
                                desc = MediaNotificationHelper.chooseDisc(previous);
                            }
                            that.turntable.setVinylDiscInfo(desc);
                        }
                    } catch (Exception ex) {
                        AntiquityLog.logException("FragmentPlayer", ex);
                    }

                    // The label choice has its own try, so a failure picking the disc does not
                    // stop the label update.
                    try {

                        if (that.turntable != null) {

                            ModelEntry previous = that.turntable.getVinylLabelInfo();
                            ModelEntry desc;
                            if (that.seekDirection == SeekDirection.Forward) {
                                desc = VinylCatalog.resolveLabelSafe(previous);
                            } else {
                                desc = VinylCatalog.resolveLabel(previous);
                            }
                            that.turntable.setVinylLabelInfo(desc);
                        }
                    } catch (Exception ex) {
                        AntiquityLog.logException("FragmentPlayer", ex);
                    }
                }

                // loadCover itself skips the load when the trimmed album matches coverKey, so two
                // tracks from one album load one cover.
                loadCover(track);
            } else {
                // The same music at another queue position (a replaced queue): the marked row follows it.
                that.currentSong = track;
            }

            // setSongInfo runs for every call, including a null track or an unchanged media id.
            if (that.turntable != null) {
                that.turntable.setSongInfo(track);
            }
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast comes before inflation, so a fragment that is not a PlayerFragment fails here
        // before any view exists.
        PlayerFragment that = (PlayerFragment) this;

        // rootView must be set before register, which finds every view through it.
        rootView = inflater.inflate(R.layout.fragment_player, container, false);

        try {

            playerController = ServiceLocator.get(PlayerCommands.class);

            currentSong = null;
            // Reset on every view creation, so until a state arrives the play key sends PLAY.
            playbackState = PlaybackState.NotAssigned;

            register();
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {

            // synch true only sets the toggles from the stored prefs; nothing is sent to the
            // controller.
            setShuffle(SettingsPrefs.isShuffle(), true);
            setRepeat(SettingsPrefs.isContinuous(), true);
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    public final void setRepeat(final boolean init, final boolean synch) {

        // init is the value to show; synch false first pushes it to the controller and the prefs,
        // while synch true means they already hold it. The toggle is set in both cases, and a null
        // toggle throws to the caller.
        if(!synch) {
            playerController.setContinuous(init);
            SettingsPrefs.setContinuous(init);
        }

        repeatToggle.setChecked(init);
    }

    public final void setShuffle(final boolean init, final boolean synch) {

        // Same contract as setRepeat, for shuffle.
        if(!synch) {
            playerController.setShuffle(init);
            SettingsPrefs.setShuffle(init);
        }

        shuffleToggle.setChecked(init);
    }

    @Override
    public void onToggle(boolean enabled){
        try{

            // The enabled argument is ignored; both toggles are re-read from the prefs.
            shuffleToggle.setChecked(SettingsPrefs.isShuffle());
            repeatToggle.setChecked(SettingsPrefs.isContinuous());
        }catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void register() {
        try {
            // super.register runs first; the lookups below then need rootView from onCreateView.
            super.register();

            // All lookups share one try: a missing view throws, is logged, and skips every later
            // step, including the event subscriptions at the end.
            musicBar = (MusicBar) rootView.findViewById(R.id.music_bar);
            musicBar.setPositionChangeListener(this);

            albumCover = (ImageView) rootView.findViewById(R.id.img_album_cover);
            albumCover.setOnClickListener(this);

            imageMask = (ImageView) rootView.findViewById(R.id.image_mask);
            // The size listener is attached only when the cover is a CoverImageView and the layout
            // has an image mask.
            if (albumCover instanceof CoverImageView)
                if (imageMask != null)
                    ((CoverImageView) albumCover).sizeListeners.add(new CoverSizeListener(this));

            playButton = (Button) rootView.findViewById(R.id.key_play);
            playButton.setOnClickListener(this);

            forwardButton = (Button) rootView.findViewById(R.id.key_fwd);
            // fwd and rwd get both listeners; onTouch returns false, so their clicks still reach
            // onClick.
            forwardButton.setOnTouchListener(this);
            forwardButton.setOnClickListener(this);
            rewindButton = (Button) rootView.findViewById(R.id.key_rwd);
            rewindButton.setOnTouchListener(this);
            rewindButton.setOnClickListener(this);

            prevButton = (Button) rootView.findViewById(R.id.key_prev);
            prevButton.setOnClickListener(this);
            nextButton = (Button) rootView.findViewById(R.id.key_next);
            nextButton.setOnClickListener(this);

            shuffleToggle = (ToggleButton) rootView.findViewById(R.id.tgl_shuffle);
            shuffleToggle.setOnClickListener(this);
            repeatToggle = (ToggleButton) rootView.findViewById(R.id.tgl_repeat);
            repeatToggle.setOnClickListener(this);

            artistLabel = (TextView) rootView.findViewById(R.id.labelArtist);
            trackLabel = (TextView) rootView.findViewById(R.id.labelTrack);
            albumLabel = (TextView) rootView.findViewById(R.id.labelAlbum);
            rootView.findViewById(R.id.label_layout).setOnClickListener(this);

            zoomButton = (CustomImageButton) rootView.findViewById(R.id.btn_zoom);
            zoomButton.setOnClickListener(this);
            updateZoomIcon();
            helpButton = (CustomImageButton) rootView.findViewById(R.id.btn_help);
            helpButton.setOnClickListener(this);

            // Raises the play button above overlapping siblings in its parent.
            playButton.bringToFront();

            // Subscriptions come last, so events only arrive once every view field has been found.
            ServiceEvents.serviceStateListeners.add(this);
            ServiceEvents.trackPositionListeners.add(this);
            ServiceEvents.trackInfoListeners.add(this);
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    public void updatePlayButton(final boolean updateButton, final boolean isPlaying) {

        Drawable buttonImage = null;

        // Example: (false, any) gives attrKeyPlay, (true, true) attrKeyStopFired, (true, false)
        // attrKeyStop.
        if (!updateButton) {
            buttonImage = AppUtils.getThemeDrawable(this.getActivity().getTheme(), R.attr.attrKeyPlay);
        } else {
            int id = isPlaying ? R.attr.attrKeyStopFired : R.attr.attrKeyStop;
            buttonImage = AppUtils.getThemeDrawable(this.getActivity().getTheme(), id);
        }

        // The old background's callback is cleared before replacement so that drawable no longer
        // refers to the button.
        if(playButton.getBackground() != null)
            playButton.getBackground().setCallback(null);

        AppUtils.setBackgroundCompat(playButton, buttonImage);
    }

    public void updateZoomIcon()
    {
         int imageAttributeId = R.attr.attrIconZoomIn;

         // Ordinal 0 shows the mid icon, ordinal 1 the zoom-out icon, and any other ordinal keeps
         // the zoom-in default.
         switch (UserSettings.getZoomLevel().ordinal()){

             case 0:
                 imageAttributeId = R.attr.attrIconZoomMid;
                 break;

             case 1:
                 imageAttributeId = R.attr.attrIconZoomOut;
                 break;
         }

         Drawable image = AppUtils.getThemeDrawable(this.getActivity().getTheme(), imageAttributeId);
         zoomButton.setImageDrawable(image);
    }

    @Override
    public void onStartTracking() {
        try {

            // Only Playing resumes the bar; Waiting does not, although onServiceState treats it as
            // running.
            if (playbackState == PlaybackState.Playing) {

                if(musicBar != null)
                    musicBar.resume();

                // Requests the current position from the service once tracking resumes.
                playerController.sendAction("GET_POSITION");
            }

        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    public void seekTo(View view, int position) {
        try {

            // The position goes straight to the controller; an exception is logged.
            playerController.seekTo(position);
            PlayerFragment that = (PlayerFragment) this;
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    /**
     * A drag of the main pager pauses the tracking, and its end resumes it.
     */
    @Override
    public void onDragStarted() {
        onStopTracking();
    }

    @Override
    public void onDragFinished() {
        onStartTracking();
    }

    @Override
    public void onStopTracking() {
        try {

            // Stopping only redraws the bar; it neither halts it nor sends anything to the
            // service.
            if(musicBar != null)
                musicBar.invalidate();
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }
}
