/*
 * Holds app-wide state in static fields (media lists, the turntable and label catalogs, theme
 * colors and cover drawables) and provides helpers that build catalogs, query MediaStore into
 * Album, Artist, Genre, Song and folder entries, save list scroll positions, decode and draw
 * bitmaps and text, format durations and counts, and send local broadcasts. initialize(Context)
 * has to run first. It registers services, assigns the SharedPreferences fields the list-position
 * helpers read, and sets the label that displayArtistName returns. freeResources undoes much of
 * that setup. Query results pass through displayArtistName, and queryArtists and queryAlbums can
 * nest each other's results into one MixedList.
 */
package app.common.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.activity3.ActivityWindowHelper;
import app.activity3.NoOpDisposable;
import app.artwork.ArtworkLoader;
import app.catalog.DialogThemeProvider;
import app.catalog.MediaNotificationHelper;
import app.catalog.StoreLinker;
import app.catalog.VinylCatalog;
import app.catalog.VolumePageUpdater;
import app.contract.Disposable;
import app.contract.PositionHolder;
import app.contract.TypedItem;
import app.image.tasks.SortKeyComparator;
import app.listener.Observer;
import app.listener.ToggleListener;
import app.media.notification.MediaNotifier;
import app.media.support.ReceiverHolder;
import app.media.support.ReceiverRegistry;
import app.model.Album;
import app.model.Artist;
import app.model.Genre;
import app.model.Podcast;
import app.model.Song;
import app.model2.ModelEntry;
import app.model2.Region;
import app.model2.TurntableItem;
import app.model2.VinylItem;
import app.music.AntiquityLog;
import app.music.list.MixedList;
import app.music.list.SongList;
import app.music.queue.PlaylistManager;
import app.music.queue.SongSource;
import app.music.shuffle.DefaultSort;
import app.pair.PagePair;
import com.app.service.broadcast.BroadcastActions;
import com.app.service.broadcast.ServiceEvents;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommands;
import app.playback.service.MediaPlaybackService;
import app.playback.state.PlaybackState;
import app.prefs.ImpressionPrefs;
import app.prefs.PrivacyPrefs;
import app.prefs.SettingsPrefs;
import app.resources.ColorIds;
import app.resources.StringIds;
import app.resources.ThemeAttrIds;
import app.resources2.AttrIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.locator.ServiceLocator;
import app.settings.ContentMode;
import app.settings2.SettingsCache;
import app.settings2.UserSettings;
import app.turntable.options.DesignEra;
import app.turntable.options.LabelColoring;
import app.turntable.options.QualityLevel;
import app.turntable.options.RecordSize;
import app.turntable.options.SpeedRpm;
import app.turntable.options.TurntableModel;
import app.turntable.options.TurntableStyle;
import app.turntable.skin.TurntableBase;
import app.types.SleepTimer;
import app.ui.contracts.UiContract;
import app.ui.toast.ListScrollRunnable;
import app.ui.toast.ToastHelper;
import app.ui.toast.ToastPosition;

