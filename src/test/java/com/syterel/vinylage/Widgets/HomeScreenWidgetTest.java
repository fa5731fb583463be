/*
 * Plays the launcher for the 4×1 and 5×2 widget providers and checks what the pushed RemoteViews
 * show: the current track, play state, cover, shuffle and repeat, skin colour and narrow layouts.
 * Each test calls start() first, because add, update, resize and tap all let time pass through the
 * Host it creates. add binds a new id, stores its size options and sends the first update; after
 * that, taps and option changes reach the app only through the provider and the services Host
 * delivers. After each test, any log entry from the app fails it.
 */
package com.syterel.vinylage.Widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.service.broadcast.ServiceEvents;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.activity3.ThemeSelectionListener;
import app.activity3.ThemeSettingsFragment;
import app.locator.ServiceLocator;
import app.playback.state.PlaybackState;
import app.prefs.SettingsPrefs;
import app.turntable.options.PlinthFinish;
import app.ui.dialog.DialogEnumChoice;
import host.Host;
import host.Tracks;

/**
 * The 4×1 and 5×2 widgets on the home screen. The launcher's part is played here: it binds an id
 * to the provider with the cell size, asks the provider for its first update (APPWIDGET_UPDATE to a
 * new provider object, as Android makes one for each broadcast), shows the RemoteViews the provider
 * pushes (Robolectric applies them to a view), and a tap on a button sends its PendingIntent.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(context);
    /**
     * Incremented before use, so the first widget gets id 1; JUnit makes a new instance for each
     * test, so ids restart there.
     */
    private int lastId;
    /**
     * Set by start(); until then update, resize and tap would throw when they let time pass.
     */
    private Host host;

    /** Starts the app with tracks of 20 s: Alpha by Ann (with a cover picture), Beta by Bob, Gamma by Cid. */
    private ShowcaseActivity start() throws Exception {
        // Each track lasts 20 s, which the widgets show as [0:20].
        Tracks tracks = new Tracks().add("Alpha", "Ann", "First", 1, 2000, "Jazz", 20)
                .add("Beta", "Bob", "Second", 1, 2000, "Jazz", 20).add("Gamma", "Cid", "Third", 1, 2000, "Jazz", 20);
        // Only Alpha gets embedded art, so Beta falls back to the empty cover in the cover test.
        Tracks.embedArt(new File(tracks.folder(), "01 Alpha.mp3"), 0x000000);
        host = new Host(tracks.folder());
        return host.start();
    }

    /** The user places a widget of the provider, widthDp wide; returns its id. */
    private int add(Class<? extends AppWidgetProvider> provider, int widthDp) throws Exception {
        int id = ++lastId;
        shadowOf(widgets).bindAppWidgetId(id, new ComponentName(context, provider));
        // The options are stored before the first update, so the provider already sees the width
        // when it first draws.
        widgets.updateAppWidgetOptions(id, size(widthDp));
        update(provider, id);
        return id;
    }

    /** The launcher asks the provider to draw the widget (APPWIDGET_UPDATE). */
    private void update(Class<? extends AppWidgetProvider> provider, int id) throws Exception {
        provider.newInstance().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Lets the main looper run and delivers any service the provider started, so the
        // RemoteViews are pushed before the caller reads them.
        host.run(1000);
    }

    /** The user resizes the widget to widthDp: the launcher tells the provider the new options. */
    private void resize(Class<? extends AppWidgetProvider> provider, int id, int widthDp) throws Exception {
        widgets.updateAppWidgetOptions(id, size(widthDp));
        // The bundle sent is the one just read back from the manager, so the broadcast and the
        // stored options agree.
        provider.newInstance().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, widgets.getAppWidgetOptions(id)));
        host.run(300);
    }

    /**
     * Only the width varies; the height is fixed at 40 dp, so width alone decides the narrow
     * layout.
     */
    private static Bundle size(int widthDp) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 40);
        return options;
    }

    /**
     * Read on each call rather than kept, so every check sees the views as they are after the
     * latest push.
     */
    private View view(int id) {
        return shadowOf(widgets).getViewFor(id);
    }

    private void tap(int id, int button) {
        view(id).findViewById(button).performClick();
        // 1500 ms gives the service time to act on the PendingIntent and push the redrawn widgets.
        host.run(1500);
    }

    private String text(int id, int field) {
        return ((TextView) view(id).findViewById(field)).getText().toString();
    }

    /** The colour a button shows (its background shape, or the shape its selector shows now). */
    private int colour(int id, int button) {
        // getCurrent returns the drawable a selector shows in its present state, or the plain
        // background itself; anything but a GradientDrawable there makes the cast throw.
        GradientDrawable shape = (GradientDrawable) view(id).findViewById(button).getBackground().getCurrent();
        return shape.getColor().getDefaultColor();
    }

    private int background(int id) {
        // The widget's root background must be a plain ColorDrawable, the same kind skin() reads
        // from the layout.
        return ((ColorDrawable) view(id).getBackground()).getColor();
    }

    /**
     * Any log entry whose tag starts with ANTIQUITY-, at any level, fails the test.
     */
    @After
    public void nothingFailed() {
        Host.assertNoAppErrors();
    }

    @Test
    public void bothSizesShowTheTrackPlayAndFollowNext() throws Exception {
        start();
        int small = add(Widget41.class, 250);
        int large = add(Widget52.class, 320);
        for (int id : new int[]{small, large}) {
            assertEquals("Alpha", text(id, R.id.wgt_track));
            assertEquals("Ann", text(id, R.id.wgt_artist));
            assertEquals("[0:20]", text(id, R.id.wgt_duration));
        }
        // Taken before anything plays, so it later serves as the colour of the not-playing state.
        int stopped = colour(small, R.id.wgt_play);

        tap(small, R.id.wgt_play);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        assertNotEquals(stopped, colour(small, R.id.wgt_play));

        // Next is tapped on the large widget but checked on both, so both ids must follow the same
        // playback state.
        tap(large, R.id.wgt_fwd);
        for (int id : new int[]{small, large}) {
            assertEquals("Beta", text(id, R.id.wgt_track));
            assertEquals("Bob", text(id, R.id.wgt_artist));
        }
        tap(small, R.id.wgt_rwd);
        assertEquals("Alpha", text(large, R.id.wgt_track));

        // A second play tap pauses, and the button must go back to exactly the colour it had
        // before the first play.
        tap(large, R.id.wgt_play);
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
        assertEquals(stopped, colour(small, R.id.wgt_play));
    }

    @Test
    public void theCoverIsTheTracksArtOrTheEmptyCover() throws Exception {
        start();
        int id = add(Widget52.class, 320);
        // Alpha carries embedded art, so its cover is a bitmap.
        assertTrue(((ImageView) view(id).findViewById(R.id.wgt_album_cover)).getDrawable() instanceof BitmapDrawable);

        tap(id, R.id.wgt_fwd);
        assertEquals("Beta", text(id, R.id.wgt_track));
        // Beta has no art, so the cover is the drawn empty shape.
        assertTrue(((ImageView) view(id).findViewById(R.id.wgt_album_cover)).getDrawable() instanceof GradientDrawable);
    }

    @Test
    public void shuffleAndRepeatToggleAndATapOpensTheApp() throws Exception {
        start();
        int id = add(Widget41.class, 250);
        // The starting values are read rather than assumed, so the test only expects each tap to
        // flip them.
        boolean shuffle = SettingsPrefs.isShuffle();
        boolean repeat = SettingsPrefs.isContinuous();
        int shuffleColour = colour(id, R.id.wgt_shuffle);
        int repeatColour = colour(id, R.id.wgt_repeat);

        tap(id, R.id.wgt_shuffle);
        tap(id, R.id.wgt_repeat);
        assertEquals(!shuffle, SettingsPrefs.isShuffle());
        assertEquals(!repeat, SettingsPrefs.isContinuous());
        assertNotEquals(shuffleColour, colour(id, R.id.wgt_shuffle));
        assertNotEquals(repeatColour, colour(id, R.id.wgt_repeat));

        // Emptied so that each getNextStartedActivity below sees the activity started by that
        // click alone; each call takes one entry off the queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int part : new int[]{R.id.wgt_text_layout, R.id.wgt_album_cover}) {
            view(id).findViewById(part).performClick();
            assertEquals(ShowcaseActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aThemeChangeInTheSettingsChangesTheSkin() throws Exception {
        ShowcaseActivity activity = start();
        int small = add(Widget41.class, 250);
        int large = add(Widget52.class, 320);
        assertEquals(skin(R.layout.xg_widget_41), background(small)); // GrayLime, the first start's finish

        // Goes through the real settings path: the menu opens the settings page, the theme row
        // opens the chooser dialog, and a row of the dialog is clicked.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        host.run(500);
        ThemeSettingsFragment page = ServiceLocator.get(ThemeSettingsFragment.class);
        Host.clickPreference(page, "btn_theme");
        host.run(300);
        DialogEnumChoice dialog = (DialogEnumChoice) page.getFragmentManager().findFragmentByTag("chooseTheme");
        int walnut = PlinthFinish.Walnut.ordinal();
        // Walnut's ordinal serves as the row's position and id, so the dialog's rows must follow
        // the enum's order.
        dialog.listView.performItemClick(dialog.listView.getAdapter().getView(walnut, null, dialog.listView), walnut, walnut);
        host.run(1500);

        // No update is sent here, so the theme change alone must make both widgets redraw in the
        // new skin.
        assertEquals(skin(R.layout.xw_widget_41), background(small));
        assertEquals(skin(R.layout.xw_widget_52), background(large));
        // The redraw keeps the current track.
        assertEquals("Alpha", text(large, R.id.wgt_track));
    }

    @Test
    public void eachFinishHasItsOwnSkinInBothSizes() throws Exception {
        start();
        int small = add(Widget41.class, 250);
        int large = add(Widget52.class, 320);
        // One row per finish, indexed by ordinal, so the rows must follow PlinthFinish's
        // declaration order; a sixth finish would index past the table.
        int[][] layouts = {{R.layout.xb_widget_41, R.layout.xb_widget_52}, {R.layout.xg_widget_41, R.layout.xg_widget_52},
                {R.layout.xt_widget_41, R.layout.xt_widget_52}, {R.layout.xw_widget_41, R.layout.xw_widget_52},
                {R.layout.xd_widget_41, R.layout.xd_widget_52}};
        Set<Integer> seen = new HashSet<>();
        for (PlinthFinish finish : PlinthFinish.values()) {
            // As the theme dialog of the settings page hands the chosen row on.
            new ThemeSelectionListener(null).onItemSelected(null, finish.ordinal());
            // Unlike the settings path, this listener is followed by an explicit update of each
            // widget.
            update(Widget41.class, small);
            update(Widget52.class, large);
            assertEquals(finish.name(), skin(layouts[finish.ordinal()][0]), background(small));
            assertEquals(finish.name(), skin(layouts[finish.ordinal()][1]), background(large));
            seen.add(background(small));
        }
        // Five distinct small-widget backgrounds across the finishes mean no two finishes share a
        // skin colour.
        assertEquals(5, seen.size());
    }

    @Test
    public void narrowWidgetsHideShuffleAndRepeat() throws Exception {
        start();
        int small = add(Widget41.class, 250);
        int large = add(Widget52.class, 320);
        // At exactly 250 and 320 dp the widgets are not narrow yet.
        assertEquals(View.VISIBLE, view(small).findViewById(R.id.wgt_shuffle_bg).getVisibility());
        assertEquals(View.VISIBLE, view(large).findViewById(R.id.wgt_repeat).getVisibility());

        // A cell is 70 dp less 30: under 4 cells (250 dp) the 4×1 is narrow, under 5 (320 dp) the 5×2.
        resize(Widget41.class, small, 249);
        resize(Widget52.class, large, 319);
        // In the 4×1 the backgrounds go too; in the 5×2 only the two buttons are checked.
        for (int part : new int[]{R.id.wgt_shuffle, R.id.wgt_repeat, R.id.wgt_shuffle_bg, R.id.wgt_repeat_bg}) {
            assertEquals(View.GONE, view(small).findViewById(part).getVisibility());
        }
        assertEquals(View.GONE, view(large).findViewById(R.id.wgt_shuffle).getVisibility());
        assertEquals(View.GONE, view(large).findViewById(R.id.wgt_repeat).getVisibility());
        // Play must stay visible while the other buttons are hidden.
        assertEquals(View.VISIBLE, view(small).findViewById(R.id.wgt_play).getVisibility());

        // Widening back past the thresholds must bring the hidden parts back.
        resize(Widget41.class, small, 400);
        resize(Widget52.class, large, 390);
        assertEquals(View.VISIBLE, view(small).findViewById(R.id.wgt_repeat_bg).getVisibility());
        assertEquals(View.VISIBLE, view(large).findViewById(R.id.wgt_shuffle).getVisibility());
    }

    @Test
    public void withTheAppClosedTheWidgetPlaysAndWarnsWhenRestricted() throws Exception {
        start();
        // close takes the main screen down and newProcess resets the app's statics, so the widget
        // below is served with no activity running.
        host.close();
        host.newProcess();
        int id = add(Widget41.class, 250);
        assertEquals("Alpha", text(id, R.id.wgt_track));

        tap(id, R.id.wgt_play);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        tap(id, R.id.wgt_fwd);
        assertEquals("Beta", text(id, R.id.wgt_track));

        // Restricted in the background: the widget says so, and its command does not get through.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setBackgroundRestricted(true);
        tap(id, R.id.wgt_play);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        assertEquals(context.getString(R.string.android_background_restriction_widget,
                context.getApplicationInfo().loadLabel(context.getPackageManager())),
                ShadowToast.getTextOfLatestToast());
    }

    /** The background colour of a widget layout as it is written. */
    private int skin(int layout) {
        // Inflated with no parent, only to read the root background colour the layout declares.
        return ((ColorDrawable) LayoutInflater.from(context).inflate(layout, null).getBackground()).getColor();
    }
}