import com.syterel.views.Views.CustomImageButton;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.App;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * Turntable catalog, filled by initialize with eleven entries, ids 0 to 10 in insertion order.
     * freeResources clears and nulls it, so readers must check for null after teardown.
     */
    public static ArrayList<TurntableItem> turntables;
    /**
     * Set from a string resource in initialize and returned by displayArtistName for blank or
     * placeholder names. Until initialize runs it is null, so any query made before then stores
     * null for such names.
     */
    public static String unknownArtistLabel;

    /**
     * Filled by loadThemeColors from the current theme. They stay 0 until that runs, and
     * tintAccent reads textColorSecondary.
     */
    public static int textColorPrimary, textColorSecondary, selectedTrackColor;
    /**
     * Current song list, set through setPlaylist and cleared then nulled by freeResources.
     */
    public static SongList playlist;

    /**
     * Applies the stored status-bar and notch preferences to the activity's window. A null
     * activity is ignored.
     */
    public static void applyWindowFlags(Activity activity, boolean relayout) {
        if (activity != null) {
            Window window = activity.getWindow();
            // FULLSCREEN and FORCE_NOT_FULLSCREEN are handled as a pair, one added and the other
            // cleared, so a flag left by an earlier call with the opposite preference does not
            // stay in effect.
            if (SettingsPrefs.isHideStatusBar()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // layoutInDisplayCutoutMode exists from API 28, so older devices skip the notch
            // preference entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (SettingsPrefs.isHideNotchArea()) {
                    window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                } else {
                    window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                }
            }
            View decorView = activity.getWindow().getDecorView();
            // A relayout is requested only when relayout is true. The window settings above are
            // applied either way.
            if (relayout && decorView != null) {
                decorView.requestLayout();
            }
        }
    }

    /**
     * These lists are handed over by setAlbums, setArtists, setGenres and setFolders.
     * freeResources clears and nulls albums, artists and folders. Folder entries reuse the Podcast
     * type, as built by queryFolders.
     */
    public static ArrayList<Album> albums;
    public static ArrayList<Artist> artists;
    public static ArrayList<Genre> genres;
    public static ArrayList<Podcast> folders;
    /**
     * setCoverBitmap recycles the previous value here before storing a new one, so this field owns
     * the bitmap it holds.
     */
    public static Bitmap coverBitmap;
    /**
     * Created lazily by getSharedPaint and shared by every caller, so changing its settings
     * affects all later drawing that uses it.
     */
    public static Paint sharedPaint;
    /**
     * Theme drawables for empty covers, loaded by refreshCoverBitmap from the theme passed in.
     */
    public static Drawable coverSongDrawable, coverAlbumDrawable, coverArtistDrawable, coverFolderDrawable, coverGenreDrawable;
    public static Drawable coverEmptyLargeDrawable;
    /**
     * Held weakly so a finished activity can be collected. getShowcaseActivity dereferences it,
     * and callers null-check the result.
     */
    public static WeakReference<ShowcaseActivity> showcaseActivityRef;
    /**
     * setCoverBitmap notifies this listener after each cover replacement.
     */
    public static Observer coverChangeListener;

    /**
     * Reads six drawables, not a bitmap, from the given theme into the cover drawable fields. Each
     * getDrawable index matches the position of its attribute in the array, so adding or
     * reordering attributes means changing both lists together. An attribute the theme does not
     * define yields a null drawable.
     */
    public static void refreshCoverBitmap(Resources.Theme theme) {

        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{
                ThemeAttrIds.attrCoverSong,
                ThemeAttrIds.attrCoverAlbum,
                ThemeAttrIds.attrCoverEmptyLarge,
                ThemeAttrIds.attrCoverArtist,
                ThemeAttrIds.attrCoverFolder,
                ThemeAttrIds.attrCoverGenre
        });

        coverSongDrawable = typedArray.getDrawable(0);
        coverAlbumDrawable = typedArray.getDrawable(1);
        coverEmptyLargeDrawable = typedArray.getDrawable(2);
        coverArtistDrawable = typedArray.getDrawable(3);
        coverFolderDrawable = typedArray.getDrawable(4);
        coverGenreDrawable = typedArray.getDrawable(5);

        // The TypedArray goes back to the framework here and must not be read afterwards.
        typedArray.recycle();
    }

    /**
     * Builds a fresh list of label templates on each call. Ids come from a byte counter starting
     * at 0. Six entries, ids 0 to 5, are added unconditionally, and three more, ids 6 to 8, follow
     * for the listed languages.
     */
    public static ArrayList<ModelEntry> createLabelTemplates() {
        ArrayList<ModelEntry> templates = new ArrayList<ModelEntry>();
        byte id = 0;

        // This first entry has no background image but carries a mask drawable with the true flag.
        // Like the entry with id 3, it gets no text regions.
        templates.add(new ModelEntry(id++, R.string.label_album_cover_name, R.string.label_album_cover_desc, DesignEra.Original,
                R.drawable.label_album_cover_preview, -1, -1, true, R.drawable.label_album_cover_mask));

        // The model variable is reused. Each new ModelEntry receives its album, artist, title and
        // year regions before it is added, so regions have to be assigned between the constructor
        // call and templates.add.
        ModelEntry model = new ModelEntry(id++, R.string.label_default_name, R.string.label_default_desc, DesignEra.Original,
                R.drawable.label_default_preview, R.drawable.label_default_background, -1, false, -1);

        model.albumRegion = new Region(new Rect(170, 820, 830, 820), -1, 44, true);
        model.artistRegion = new Region(new Rect(150, 760, 850, 760), -1, 44, true);
        model.titleRegion = new Region(new Rect(80, 640, 920, 640), -1, 44, false);

        model.yearRegion = new Region(new Rect(300, 910, 700, 910), -1, 30, false);
        templates.add(model);

        model = new ModelEntry(id++, R.string.label_capitol_rainbow_name, R.string.label_capitol_rainbow_desc,
                DesignEra.Historical, R.drawable.label_capitol_rainbow_preview, R.drawable.label_capitol_rainbow_background, -1, false, -1);

        model.albumRegion = new Region(new Rect(85, 420, 930, 420), Color.argb(255, 133, 136, 127), 44, true);
        model.artistRegion = new Region(new Rect(110, 360, 910, 360), Color.argb(255, 133, 136, 127), 44, true);
        model.titleRegion = new Region(new Rect(155, 720, 855, 720), Color.argb(255, 133, 136, 127), 44, false);

        model.yearRegion = new Region(new Rect(300, 875, 690, 875), Color.argb(255, 133, 136, 127), 32, false);
        templates.add(model);

        templates.add(new ModelEntry(id++, R.string.label_vertigo_swirl_a_name, R.string.label_vertigo_swirl_a_desc, DesignEra.Historical,
                R.drawable.label_vertigo_swirl_a_preview, R.drawable.label_vertigo_swirl_a_background, -1, false, -1));

        model = new ModelEntry(id++, R.string.label_vertigo_swirl_b_name, R.string.label_vertigo_swirl_b_desc, DesignEra.Historical,
                R.drawable.label_vertigo_swirl_b_preview, R.drawable.label_vertigo_swirl_b_background, -1, false, -1);

        model.albumRegion = new Region(new Rect(180, 840, 830, 840), -16777216, 44, true);
        model.artistRegion = new Region(new Rect(135, 780, 885, 780), -16777216, 44, true);
        model.titleRegion = new Region(new Rect(55, 625, 960, 625), -16777216, 44, false);

        model.yearRegion = new Region(new Rect(700, 278, 900, 278), -16777216, 28, false);
        templates.add(model);

        model = new ModelEntry(id++, R.string.label_atlantic_green_name, R.string.label_atlantic_green_desc, DesignEra.Historical,
                R.drawable.label_atlantic_green_preview, R.drawable.label_atlantic_green_background, -1, false, -1);

        model.albumRegion = new Region(new Rect(150, 795, 860, 795), -16777216, 44, true);
        model.artistRegion = new Region(new Rect(60, 350, 960, 350), -16777216, 44, true);
        model.titleRegion = new Region(new Rect(100, 720, 910, 720), -16777216, 44, false);

        model.yearRegion = new Region(new Rect(230, 860, 780, 860), -16777216, 32, false);
        templates.add(model);

        // getLanguage returns only the language code, so a locale with any country suffix still
        // matches. The nine codes are compared exactly.
        final String labelCode = Locale.getDefault().getLanguage();
        final boolean cyrillic = labelCode.equals("ru") || labelCode.equals("uk")
                || labelCode.equals("be") || labelCode.equals("et") || labelCode.equals("lv")
                || labelCode.equals("lt") || labelCode.equals("ka") || labelCode.equals("hy")
                || labelCode.equals("az");

        // Melody labels are only offered for these locales
        if (cyrillic) {

            model = new ModelEntry(id++, R.string.label_melody_name, R.string.label_melody_white_desc, DesignEra.Historical,
                    R.drawable.label_melody_white_preview, R.drawable.label_melody_white, -1, false, -1);

            model.albumRegion = new Region(new Rect(180, 700, 830, 700), -16777216, 44, true);
            model.artistRegion = new Region(new Rect(135, 750, 885, 750), -16777216, 44, true);
            model.titleRegion = new Region(new Rect(55, 800, 960, 800), -16777216, 44, false);

            model.yearRegion = new Region(new Rect(230, 900, 780, 900), -16777216, 32, false);
            templates.add(model);

            model = new ModelEntry(id++, R.string.label_melody_name, R.string.label_melody_white_desc, DesignEra.Historical,
                    R.drawable.label_melody_blue_preview, R.drawable.label_melody_blue, -1, false, -1);

            // One color value is shared by all four regions of this entry.
            int color = Color.argb(255, 100, 111, 136);

            model.albumRegion = new Region(new Rect(180, 700, 830, 700), color, 44, true);
            model.artistRegion = new Region(new Rect(135, 750, 885, 750), color, 44, true);
            model.titleRegion = new Region(new Rect(55, 800, 960, 800), color, 44, false);

            model.yearRegion = new Region(new Rect(230, 900, 780, 900), color, 32, false);
            templates.add(model);

            // This last entry uses id without incrementing, so the ids end at 8. An entry appended
            // after it would need id++ here to keep ids unique.
            model = new ModelEntry(id, R.string.label_melody_name, R.string.label_melody_pink_desc, DesignEra.Historical,
                    R.drawable.label_melody_pink_preview, R.drawable.label_melody_pink, -1, false, -1);

            model.albumRegion = new Region(new Rect(180, 700, 830, 700), -16777216, 44, true);
            model.artistRegion = new Region(new Rect(135, 750, 885, 750), -16777216, 44, true);
            model.titleRegion = new Region(new Rect(55, 800, 960, 800), -16777216, 44, false);

            model.yearRegion = new Region(new Rect(230, 900, 780, 900), -16777216, 32, false);
            templates.add(model);

        }

        return templates;
    }

    /**
     * Tears down state built by initialize and by later use. It unregisters local broadcast
     * receivers first, then disposes and drops the catalogs, the playback state, the media lists,
     * the artwork caches and the tracked UI references.
     */
    public static void freeResources() {

        // The registry keeps its context weakly. If that context is already gone, no receiver is
        // unregistered and the map keeps its entries.
        Context context = (Context) ServiceLocator.dereference(ReceiverRegistry.contextRef);
        if (context != null && ReceiverRegistry.receivers != null) {
            // Walks the entries by position with keyAt, then looks each holder up by its key.
            for (int i = 0; i < ReceiverRegistry.receivers.size(); i++) {
                int key = ReceiverRegistry.receivers.keyAt(i);
                ReceiverHolder holder = ReceiverRegistry.receivers.get(key);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.getReceiver());
            }
            ReceiverRegistry.receivers.clear();
        }

        // Unlike the registry above, the service receiver and its context reference are dropped
        // whether or not unregistering ran. contextRef must be non-null at this point, because
        // clear() is called on it without a check.
        context = (Context) ServiceLocator.dereference(ServiceEvents.contextRef);
        if (context != null && ServiceEvents.receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(ServiceEvents.receiver);
        }
        ServiceEvents.receiver = null;
        ServiceEvents.contextRef.clear();
        ServiceEvents.contextRef = null;

        if (turntables != null) {
            turntables.clear();
            turntables = null;
        }

        // Each catalog is disposed or cleared before its field is nulled, so later code sees
        // either a live object or null.
        if (VinylCatalog.labelCache != null) {
            VinylCatalog.labelCache.dispose();
            VinylCatalog.labelCache = null;
        }

        if (VinylCatalog.labels != null) {
            VinylCatalog.labels.clear();
            VinylCatalog.labels = null;
        }

        if (MediaNotificationHelper.discSelector != null) {
            MediaNotificationHelper.discSelector.dispose();
            MediaNotificationHelper.discSelector = null;
        }

        if (MediaNotificationHelper.discs != null) {
            MediaNotificationHelper.discs.clear();
            MediaNotificationHelper.discs = null;
        }

        // When playbackState exists, its shuffler must also be non-null, because dispose() is
        // called on it directly.
        if (PlaylistManager.playbackState != null) {
            PlaylistManager.playbackState.shuffler.dispose();
            PlaylistManager.playbackState.shuffler = null;
            PlaylistManager.playbackState.playlist = null;
            PlaylistManager.playbackState = null;
        }

        if (PlaylistManager.playlist != null) {
            PlaylistManager.playlist.clear();
            PlaylistManager.playlist = null;
        }

        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }

        if (albums != null) {
            albums.clear();
            albums = null;
        }

        if (artists != null) {
            artists.clear();
            artists = null;
        }

        if (folders != null) {
            folders.clear();
            folders = null;
        }

        // The three artwork caches and the path store are used without null checks, and their
        // fields keep their objects after disposal. ArtworkLoader therefore has to have been
        // initialized before this runs.
        ArtworkLoader.pathStore.clearTitles();
        ArtworkLoader.smallCache.dispose();
        ArtworkLoader.mediumCache.dispose();
        ArtworkLoader.largeCache.dispose();

        // activities, fragments and disposables are the lists created in initialize, and they must
        // be non-null here.
        ServiceLocator.activities.clear();
        ServiceLocator.fragments.clear();

        // Null entries are skipped. Each SongSource is disposed before the list is emptied.
        for (SongSource disposable : ServiceLocator.disposables) {
            if (disposable != null) disposable.dispose();
        }
        ServiceLocator.disposables.clear();

    }

    /**
     * Sets up global state in an order later code depends on. It sets the broadcast prefix, then
     * the service registrations and the SharedPreferences fields, then builds the disc catalog and
     * the turntable catalog, and finally starts the playback, artwork and broadcast subsystems.
     * Most other helpers in this class assume it has run.
     */
    public static void initialize(Context context) {

        // Every intent built by makeBroadcastIntent carries this package-based prefix, so it has
        // to be set before any broadcast is sent.
        BroadcastActions.setPrefix(context.getPackageName());

        ServiceLocator.disposables = new ArrayList<SongSource>();

        // Registered instances are later fetched by class through ServiceLocator.get, for example
        // PlayerCommands in applyRate.
        ServiceLocator.register(new PlayerCommands(context, MediaPlayerService.class));
        ServiceLocator.register(new DialogThemeProvider());
        ServiceLocator.register(new StoreLinker());
        ServiceLocator.register(new NoOpDisposable());
        ServiceLocator.register(new ActivityWindowHelper());
        ServiceLocator.register(new MediaNotifier());

        ServiceLocator.activities = new ArrayList<WeakReference<AppCompatActivity>>();
        ServiceLocator.fragments = new ArrayList<WeakReference<Fragment>>();

        PrivacyPrefs.preferences = context.getSharedPreferences("AuthorizationSettings", Context.MODE_PRIVATE);

        SettingsPrefs.init(context);
        // ImpressionPrefs and SettingsCache both point at the same "AutoSettings" file, so their
        // keys share one namespace. ImpressionPrefs.preferences backs saveListPosition and
        // restoreListPosition, which fail if called before this assignment.
        ImpressionPrefs.preferences = context.getSharedPreferences("AutoSettings", Context.MODE_PRIVATE);

        UserSettings.init(context);
        SettingsCache.preferences = context.getSharedPreferences("AutoSettings", Context.MODE_PRIVATE);

        App.getContext();
        // Disc catalog with nine single-colored entries (ids 0 to 8) followed by twenty-three
        // multi-colored ones (ids 9 to 31). The last entry uses id without incrementing.
        ArrayList<VinylItem> slipmats = new ArrayList<VinylItem>();
        byte id = 0;

        slipmats.add(new VinylItem(id++, R.string.parts_12LPBlack, LabelColoring.SingleColored,
                RecordSize.LP12, SpeedRpm.Rpm33, R.drawable.disc_12lp_black, R.drawable.disc_12lp_black_movable,
                -1, R.drawable.disc_12lp_black_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_10EP, LabelColoring.SingleColored,
                RecordSize.EP10, SpeedRpm.Rpm78, R.drawable.disc_10ep_black, R.drawable.disc_10ep_black_movable,
                -1, R.drawable.disc_10ep_black_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_7Single, LabelColoring.SingleColored,
                RecordSize.Single7, SpeedRpm.Rpm45, R.drawable.disc_7single_black, R.drawable.disc_7single_black_movable,
                -1, R.drawable.disc_7single_black_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12MaxiSingle, LabelColoring.SingleColored,
                RecordSize.LP12, SpeedRpm.Rpm45, R.drawable.disc_12lp_black, R.drawable.disc_12lp_black_movable,
                -1, R.drawable.disc_12lp_black_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPNavy, LabelColoring.SingleColored,
                RecordSize.LP12, SpeedRpm.Rpm33, R.drawable.disc_12lp_navy, R.drawable.disc_12lp_navy_movable,
                -1, R.drawable.disc_12lp_navy_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPBlue, LabelColoring.SingleColored,
                RecordSize.LP12, SpeedRpm.Rpm33, R.drawable.disc_12lp_blue, R.drawable.disc_12lp_navy_movable,
                -1, R.drawable.disc_12lp_blue_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPOrange, LabelColoring.SingleColored,
                RecordSize.LP12, SpeedRpm.Rpm33, R.drawable.disc_12lp_orange, R.drawable.disc_12lp_orange_movable,
                -1, R.drawable.disc_12lp_orange_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPRed, LabelColoring.SingleColored,
                RecordSize.LP12, SpeedRpm.Rpm33, R.drawable.disc_12lp_red, R.drawable.disc_12lp_orange_movable,
                -1, R.drawable.disc_12lp_red_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPWhite, LabelColoring.SingleColored,
                RecordSize.LP12, SpeedRpm.Rpm33, R.drawable.disc_12lp_white, R.drawable.disc_12lp_white_movable,
                -1, R.drawable.disc_12lp_white_preview));

        // Multi-colored discs

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, R.drawable.disc_12lp_black, R.drawable.disc_12lp_goth2,
                -1, R.drawable.disc_12lp_goth2_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, R.drawable.disc_12lp_black, R.drawable.disc_12lp_goth1,
                -1, R.drawable.disc_12lp_goth1_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, R.drawable.disc_12lp_white, R.drawable.disc_12lp_goth3,
                -1, R.drawable.disc_12lp_goth3_preview));

        // From this entry on, the multi-colored discs pass -1 in the first image slot and a shine
        // drawable in the third. The earlier entries have an image first and -1 third.
        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_01,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_01_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_03,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_03_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_04,
                R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_04_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_red1,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_red1_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_red2,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_red2_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_red3,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_red3_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_orange1,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_orange1_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_yellow1,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_yellow1_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_yellow2,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_yellow2_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_yellow3,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_yellow3_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_green2,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_green2_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_green3,
                R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_green3_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_green1,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_green1_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_02,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_02_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_blue5,
                R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_blue5_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_blue4,
                R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_blue4_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_blue3,
                R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_blue3_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_blue2,
                R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_blue2_preview));

        slipmats.add(new VinylItem(id++, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_purple1,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_purple1_preview));

        slipmats.add(new VinylItem(id, R.string.parts_12LPMulticolor, LabelColoring.MultiColored,
                RecordSize.LP12, SpeedRpm.Rpm33, -1, R.drawable.disc_12lp_multicolor_purple2,
                R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_purple2_preview));

        // Initialize
        MediaNotificationHelper.discs = slipmats;
        // The selector wraps the very same list object as discs rather than a copy. Its selection
        // is reset to the list's size, 32.
        MediaNotificationHelper.discSelector = new SelectableList<VinylItem>();
        MediaNotificationHelper.discSelector.items = MediaNotificationHelper.discs;
        MediaNotificationHelper.discSelector.selection.reset(MediaNotificationHelper.discSelector.items.size());

        // unknownArtistLabel has to be set before any MediaStore query, because displayArtistName
        // returns it for untitled rows.
        VinylCatalog.initialize();
        unknownArtistLabel = context.getResources().getString(StringIds.untitled_item);

        App.getContext();
        // Turntable catalog with eleven entries, ids 0 to 10, where the last entry uses id without
        // incrementing. scale is assigned after construction, on the object just created, before
        // it is added.
        turntables = new ArrayList<TurntableItem>();
        id = 0;

        TurntableItem model = new TurntableItem(id++, R.string.turntable_sl1200mk2_name,
                R.string.turntable_sl1200mk2_description, TurntableModel.TechnicsSL1200MK2,
                TurntableStyle.Vintage, R.string.country_japan, 1979,
                R.drawable.tt_sl1200mk2_preview);

        model.scale = 0.48f;
        turntables.add(model);

        model = new TurntableItem(id++, R.string.turntable_qlf4_name,
                R.string.turntable_qlf4_description, TurntableModel.JVC_QLF4,
                TurntableStyle.Vintage, R.string.country_japan, 1976,
                R.drawable.tt_qlf4_preview);

        model.scale = 0.52f;
        turntables.add(model);

        model = new TurntableItem(id++, R.string.turntable_psx2_name,
                R.string.turntable_psx2_description, TurntableModel.SonyPSX2,
                TurntableStyle.Vintage, R.string.country_japan, 1977,
                R.drawable.tt_psx2_preview);

        model.scale = 0.52f;
        turntables.add(model);

        model = new TurntableItem(id++, R.string.turntable_qla95_name,
                R.string.turntable_qla95_description, TurntableModel.VictorQLA95,
                TurntableStyle.Vintage, R.string.country_japan, 1982,
                R.drawable.tt_qla95_preview);

        model.scale = 0.57f;
        turntables.add(model);

        model = new TurntableItem(id++, R.string.turntable_at727_name,
                R.string.turntable_at727_description, TurntableModel.AudioTechnicaAT727,
                TurntableStyle.Portable, R.string.country_japan, 1983,
                R.drawable.tt_at727_preview);

        model.scale = 0.50f;
        turntables.add(model);

        model = new TurntableItem(id++, R.string.turntable_pdx3k_name,
                R.string.turntable_pdx3k_description, TurntableModel.VestaxPDX3000,
                TurntableStyle.Modern, R.string.country_japan, 1999,
                R.drawable.tt_pdx3k_preview);

        model.scale = 0.44f;
        turntables.add(model);

        model = new TurntableItem(id++, R.string.turntable_ttxusb_name,
                R.string.turntable_ttxusb_description, TurntableModel.NumarkTTXUSB,
                TurntableStyle.Modern, R.string.country_usa, 2007,
                R.drawable.tt_ttxusb_preview);

        model.scale = 0.44f;
        turntables.add(model);

        model = new TurntableItem(id++, R.string.turntable_t92usb_name,
                R.string.turntable_t92usb_description, TurntableModel.StantonT92USB,
                TurntableStyle.Modern, R.string.country_usa, 2015,
                R.drawable.tt_t92_preview);

        model.scale = 0.44f;
        turntables.add(model);

        model = new TurntableItem(id++, R.string.turntable_champ_name,
                R.string.turntable_champ_description, TurntableModel.ClearAudioChampionLE,
                TurntableStyle.Audiophile, R.string.country_germany, 2006,
                R.drawable.tt_champ_preview);

        model.scale = 0.7f;
        turntables.add(model);

        model = new TurntableItem(id++, R.string.turntable_model25_name,
                R.string.turntable_model25_description, TurntableModel.Palmer25,
                TurntableStyle.Audiophile, R.string.country_uk, 2007,
                R.drawable.tt_palmer25_preview);

        model.scale = 0.77f;
        turntables.add(model);

        model = new TurntableItem(id, R.string.turntable_prime_name,
                R.string.turntable_prime_description, TurntableModel.VPI_Prime,
                TurntableStyle.Audiophile, R.string.country_usa, 2014,
                R.drawable.tt_prime_preview);

        model.scale = 0.75f;
        turntables.add(model);

        // These come last, after all catalogs exist. ReceiverRegistry.setContext gives
        // freeResources the context it later needs to unregister receivers.
        PlaylistManager.resetPlaybackState();
        ArtworkLoader.init(context);
        ServiceEvents.init(context);
        ReceiverRegistry.setContext(context);

    }

    /**
     * Finishes each tracked activity whose class is cls or a subclass of it. References that have
     * already been cleared are skipped.
     */
    public static <T> void finishActivities(Class<T> cls) {

        for (WeakReference<AppCompatActivity> reference : ServiceLocator.activities) {

            Activity activity = (AppCompatActivity) ServiceLocator.dereference(reference);
            if (activity != null && cls.isAssignableFrom(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * Returns null for a null or empty list. The first element is cast to Song, so a list that
     * starts with an Artist or an Album throws ClassCastException.
     */
    public static PagePair firstTrackAdapter(MixedList objects, PositionHolder holder) {
        PagePair adapter = null;
        if (objects != null && objects.size() > 0) {

            Song track = (Song) objects.get(0);
            holder.setPosition(track.index);
            adapter = new PagePair(holder, track);
        }
        return adapter;
    }

    /**
     * Loads artists for one ContentMode. Modes other than FullContent, ContentByArtist and
     * ContentByGenre return an empty list without querying. Rows whose id is already in the list
     * are skipped. With fromAlbum set, each artist is followed by its albums, and queryAlbums
     * follows each album with its tracks. The result is a flat list such as Artist, Album, Song,
     * Song, Album, Song, Artist.
     */
    public static MixedList queryArtists(ContentResolver resolver, ContentMode mode, int id, boolean fromAlbum) {

        MixedList objects = new MixedList();

        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] params = null;

        if (mode == ContentMode.FullContent) {
            selection = null;
            params = null;
        } else if (mode == ContentMode.ContentByArtist) {
            selection = MediaStore.Audio.Artists._ID + "=? ";
            params = new String[]{String.valueOf(id)};
        } else if (mode == ContentMode.ContentByGenre) {
            // Artists having at least one track in the genre
            selection = "artist_info._id IN (SELECT (audio_meta.artist_id) artist_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) ";

            params = new String[]{String.valueOf(id)};
        } else {
            return objects;
        }

        Cursor cursor = resolver.query(uri, null, selection, params, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);

        // A null cursor, which the provider may return, yields an empty list.
        if (cursor == null) return objects;

        if (cursor.moveToFirst()) {

            // Column indexes are resolved once per cursor. getColumnIndex returns -1 for a missing
            // column, and each optional field is checked for that before it is read.
            final int idx = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
            final int nameIdx = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.ARTIST);
            final int albumsIdx = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS);
            final int tracksIdx = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS);

            do {
                int artistId = cursor.getInt(idx);

                if (!containsId(objects, artistId)) {

                    Artist artist = new Artist();
                    artist.mediaId = artistId;

                    if (nameIdx >= 0) {
                        String name = cursor.getString(nameIdx);
                        artist.name = AppUtils.displayArtistName(name);
                    }
                    if (albumsIdx >= 0) {
                        artist.albumCount = cursor.getInt(albumsIdx);
                    }
                    if (tracksIdx >= 0) {
                        artist.trackCount = cursor.getInt(tracksIdx);
                    }

                    objects.add(artist);

                    if (fromAlbum) {
                        objects.addAll(queryAlbums(resolver, ContentMode.ContentByArtist, artist.mediaId, true));
                    }
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        return objects;
    }

    /**
     * Loads albums for one ContentMode. ContentByArtist switches to the artist-albums URI sorted
     * by "minyear", a column of that table. Unsupported modes return an empty list. With
     * fromArtist set, each album is followed by all of its tracks.
     */
    public static MixedList queryAlbums(ContentResolver resolver, ContentMode mode, int id, boolean fromArtist) {

        MixedList objects = new MixedList();

        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] params = null;
        String sortOrder = MediaStore.Audio.Albums.DEFAULT_SORT_ORDER;

        if (mode == ContentMode.FullContent) {
            selection = null;
            params = null;
        } else if (mode == ContentMode.ContentByArtist) {
            // No selection is needed here because the URI itself restricts rows to the artist with
            // this id on the "external" volume.
            uri = MediaStore.Audio.Artists.Albums.getContentUri("external", id);
            sortOrder = "minyear";
        } else if (mode == ContentMode.ContentByAlbum) {
            selection = MediaStore.Audio.Albums._ID + "=? ";
            params = new String[]{String.valueOf(id)};
        } else if (mode == ContentMode.ContentByGenre) {
            // Albums having at least one track in the genre
            selection = "album_info._id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) ";

            params = new String[]{String.valueOf(id)};
        } else {
            return objects;
        }

        Cursor cursor = resolver.query(uri, null, selection, params, sortOrder);

        if (cursor == null) return objects;

        if (cursor.moveToFirst()) {

            final int idx = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
            final int nameIdx = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM);
            final int artistIdx = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST);
            final int pathIdx = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART);
            final int songCountIdx = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS);

            do {
                int albumId = cursor.getInt(idx);

                if (!containsId(objects, albumId)) {

                    Album album = new Album();
                    album.mediaId = albumId;

                    if (nameIdx >= 0) {
                        String name = cursor.getString(nameIdx);
                        album.name = AppUtils.displayArtistName(name);
                    }
                    if (artistIdx >= 0) {
                        String artist = cursor.getString(artistIdx);
                        album.artist = AppUtils.displayArtistName(artist);
                    }
                    if (pathIdx >= 0) {
                        album.path = cursor.getString(pathIdx);
                    }
                    if (songCountIdx >= 0) {
                        album.songCount = cursor.getInt(songCountIdx);
                    }

                    objects.add(album);

                    if (fromArtist) {
                        // queryArtistsDefault runs queryTracks in ContentByAlbum mode with no
                        // limit, so this appends every music track of the album right after it.
                        objects.addAll(queryArtistsDefault(resolver, ContentMode.ContentByAlbum, album.mediaId));
                    }
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

        return objects;
    }

    /**
     * Groups music files by parent directory. Each entry's name is the last path segment, artist
     * holds the full parent path used as the grouping key, and trackCount counts the files. Lookup
     * is a linear scan over the entries found so far, and the result is sorted with
     * SortKeyComparator.
     */
    public static ArrayList<Podcast> queryFolders(ContentResolver resolver) {

        ArrayList<Podcast> objects = new ArrayList<Podcast>();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        Cursor cursor = resolver.query(uri, null, selection, null, null);

        if (cursor == null) return objects;

        if (cursor.moveToFirst()) {

            final int pathIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

            do {
                String path = cursor.getString(pathIdx);

                // Rows with a null or blank path are skipped. For example, /sdcard/Music/a.mp3 and
                // /sdcard/Music/b.mp3 give one entry named Music, with artist /sdcard/Music and
                // trackCount 2.
                if (path != null && !path.trim().isEmpty()) {

                    File file = new File(path);
                    String parentName = file.getParent();
                    Podcast parent = null;

                    for (Podcast archive : objects) {
                        if (archive.artist.equals(parentName)) {
                            parent = archive;
                            break;
                        }
                    }

                    if (parent != null) {
                        parent.trackCount++;
                    } else {

                        parent = new Podcast();
                        parent.name = new File(parentName).getName();
                        parent.artist = parentName;
                        parent.trackCount = 1;
                        objects.add(parent);
                    }
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

        Collections.sort(objects, new SortKeyComparator());
        return objects;
    }

    /**
     * Loads genres with their music-track counts. For each new genre, a second query counts its
     * members flagged IS_MUSIC, so the cost is one extra query per genre. Genres with no such
     * members are left out, and so are all rows when the name column is missing.
     */
    public static MixedList queryGenres(ContentResolver resolver, ContentMode mode, int id) {

        MixedList objects = new MixedList();

        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] params = null;

        if (mode == ContentMode.FullContent) {
            selection = null;
            params = null;
        } else if (mode == ContentMode.ContentByGenre) {
            selection = MediaStore.Audio.Genres._ID + "=? ";
            params = new String[]{String.valueOf(id)};
        } else {
            return objects;
        }

        Cursor cursor = resolver.query(uri, null, selection, params, MediaStore.Audio.Genres.DEFAULT_SORT_ORDER);

        if (cursor == null) return objects;

        if (cursor.moveToFirst()) {

            final int idx = cursor.getColumnIndex(MediaStore.Audio.Genres._ID);
            final int nameIdx = cursor.getColumnIndex(MediaStore.Audio.GenresColumns.NAME);

            do {
                int genreId = cursor.getInt(idx);

                if (!containsId(objects, genreId) && nameIdx >= 0) {

                    String name = cursor.getString(nameIdx);

                    Uri bus = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
                    Cursor busCursor = resolver.query(bus, null, MediaStore.Audio.Media.IS_MUSIC + " != 0 ", null, null);

                    int count = 0;

                    // A null member cursor counts as zero, which drops the genre.
                    if (busCursor != null) {
                        count = busCursor.getCount();
                        busCursor.close();
                    }

                    if (count > 0) {

                        Genre genre = new Genre(genreId, AppUtils.displayArtistName(name), count);
                        objects.add(genre);
                    }
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

        return objects;
    }

    // Pairs the album with the first track whose album name matches
    public static PagePair findAlbumTrackPair(ArrayList<Song> tracks, Album album) {
        // Returns null when tracks or the album name is null, or when no track matches.
        if (tracks != null && album.name != null) {
            for (Song track : tracks) {
                String albumName = track.album;
                if (albumName != null && albumName.equals(album.name)) {
                    // index is set only on a match. Both names have passed through
                    // displayArtistName, so an untitled album pairs with the first track whose
                    // album is also untitled. album itself must not be null.
                    album.index = album.mediaId;
                    return new PagePair(album, track);
                }
            }
        }
        return null;
    }

    /**
     * Saves the scroll state under three keys built from name, such as AlbumsKey, AlbumsTop and
     * AlbumsOffset for "Albums". They hold value as the content key, the first visible position
     * and the pixel offset of the first child. A null listView or an empty name stores nothing.
     */
    public static void saveListPosition(AbsListView listView, String name, int value) {
        if (listView != null) {

            int firstVisiblePosition = listView.getFirstVisiblePosition();
            DefaultSort defaultSort = new DefaultSort(value, firstVisiblePosition, 0);

            View view = listView.getChildAt(0);
            // offset is the first child's top minus the top padding. A row scrolled 30 px out of
            // view with a padding of 0 gives -30. With no child the offset stays 0.
            if (view != null) {
                defaultSort.offset = view.getTop() - listView.getPaddingTop();
            }

            // apply() writes asynchronously. restoreListPosition reads the same keys through the
            // same preferences object.
            if (name != null && !name.isEmpty()) {
                SharedPreferences.Editor editor = ImpressionPrefs.preferences.edit();
                editor.putInt(name + "Key", defaultSort.key);
                editor.putInt(name + "Top", defaultSort.top);
                editor.putInt(name + "Offset", defaultSort.offset);
                editor.apply();
            }
        }
    }

    /**
     * The full list saves under name with DefaultSort.defaultKey. A detail view saves under name
     * plus "Details" with contentKey, for example ArtistsDetailsKey = 42, so the saved position is
     * restored only when the same content is reopened.
     */
    public static void saveListState(AbsListView listView, String name, ContentMode mode, int contentKey) {
        if (mode == ContentMode.FullContent) {
            AppUtils.saveListPosition(listView, name, DefaultSort.defaultKey);
        } else {
            AppUtils.saveListPosition(listView, name + "Details", contentKey);
        }
    }

    /**
     * Loads music tracks for one ContentMode, each in its own order. The full list and genres sort
     * by title key, an album by track number, and an artist by year, album key and track number.
     * Genre mode switches to the genre members URI and keeps the IS_MUSIC selection with no
     * parameters. Unsupported modes return an empty list.
     */
    public static MixedList queryTracks(ContentResolver resolver, ContentMode mode, int id, int limit) {

        MixedList objects = new MixedList();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0 ";
        String[] params = null;
        String sortOrder = MediaStore.Audio.Media.TITLE_KEY;

        if (mode == ContentMode.FullContent) {
            selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0 ";
            params = null;
        } else if (mode == ContentMode.ContentByAlbum) {
            selection = MediaStore.Audio.AudioColumns.ALBUM_ID + "=? AND " + MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0 ";
            sortOrder = MediaStore.Audio.Media.TRACK;
            params = new String[]{String.valueOf(id)};
        } else if (mode == ContentMode.ContentByArtist) {
            selection = MediaStore.Audio.AudioColumns.ARTIST_ID + "=? AND " + MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0 ";
            sortOrder = MediaStore.Audio.AudioColumns.YEAR + ", " + MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.AudioColumns.TRACK;
            params = new String[]{String.valueOf(id)};
        } else if (mode == ContentMode.ContentByGenre) {
            uri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
            sortOrder = MediaStore.Audio.Media.TITLE_KEY;
        } else {
            return objects;
        }

        // A positive limit is appended to the sort order, so with limit 5 the order becomes
        // TITLE_KEY plus " LIMIT 5". A limit of 0 or less means no limit.
        if (limit > 0) {
            sortOrder += " LIMIT " + Integer.toString(limit);
        }

        Cursor cursor = resolver.query(uri, null, selection, params, sortOrder);

        if (cursor == null) return objects;

        if (cursor.moveToFirst()) {

            final int idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            final int titleIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
            final int albumIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
            final int artistIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
            final int durationIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
            final int yearIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.YEAR);
            final int numberIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK);
            final int queueIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);

            int counter = 0;

            do {
                int trackId = cursor.getInt(idx);

                Song track = new Song();
                // playlistIndex receives the running row position 0, 1, 2 and so on, while the
                // provider's ALBUM_ID column goes into index. firstTrackAdapter reads index from
                // the first Song.
                track.playlistIndex = counter++;
                track.mediaId = trackId;

                if (titleIdx >= 0) {
                    String title = cursor.getString(titleIdx);
                    track.name = AppUtils.displayArtistName(title);
                }
                if (albumIdx >= 0) {
                    String album = cursor.getString(albumIdx);
                    track.album = AppUtils.displayArtistName(album);
                }
                if (artistIdx >= 0) {
                    String artist = cursor.getString(artistIdx);
                    track.artist = AppUtils.displayArtistName(artist);
                }
                if (durationIdx >= 0) {
                    track.duration = cursor.getInt(durationIdx);
                }
                if (yearIdx >= 0) {
                    track.year = cursor.getInt(yearIdx);
                }
                if (numberIdx >= 0) {
                    track.trackNumber = cursor.getInt(numberIdx);
                }
                if (queueIdx >= 0) {
                    track.index = cursor.getInt(queueIdx);
                }

                objects.add(track);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return objects;
    }

    /**
     * Maps a linear volume through 0.067·e^(2.767·v) − 0.067 and rounds the result to two
     * decimals. Traced: v 0 gives 0.0, v 0.5 gives about 0.2003 and so 0.2, and v 1 gives about
     * 0.999 and so 1.0. The output stays near the 0 to 1 range while low settings rise slowly.
     */
    public static float volumeCurve(float volume) {
        return (float) roundTo(0.067f * (float) Math.exp(volume * 2.767f) - 0.067f, 2);
    }

    /**
     * Finds music files whose path contains text and keeps only those directly inside that folder.
     * The limit is applied by the provider before that filter, so fewer than limit rows can come
     * back. A limit of 0 or less leaves the sort order null.
     */
    public static MixedList searchTracksWithLimit(ContentResolver resolver, String text, int limit) {

        MixedList objects = new MixedList();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.AudioColumns.DATA + " LIKE ? AND " + MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0 ";
        String[] params = new String[]{"%" + text + "%"};
        String sortOrder = null;
        if (limit > 0) {
            sortOrder = MediaStore.Audio.Media.TITLE_KEY + " LIMIT " + Integer.toString(limit);
        }

        Cursor cursor = resolver.query(uri, null, selection, params, sortOrder);

        if (cursor == null) return objects;

        if (cursor.moveToFirst()) {

            final int pathIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
            final int idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            final int titleIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
            final int albumIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
            final int artistIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
            final int durationIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
            final int yearIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.YEAR);
            final int numberIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK);
            final int queueIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);

            int counter = 0;

            do {
                String path = cursor.getString(pathIdx);

                if (path != null && !path.trim().isEmpty()) {
                    // Only files directly inside the searched folder
                    int charIdx = path.indexOf('/', text.length() + 1);

                    // The slash search starts just past text.length(), which assumes the path
                    // begins with text. For text /sdcard/Music, the path /sdcard/Music/a.mp3 has
                    // no further slash and is kept. /sdcard/Music/Sub/b.mp3 has one at index 17
                    // and is skipped.
                    if (charIdx == -1) {
                        int trackId = cursor.getInt(idx);

                        Song track = new Song();
                        // counter advances only for kept rows, so playlistIndex runs 0, 1, 2
                        // without gaps.
                        track.playlistIndex = counter++;
                        track.mediaId = trackId;

                        if (titleIdx >= 0) {
                            String title = cursor.getString(titleIdx);
                            track.name = AppUtils.displayArtistName(title);
                        }
                        if (albumIdx >= 0) {
                            String album = cursor.getString(albumIdx);
                            track.album = AppUtils.displayArtistName(album);
                        }
                        if (artistIdx >= 0) {
                            String artist = cursor.getString(artistIdx);
                            track.artist = AppUtils.displayArtistName(artist);
                        }
                        if (durationIdx >= 0) {
                            track.duration = cursor.getInt(durationIdx);
                        }
                        if (yearIdx >= 0) {
                            track.year = cursor.getInt(yearIdx);
                        }
                        if (numberIdx >= 0) {
                            track.trackNumber = cursor.getInt(numberIdx);
                        }
                        if (queueIdx >= 0) {
                            track.index = cursor.getInt(queueIdx);
                        }

                        objects.add(track);

                    }
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

        return objects;
    }

    /**
     * Calls onToggle(flag) on every tracked activity and fragment that is an instance of cls and
     * also implements ToggleListener. Cleared references are skipped.
     */
    public static <T> void switchSpinner(Class<T> cls, boolean flag) {

        for (WeakReference<AppCompatActivity> reference : ServiceLocator.activities) {

            AppCompatActivity c = ServiceLocator.dereference(reference);
            if (c != null && cls.isAssignableFrom(c.getClass()) && ToggleListener.class.isAssignableFrom(c.getClass())) {
                ((ToggleListener) c).onToggle(flag);
            }
        }

        for (WeakReference<Fragment> reference : ServiceLocator.fragments) {

            Fragment c = ServiceLocator.dereference(reference);
            if (c != null && cls.isAssignableFrom(c.getClass()) && ToggleListener.class.isAssignableFrom(c.getClass())) {
                ((ToggleListener) c).onToggle(flag);
            }
        }
    }

    /**
     * Reads the three values saved by saveListPosition, falling back to DefaultSort's defaults. It
     * scrolls only when the saved key equals index and the saved position lies within 0 to
     * getCount()−1, so a position saved for content 42 is ignored when content 7 is shown. The
     * scroll is posted to the view's message queue rather than run immediately.
     */
    public static void restoreListPosition(AbsListView listView, String name, int index) {
        if (listView != null) {

            DefaultSort defaultSort = null;
            if (name != null && !name.isEmpty()) {
                defaultSort = new DefaultSort(ImpressionPrefs.preferences.getInt(name + "Key", DefaultSort.defaultKey),
                        ImpressionPrefs.preferences.getInt(name + "Top", DefaultSort.defaultTop),
                        ImpressionPrefs.preferences.getInt(name + "Offset", DefaultSort.defaultOffset));
            }

            if (defaultSort != null && defaultSort.key == index && defaultSort.top >= 0 && defaultSort.top < listView.getCount()) {
                listView.post(new ListScrollRunnable(listView, defaultSort));
            }
        }
    }

    /**
     * Mirrors saveListState, so the key names and the key value chosen here have to match those
     * used when saving.
     */
    public static void restoreListState(AbsListView listView, String name, ContentMode mode, int contentKey) {
        if (mode == ContentMode.FullContent) {
            AppUtils.restoreListPosition(listView, name, DefaultSort.defaultKey);
        } else {
            AppUtils.restoreListPosition(listView, name + "Details", contentKey);
        }
    }

    /**
     * Replaces the view's background with the theme's landscape or portrait drawable, where 2 is
     * Configuration.ORIENTATION_LANDSCAPE as returned by getScreenType. The old background is
     * detached first so it no longer holds the view as its callback.
     */
    public static void applyThemeBackground(Activity activity, View view) {

        AppUtils.clearBackground(view);

        Drawable background;
        int type = AppUtils.getScreenType(activity.getWindowManager().getDefaultDisplay());

        if (type == 2) {
            background = AppUtils.getThemeDrawable(activity.getTheme(), AttrIds.attrBackgroundLandscape);
        } else {
            background = AppUtils.getThemeDrawable(activity.getTheme(), AttrIds.attrBackground);
        }

        setBackgroundCompat(view, background);
    }

    /**
     * Sets the playback volume despite its name. While mute is off, it saves the raw value to
     * settings, sends the curved value from volumeCurve to the player, and refreshes the volume
     * page on the UI thread if the showcase activity is still alive. With mute on, nothing
     * happens, not even the save.
     */
    public static void applyRate(float volume) {

        if (!SettingsPrefs.isVolumeMute()) {
            SettingsPrefs.setVolume(volume);

            PlayerCommands controller = ServiceLocator.get(PlayerCommands.class);
            if (controller != null) {
                controller.setVolume(volumeCurve(volume));
            }

            if (AppUtils.getShowcaseActivity() != null) {
                AppUtils.getShowcaseActivity().runOnUiThread(new VolumePageUpdater());
            }
        }
    }

    /**
     * Returns clones of the matching catalog entries, so callers can change them without touching
     * turntables.
     */
    public static ArrayList<TurntableItem> filterTurntablesByType(ArrayList<TurntableItem> models, TurntableStyle style) {
        ArrayList<TurntableItem> filtered = new ArrayList<TurntableItem>();

        for (TurntableItem model : models) {
            if (model.style == style) {
                filtered.add(model.clone());
            }
        }
        return filtered;
    }

    /**
     * Works like the turntable filter, for discs: it matches on labelColoring and returns clones.
     */
    public static ArrayList<VinylItem> filterSlipmatsByType(ArrayList<VinylItem> disks, LabelColoring type) {
        ArrayList<VinylItem> filteredDisks = new ArrayList<VinylItem>();

        for (VinylItem item : disks) {
            if (item.labelColoring == type) {
                filteredDisks.add(item.clone());
            }
        }
        return filteredDisks;
    }

    /**
     * Scales by 10^places and rounds half up with Math.round. For 0.2003 with 2 places,
     * round(20.03) is 20, which gives 0.2. Negative places throw IllegalArgumentException.
     */
    public static double roundTo(double value, int places) {
        double mul;
        long temp;
        if (places < 0) throw new IllegalArgumentException();
        mul = (long) Math.pow(10, places);
        temp = Math.round(value * mul);
        return (double) temp / mul;
    }

    public static float getAngleOf(QualityLevel quality) {

        // Angle by quality level position
        switch (quality.ordinal()) {
            case 1:
                return 18f;
            case 2:
                return 22.5f;
            case 3:
                return 30f;
            case 4:
                return 36f;
            default:
                return 0f;
        }
    }

    /**
     * Mixes each ARGB channel as color1·ratio + color2·(1−ratio). Ratio 1 gives color1, 0 gives
     * color2, and 0.5 between channel values 255 and 0 gives 127 after truncation. Results above
     * 255 are capped.
     */
    public static int blendColors(int color1, int color2, float ratio) {

        float inverseRatio = 1f - ratio;

        float a = (Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverseRatio);
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);

        return Color.argb((int) Math.min(255, a), (int) Math.min(255, r),
                (int) Math.min(255, g), (int) Math.min(255, b));
    }

    public static int getDisplayType(Activity activity) {
        return getScreenType(activity.getWindowManager().getDefaultDisplay());
    }

    /**
     * In landscape the column count is 6 above a long-to-short ratio of about 2.23, 5 above about
     * 1.79 and 4 otherwise, and maxColumns is used instead if it is larger. Portrait gets 3.
     * Traced: 1920×1080 (1.78) gives 4, 2340×1080 (2.17) gives 5, and 2520×1080 (2.33) gives 6.
     */
    public static int getMaxColumns(Activity activity, int maxColumns) {

        Display display = activity.getWindowManager().getDefaultDisplay();

        int screenType = getScreenType(display);
        float ratio = (float) getScreenRatio(display);

        int allowed;
        if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
            allowed = (ratio > 2.2333333333333334) ? 6 :
                    (ratio > 1.788888888888889) ? 5 : 4;
            allowed = Math.max(allowed, maxColumns);

        } else {
            allowed = 3;
        }

        return allowed;
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for positive values. For example,
     * 10 dp at density 2.75 is 27.5 + 0.5, which gives 28.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns 0 when the theme does not define the attribute.
     */
    public static int getThemeColor(Resources.Theme theme, int id) {
        int[] attrs = new int[]{id};

        TypedArray typedArray = theme.obtainStyledAttributes(attrs);
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();

        return color;
    }

    /**
     * Calls drawMultilineText with no vertical centering and a line spacing multiplier of 1.
     */
    public static int drawCenteredText(Canvas canvas, String text, Paint paint,
                                       Layout.Alignment alignment, int cx, int cy, int width) {

        return drawMultilineText(canvas, text, paint, alignment, cx, cy, width, false, 1f);
    }

    /**
     * Lays the text out in a StaticLayout wrapped at width, using the Builder from API 23 and the
     * constructor before that, with the same spacing multiplier, no extra spacing and no font
     * padding. Centered text is shifted left by half the layout width and, when vertical is set,
     * up by half its height. The canvas is saved and restored around the translation so the
     * caller's transform is unchanged. The returned y is cy plus the full height, or half of it
     * when vertical: height 60 at cy 100 gives 160, or 130 when centered.
     */
    public static int drawMultilineText(Canvas canvas, String text, Paint paint,
                                        Layout.Alignment alignment, int cx, int cy, int width, boolean vertical, float spacing) {

        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= 23) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), new TextPaint(paint), width)
                    .setAlignment(alignment)
                    .setLineSpacing(0, spacing)
                    .setIncludePad(false);
            layout = builder.build();

        } else {
            layout = new StaticLayout(text, new TextPaint(paint), width, alignment, spacing, 0, false);
        }

        int contentHeight = layout.getHeight();
        canvas.save();

        float x, y;
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            x = cx - (layout.getWidth() / 2);
            y = vertical ? cy - (layout.getHeight() / 2) : cy;
        } else {
            x = cx;
            y = cy;
        }

        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();

        int halfHeight = vertical ? contentHeight / 2 : contentHeight / 1;
        return cy + halfHeight;
    }

    /**
     * Width smaller than height counts as portrait, and a square display counts as landscape.
     */
    public static int getScreenType(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.x < size.y ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    public static long getSleepTimerMillis(SleepTimer timer) {

        // Duration by timer position
        switch (timer.ordinal()) {
            case 1:
                return 60000L;
            case 2:
                return 60000L * 2L;
            case 3:
                return 60000L * 3L;
            case 4:
                return 60000L * 5L;
            case 5:
                return 60000L * 10L;
            case 6:
                return 60000L * 15L;
            case 7:
                return 60000L * 20L;
            case 8:
                return 60000L * 30L;
            case 9:
                return 60000L * 45L;
            case 10:
                return 60000L * 60L;
            case 11:
                return 60000L * 120L;
            case 12:
                return 60000L * 180L;
            default:
                return 0;
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity appears. A chain ending in any
     * other context, such as the application's, yields null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Decodes the resource at full size and draws it stretched into a new ARGB_8888 bitmap of
     * exactly width × height, without keeping the aspect ratio. The decoded bitmap is then
     * recycled. Returns null when decoding fails.
     */
    public static Bitmap loadScaledResourceBitmap(Resources resources, int id, int width, int height) {

        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        if (bitmap != null) {

            Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(scaled);
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), AppUtils.getSharedPaint());
            canvas.setBitmap(null);

            bitmap.recycle();
            return scaled;
        }
        return null;
    }

    /**
     * Returns a new square bitmap whose side is the shorter source side, with pixels outside the
     * inscribed circle left transparent. Null or recycled input gives null. The circle is drawn
     * first, and SRC_IN then keeps source pixels only where the circle is opaque. The source is
     * drawn at its own bounds from the origin, so a 200×100 source yields a 100×100 result showing
     * its left part. With recycle set, the source is recycled.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, boolean recycle) {

        Bitmap output = null;
        if (bitmap != null && !bitmap.isRecycled()) {

            int size = (bitmap.getWidth() > bitmap.getHeight()) ? bitmap.getHeight() : bitmap.getWidth();
            output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            float radius = (bitmap.getWidth() > bitmap.getHeight()) ? bitmap.getHeight() / 2 : bitmap.getWidth() / 2;

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, bounds, bounds, paint);

            if (recycle && output != bitmap) {
                bitmap.recycle();
            }
        }

        return output;
    }

    /**
     * Decodes a file no larger than needed. A bounds-only pass reads the size, and an outWidth of
     * -1 means the file cannot be decoded, which yields null. An image that fits both limits is
     * decoded in full. Otherwise inSampleSize is the largest power of two not above the integer
     * width ratio. For example, 4000×3000 with 1000×1000 requested gives ratio 4, log2 of 2 and
     * sample size 4, so the result is 1000×750. Height only takes part in the fit test, and
     * BitmapFactory treats a sample size of 1 or less as 1.
     */
    public static Bitmap decodeSampledBitmap(String path, int requestedWidth, int requestedHeight) {

        Bitmap bitmap = null;
        if (path != null && !path.trim().isEmpty()) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);

            if (options.outWidth != -1) {

                boolean ok = (options.outWidth <= requestedWidth) && (options.outHeight <= requestedHeight);

                if (!ok) {
                    // Power-of-two sample size from the width ratio
                    double value = Math.pow(2, Math.floor(Math.log(options.outWidth / requestedWidth) / Math.log(2)));
                    int scale = (int) Math.round(value);

                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scale;
                    options.inDither = true;
                    bitmap = BitmapFactory.decodeFile(path, options);
                } else {
                    bitmap = BitmapFactory.decodeFile(path);
                }
            }
        }
        return bitmap;
    }

    /**
     * Runs the same search with no limit.
     */
    public static MixedList searchTracks(ContentResolver resolver, String query) {
        return searchTracksWithLimit(resolver, query, 0);
    }

    /**
     * Under one hour the text is m:ss, otherwise hh:mm:ss, where each part is the remainder after
     * the larger unit. 125000 ms gives 2:05, and 3725000 ms gives 01:02:05.
     */
    public static String formatDuration(long millis) {

        String format;
        if (TimeUnit.MILLISECONDS.toHours(millis) == 0) {
            format = "%01d:%02d";

            return String.format(format, TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

        } else {

            format = "%02d:%02d:%02d";
            return String.format(format, TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }
    }

    /**
     * Chooses among three string resources by count. For ru and uk, counts whose last two digits
     * are 10 to 19 take formatPlurals. Otherwise a last digit of 1 takes formatSingular, 2 to 4
     * take formatPlural, and the rest take formatPlurals, so 21 is singular, 23 plural, and 12 and
     * 111 plurals. Other languages use singular for 1, plural for 2 to 4 and plurals for
     * everything else, including 0. With prefix set, the number and a space go in front.
     */
    public static String formatCount(Context context, int count, int formatSingular, int formatPlural, int formatPlurals, boolean prefix) {

        String text;

        final String labelCode = Locale.getDefault().getLanguage();

        if (labelCode.equals("ru") || labelCode.equals("uk")) {

            if ((count % 100) / 10 == 1) {
                text = context.getString(formatPlurals);
            } else {

                switch (count % 10) {
                    case 1:
                        text = context.getString(formatSingular);
                        break;

                    case 2:
                    case 3:
                    case 4:
                        text = context.getString(formatPlural);
                        break;

                    default:
                        text = context.getString(formatPlurals);
                        break;
                }
            }
        } else {

            switch (count) {
                case 1:
                    text = context.getString(formatSingular);
                    break;

                default:

                    if (count > 1 && count < 5) {
                        text = context.getString(formatPlural);
                    } else {
                        text = context.getString(formatPlurals);
                    }
                    break;
            }
        }

        if (prefix) text = Integer.toString(count) + " " + text;
        return text;
    }

    /**
     * Builds song-count wording by passing the song string set to formatCount.
     */
    public static String formatSongCount(Context context, int count, boolean prefix) {
        return formatCount(context, count, StringIds.song, StringIds.songs, StringIds.songs_many, prefix);
    }

    /**
     * Used for titles, albums and genres as well as artists. Null, blank or the literal
     * "<unknown>" map to unknownArtistLabel, and anything else is returned as is.
     */
    public static String displayArtistName(String name) {
        if (name == null || name.trim().isEmpty() || name.equals("<unknown>")) {
            return unknownArtistLabel;
        } else {
            return name;
        }
    }

    /**
     * Tints both views, when present, with the white color resource using SRC_ATOP.
     */
    public static void rebrandViews(Context context, CustomImageButton imgButton, ImageView imgView) {
        Integer white = context.getResources().getColor(ColorIds.white);
        if (imgButton != null) {
            imgButton.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        }
        if (imgView != null) {
            imgView.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Shows a toast built from the themed layout, centered horizontally in addition to the
     * requested gravity. A yOffset of 0 adds a vertical margin of 4% of the container height
     * instead.
     */
    public static void showThemedToast(Context context, String text, boolean longToast, int gravity, int yOffset) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.view_themed_toast, null);

        TextView textView = (TextView) view.findViewById(ViewIds.toast_message);
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setView(view);

        toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        float yMargin = (yOffset == 0) ? 0.04f : 0.0f;

        toast.setMargin(0f, yMargin);
        toast.setDuration(longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * Reads the theme's colors in array order, with 0 for any undefined attribute. It stores index
     * 2 in textColorPrimary, index 3 in textColorSecondary and index 6 in selectedTrackColor.
     */
    public static void loadThemeColors(Resources.Theme theme) {
        int[] attrs = new int[]{
                ThemeAttrIds.attrColorForeground,
                ThemeAttrIds.attrColorBackground,
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary,
                ThemeAttrIds.attrTabColorOff,
                ThemeAttrIds.attrTabColorOn,
                ThemeAttrIds.attrColorSelectedTrack,
                ThemeAttrIds.attrTabColorSplitter,
                ThemeAttrIds.attrSeekBarColorFrom,
                ThemeAttrIds.attrSeekBarColorTo
        };

        TypedArray typedArray = theme.obtainStyledAttributes(attrs);

        typedArray.getColor(0, 0);
        typedArray.getColor(1, 0);
        textColorPrimary = typedArray.getColor(2, 0);
        textColorSecondary = typedArray.getColor(3, 0);
        typedArray.getColor(4, 0);
        typedArray.getColor(5, 0);
        selectedTrackColor = typedArray.getColor(6, 0);
        typedArray.getColor(7, 0);
        typedArray.getColor(8, 0);
        typedArray.getColor(9, 0);

        typedArray.recycle();
    }

    /**
     * Does nothing for null or an already recycled bitmap.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Detaches the current background's callback so the drawable no longer references the view,
     * then removes the background. A view without a background is left unchanged. The view must
     * not be null.
     */
    public static void clearBackground(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            setBackgroundCompat(view, null);
        }
    }

    /**
     * setBackgroundDrawable is used below API 16, where setBackground does not exist.
     */
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Disposes and clears Disposable tags on the rows currently attached to the list. Views not
     * attached are not reached through getChildAt.
     */
    public static void clearItemTags(AbsListView listView) {
        if (listView != null) {

            for (int i = 0, j = listView.getChildCount(); i < j; i++) {
                View view = listView.getChildAt(i);

                if (view != null && view.getTag() != null && view.getTag() instanceof Disposable) {
                    ((Disposable) view.getTag()).dispose();
                    view.setTag(null);
                }
            }
        }
    }

    public static void setPlaylist(SongList playlist) {
        AppUtils.playlist = playlist;
    }

    /**
     * Sends the track position in-process. The action gets its prefix through makeBroadcastIntent,
     * so receivers have to filter on the prefixed action and read the value under
     * KEY_TRACK_POSITION.
     */
    public static void broadcastTrackPosition(MediaPlaybackService service, int position) {

        LocalBroadcastManager local = LocalBroadcastManager.getInstance(service);
        Intent intent = AppUtils.makeBroadcastIntent("broadcasting.TRACK_POSITION");
        intent.putExtra("KEY_TRACK_POSITION", position);
        local.sendBroadcast(intent);
    }

    /**
     * Sends the playback state under KEY_SERVICE_STATE with the prefixed SERVICE_STATE action.
     */
    public static void broadcastServiceState(MediaPlaybackService service, PlaybackState state) {

        LocalBroadcastManager local = LocalBroadcastManager.getInstance(service);
        Intent intent = AppUtils.makeBroadcastIntent("broadcasting.SERVICE_STATE");
        intent.putExtra("KEY_SERVICE_STATE", state);
        local.sendBroadcast(intent);
    }

    /**
     * Sends a prefixed action with no extras.
     */
    public static void broadcastAction(MediaPlaybackService service, String action) {
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(service);
        Intent intent = AppUtils.makeBroadcastIntent(action);
        local.sendBroadcast(intent);
    }

    /**
     * Sends the Song under KEY_TRACK_INFO with the prefixed TRACK_INFO action.
     */
    public static void broadcastTrackInfo(MediaPlaybackService service, Song track) {

        LocalBroadcastManager local = LocalBroadcastManager.getInstance(service);
        Intent intent = AppUtils.makeBroadcastIntent("broadcasting.TRACK_INFO");
        intent.putExtra("KEY_TRACK_INFO", track);
        local.sendBroadcast(intent);
    }

    /**
     * Tints with textColorSecondary, so loadThemeColors has to run first. Before that the color is
     * 0, which is fully transparent.
     */
    public static void tintAccent(CustomImageButton imgButton, ImageView imgView) {

        if (imgButton != null) {
            imgButton.setColorFilter(textColorSecondary, PorterDuff.Mode.SRC_ATOP);
        }
        if (imgView != null) {
            imgView.setColorFilter(textColorSecondary, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Uses the application context, so it does not depend on a live activity. Toast needs a thread
     * with a Looper, normally the main thread.
     */
    public static void showToast(String text, int duration) {
        Toast.makeText(App.getContext(), text, duration).show();
    }

    public static void setAlbums(ArrayList<Album> albums) {
        AppUtils.albums = albums;
    }

    /**
     * Does a linear scan comparing getIndex() with id, which makes deduplication in the query
     * methods quadratic in the number of rows.
     */
    public static boolean containsId(ArrayList<TypedItem> objects, int id) {
        for (TypedItem typedItem : objects) {
            if (typedItem.getIndex() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Divides the long side by the short side, independent of orientation. 2340×1080 gives about
     * 2.17, and a square gives 1.
     */
    public static float getScreenRatio(Display display) {
        Point size = new Point();
        display.getSize(size);
        return (float) Math.max(size.x, size.y) / Math.min(size.x, size.y);
    }

    /**
     * Every broadcast in this class is built here, so each action carries the prefix set in
     * initialize.
     */
    public static Intent makeBroadcastIntent(String name) {
        return new Intent(BroadcastActions.withPrefix(name));
    }

    /**
     * Returns null when the attribute is not defined.
     */
    public static Drawable getThemeDrawable(Resources.Theme theme, int id) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{(id)});
        Drawable d = ta.getDrawable(0);
        ta.recycle();
        return d;
    }

    /**
     * Despite its name, this loads tracks: it calls queryTracks with no limit.
     */
    public static MixedList queryArtistsDefault(ContentResolver resolver, ContentMode mode, int id) {
        return queryTracks(resolver, mode, id, 0);
    }

    /**
     * Returns the activity while it is still referenced. Callers check the result for null before
     * using it.
     */
    public static ShowcaseActivity getShowcaseActivity() {
        return (ShowcaseActivity) ServiceLocator.dereference(showcaseActivityRef);
    }

    /**
     * Recycles the previous cover before storing the new one, so no one may keep drawing the old
     * bitmap. Passing the bitmap already stored would recycle it. The listener is told after the
     * field has changed.
     */
    public static void setCoverBitmap(Bitmap bitmap) {

        if (coverBitmap != null) {
            AppUtils.recycleBitmap(coverBitmap);
        }
        coverBitmap = bitmap;

        // Any listener assigned to coverChangeListener must be a TurntableBase, or this
        // cast throws.
        if (coverChangeListener != null) {
            ((TurntableBase) coverChangeListener).refresh();
        }
    }

    /**
     * Recursively drops references that keep bitmaps and drawables alive. It detaches background
     * callbacks, clears ImageView bitmaps, and empties every ViewGroup except AdapterView
     * subclasses, whose removeAllViews throws UnsupportedOperationException.
     */
    public static void releaseView(View view) {

        if (view != null && view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);

        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                releaseView(vg.getChildAt(i));
            }

            if (!(view instanceof AdapterView)) {
                vg.removeAllViews();
            }
        }
    }

    /**
     * Tells the user about the sleep timer. For Disabled it shows the disabled text. Otherwise it
     * shows the clock time the timer will end, such as 22:40 for a 30-minute timer started at
     * 22:10, in the locale's short time style. Nothing shows without a live showcase activity, and
     * any exception is logged instead of thrown.
     */
    public static void showSleepTimerToast(SleepTimer timer) {
        String text;

        try {
            if (timer == SleepTimer.Disabled) {
                text = App.getContext().getString(R.string.sleep_timer_disabled);

            } else {

                Calendar calendar = Calendar.getInstance();
                // Milliseconds are converted to whole seconds for Calendar.add. The longest case,
                // 180 minutes, is 10800 seconds, well within int range.
                calendar.add(Calendar.SECOND, (int) (getSleepTimerMillis(timer) / 1000L));

                DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
                String time = dateFormat.format(calendar.getTime());

                text = String.format(App.getContext().getString(R.string.sleep_timer_enabled), time);
            }

            if (getShowcaseActivity() != null) {
                ToastHelper.showToast(getShowcaseActivity(), text, ToastPosition.Bottom);
            }

        } catch (Exception e) {
            AntiquityLog.logException("SleepTimerHelper", e);
        }
    }

    public static void setArtists(ArrayList<Artist> artists) {
        AppUtils.artists = artists;
    }

    /**
     * Returns 0 when the attribute is undefined or is not a resource reference.
     */
    public static int getThemeResourceId(Resources.Theme theme, int id) {
        int[] attrs = new int[]{id};

        TypedArray typedArray = theme.obtainStyledAttributes(attrs);
        int resourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        return resourceId;
    }

    /**
     * Created once on first use with anti-aliasing, bitmap filtering and dithering, after which
     * the same instance is returned each time.
     */
    public static Paint getSharedPaint() {
        if (sharedPaint == null) {
            sharedPaint = new Paint();
            sharedPaint.setAntiAlias(true);
            sharedPaint.setFilterBitmap(true);
            sharedPaint.setDither(true);
        }
        return sharedPaint;
    }

    /**
     * For ru and uk, adjusts the past-tense verb in a message to agree with the noun it contains,
     * replacing its plural form with a singular one. Matching is literal and includes the space
     * after each noun. Text that contains none of the nouns is returned unchanged.
     */
    public static String localizeAddedMessage(String text) {

        final String labelCode = Locale.getDefault().getLanguage();

        if (labelCode.equals("ru")) {

            if (text.contains("альбом ") || text.contains("артист ") || text.contains("жанр ")) {
                text = text.replace("добавлены", "добавлен");

            } else if (text.contains("песня ") || text.contains("папка ")) {
                text = text.replace("добавлены", "добавлена");
            }

        } else if (labelCode.equals("uk")) {

            if (text.contains("п\u0456сня ") || text.contains("папка ")) {
                text = text.replace("додано", "додана");
            }
        }

        return text;
    }

    public static void setFolders(ArrayList<Podcast> folders) {
        AppUtils.folders = folders;
    }

    /**
     * Only API 28 and later can report the restriction. Older devices and a null context give
     * false.
     */
    public static boolean isBackgroundRestricted2(Context context) {
        if (context != null && Build.VERSION.SDK_INT >= 28) {
            ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            return manager.isBackgroundRestricted();
        }
        return false;
    }

    public static ArrayList<Podcast> getFolders() {
        return folders;
    }

    /**
     * The object registered for PlayerApi is cast to PlayerCommands, so it has to be one. Nothing
     * is sent when no controller is registered.
     */
    public static void sendToService(String action) {
        PlayerApi controller = ServiceLocator.get(PlayerApi.class);
        if (controller != null) {
            ((PlayerCommands)controller).sendAction(action);
        }
    }

    public static void setGenres(ArrayList<Genre> genres) {
        AppUtils.genres = genres;
    }

    /**
     * Returns false when the theme does not define the attribute.
     */
    public static boolean isHighContrast(Context context) {
        int[] attrs = new int[]{AttrIds.attrImpressionHighContrast};

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs);
        boolean flag = typedArray.getBoolean(0, false);
        typedArray.recycle();

        return flag;
    }

    /**
     * && binds tighter than ||, so this is true when the navigation bar is hidden, or on API 28
     * and later when the notch area is hidden.
     */
    public static boolean isLargeScreen() {
        return SettingsPrefs.isHideNavigationBar()
                || Build.VERSION.SDK_INT >= 28 && SettingsPrefs.isHideNotchArea();
    }

    /**
     * Looks the controller up in ServiceLocator by the UiContract class.
     */
    public static UiContract getPlayerController() {
        return (UiContract) ServiceLocator.get(UiContract.class);
    }
}
