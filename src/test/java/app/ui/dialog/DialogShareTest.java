/*
 * Drives the share dialog through the real UI under Robolectric. A Host starts the app on a music
 * folder, the queue page starts the second track, and the player's popup menu opens the
 * DialogShare fragment tagged "share". The tests then work the pager of three preview cards, the
 * title box, the theme chooser and the dialog buttons. They capture the dialog window with
 * PixelCopy to compare what is shown, and drain the started activities to find the ACTION_SEND
 * intent. After each test, no log entry added since the first tap may carry a tag starting with
 * "ANTIQUITY-".
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.PixelCopy;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;

import app.impression.ImpressionViewFactory;
import app.impression.adapter.ImpressionPagerAdapter;
import app.impression.view.PlaylistImpression;
import app.impression.view.SummaryImpression;
import app.impression.view.TrackImpression;
import app.playback.state.PlaybackState;
import app.player.fragment.PlayerFragment;
import app.playlist.menu.PlaylistFragmentBase;
import app.prefs.SettingsPrefs;
import app.settings2.UserSettings;
import app.turntable.options.PlinthFinish;
import host.Host;
import host.Tracks;
import impression.model.AdType;
import impression.model.TitleMode;
import impression.view.ImpressionView;

/** The share dialog, opened as a user does: a track plays, the player menu's Share is chosen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogShareTest {
    private Host host;
    private ShowcaseActivity activity;
    /**
     * Log size recorded in openShare just before the first tap, so entries written while the app
     * starts are left out of the check after the test.
     */
    private int logsBeforeTheJob;

    /** A job that works logs no caught exception (from the tap on the player page on). */
    @After
    public void nothingWasLogged() {
        // Each offending entry fails with its tag and message as the assertion text, so the report
        // names what was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logsBeforeTheJob, ShadowLog.getLogs().size())) {
            assertFalse(item.tag + ": " + item.msg, item.tag.startsWith("ANTIQUITY-"));
        }
    }

    @Test
    public void shareShowsThreePreviewsOfThePlayingTrack() throws Exception {
        DialogShare dialog = openShare();

        assertTrue(dialog.getDialog().isShowing());
        // One card per AdType, TypeA to TypeC, matching the three createView calls below.
        assertEquals(3, dialog.pager.getAdapter().getCount());
        assertEquals(3, adapter(dialog).activeViews.size());
        // Page 0 suggests "Now playing"; page 2 suggests "My playlist", as the later tests show.
        assertEquals("Now playing", dialog.ed_value.getText().toString());
        // The cards are drawn for the track that plays.
        assertEquals(PlaybackState.Playing, player().playbackState);
        assertEquals("Moment's Notice", ((TextView) player().getView().findViewById(R.id.labelTrack)).getText());
        ImpressionViewFactory cards = (ImpressionViewFactory) dialog.generator;
        // The factory is asked directly for each card type at the 1200x630 share size to check
        // which track each card was built from.
        assertEquals("Moment's Notice", ((TrackImpression) cards.createView(activity, AdType.TypeA, 1200, 630)).track.name);
        assertEquals("Moment's Notice", ((SummaryImpression) cards.createView(activity, AdType.TypeB, 1200, 630)).info.name);
        assertEquals("Moment's Notice", ((PlaylistImpression) cards.createView(activity, AdType.TypeC, 1200, 630)).playlist.name);
        // More than eight distinct colours on the sampled grid shows the cards are really drawn,
        // not a flat or empty pager.
        assertTrue(colours(previews(dialog)) > 8);
    }

    @Test
    public void theTitleFollowsTheSuggestionUntilEditedAndEditsReachThePreviews() throws Exception {
        DialogShare dialog = openShare();
        dialog.pager.setCurrentItem(2);
        // The looper time lets the page change and its new title suggestion reach the edit box.
        host.run(1000);
        assertEquals("My playlist", dialog.ed_value.getText().toString());

        Bitmap before = previews(dialog);
        dialog.ed_value.setText("Late night jazz");
        host.run(1000);
        for (ImpressionView view : adapter(dialog).activeViews) {
            // Typing switches every live card to Manual mode, which is why a later page change
            // keeps the typed title instead of the page's suggestion.
            assertEquals(TitleMode.Manual, view.getTitleMode());
            assertEquals("Late night jazz", view.getTitle());
        }
        // sameAs compares pixels, so this proves the typed title is drawn on the previews.
        assertFalse(before.sameAs(previews(dialog)));

        // A title the user typed survives a page change.
        dialog.pager.setCurrentItem(0);
        host.run(1000);
        assertEquals("Late night jazz", dialog.ed_value.getText().toString());
    }

    @Test
    public void theThemeButtonRestylesThePreviews() throws Exception {
        DialogShare dialog = openShare();
        Bitmap before = previews(dialog);

        dialog.getDialog().findViewById(R.id.btn_theme).performClick();
        host.run(1000);
        // The chooser is a separate DialogEnumChoice fragment tagged "chooseTheme" whose rows
        // follow finish ordinal, so Ebony's ordinal is also its row position.
        DialogEnumChoice choice = (DialogEnumChoice) activity.getSupportFragmentManager().findFragmentByTag("chooseTheme");
        ListView list = choice.getDialog().findViewById(R.id.list);
        assertEquals(5, list.getCount());
        int ebony = PlinthFinish.Ebony.ordinal();
        list.performItemClick(list.getChildAt(ebony), ebony, list.getItemIdAtPosition(ebony));
        host.run(1000);

        // Choosing a row closes the chooser but leaves the share dialog open. The choice is stored
        // as the impression theme, equal to Ebony's theme resource id.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("chooseTheme"));
        assertEquals(UserSettings.getThemeResId(PlinthFinish.Ebony), SettingsPrefs.getImpressionTheme());
        assertTrue(dialog.getDialog().isShowing());
        Bitmap after = previews(dialog);
        assertFalse(before.sameAs(after));
        // The next card is restyled too: its background matches the chosen theme's.
        dialog.pager.setCurrentItem(1);
        host.run(1000);
        Bitmap next = previews(dialog);
        // Samples the same spot three pixels in from the top-right corner on both cards; equal
        // colours show the second card also took the chosen theme.
        assertEquals(after.getPixel(after.getWidth() - 3, 3), next.getPixel(next.getWidth() - 3, 3));
    }

    @Test
    public void shareSendsA1200x630PngThroughTheFileProvider() throws Exception {
        DialogShare dialog = openShare();
        // The positive button is Share.
        dialog.getDialog().findViewById(R.id.positive_button).performClick();
        host.run(1000);

        Intent sent = sentImage();
        assertNotNull(sent);
        assertEquals("image/png", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI whose authority is the package name plus
        // ".fileprovider", backed by images/shared.png in the cache directory.
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(new File(activity.getCacheDir(), "images/shared.png").isFile());
        Bitmap image;
        // Reading back through the content resolver checks that the URI resolves to a decodable
        // PNG.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in);
        }
        assertEquals(1200, image.getWidth());
        assertEquals(630, image.getHeight());
        // Sending also dismisses the dialog, so its tag is no longer found.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void cancelClosesTheDialogAndTheNextOpenReturnsToTheLastPage() throws Exception {
        DialogShare dialog = openShare();
        dialog.pager.setCurrentItem(2);
        host.run(1000);
        dialog.getDialog().findViewById(R.id.negative_button).performClick();
        host.run(1000);

        // After dismissal getDialog may return null, so both null and not showing count as closed.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
        assertNull(sentImage());

        DialogShare again = chooseShare();
        // Reopening without a restart brings back page 2, the last one shown, together with that
        // page's suggested title.
        assertEquals(2, again.pager.getCurrentItem());
        assertEquals("My playlist", again.ed_value.getText().toString());
    }

    /** Starts the app, plays the second track from the queue page, back on the player page opens Share. */
    private DialogShare openShare() throws Exception {
        // Every call builds a new Host and activity on the sample tracks before any tapping.
        host = new Host(Tracks.sample().folder());
        activity = host.start();
        logsBeforeTheJob = ShadowLog.getLogs().size();
        ViewPager pages = activity.findViewById(R.id.pager);
        // In the main pager, page 2 holds the queue list and page 1 the player.
        pages.setCurrentItem(2);
        host.run(1000);
        ListView queue = fragment(PlaylistFragmentBase.class).getView().findViewById(R.id.list);
        // Row 1 is the second queued track, which the first test expects to be "Moment's Notice";
        // the 1500 ms run lets playback start.
        queue.performItemClick(queue.getChildAt(1), 1, queue.getItemIdAtPosition(1));
        host.run(1500);
        pages.setCurrentItem(1);
        host.run(1000);
        // Also used alone by the cancel test, to reopen the dialog on the same activity.
        return chooseShare();
    }

    /** Taps the player page's menu button and the popup's Share row. */
    private DialogShare chooseShare() {
        player().getView().findViewById(R.id.btn_menu).performClick();
        host.run(500);
        // The menu is the application's most recent popup window; its rows are matched by title
        // text, not by position.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tracks);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if ("Share".contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                // The click goes to the row's panel view rather than through the ListView's item
                // click.
                row.findViewById(R.id.panel).performClick();
            }
        }
        host.run(1500);
        // The dialog must exist under tag "share" once the 1500 ms have run, or the test fails
        // here.
        DialogShare dialog = (DialogShare) activity.getSupportFragmentManager().findFragmentByTag("share");
        assertNotNull(dialog);
        return dialog;
    }

    /** The last ACTION_SEND the app started, if any (the start's permission request is passed over). */
    private Intent sentImage() {
        Intent sent = null;
        // Each getNextStartedActivity call removes one intent from Robolectric's queue, so this
        // drains it. Keeping the last ACTION_SEND skips other starts, such as the permission
        // request at launch.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_SEND.equals(i.getAction())) {
                sent = i;
            }
        }
        return sent;
    }

    private PlayerFragment player() {
        return fragment(PlayerFragment.class);
    }

    /**
     * Returns the first attached fragment of the given type and fails the test when none is
     * attached.
     */
    private <T extends Fragment> T fragment(Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    private static ImpressionPagerAdapter adapter(DialogShare dialog) {
        return (ImpressionPagerAdapter) dialog.pager.getAdapter();
    }

    /**
     * What the user sees of the pager: the dialog window rendered as the device's hardware
     * renderer does (each view draws on a canvas of its own size), cut to the pager.
     */
    private Bitmap previews(DialogShare dialog) {
        View root = dialog.getDialog().getWindow().getDecorView();
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        int[] result = {-1};
        // PixelCopy reports asynchronously on the main looper. The result starts at -1, so if the
        // callback never runs the SUCCESS check below fails.
        PixelCopy.request(dialog.getDialog().getWindow(), window, r -> result[0] = r, new Handler(Looper.getMainLooper()));
        host.run(100);
        assertEquals(PixelCopy.SUCCESS, result[0]);
        int[] at = new int[2];
        dialog.pager.getLocationInWindow(at);
        // Crops the window capture to the pager's rectangle, using the pager's position inside the
        // window.
        return Bitmap.createBitmap(window, at[0], at[1], dialog.pager.getWidth(), dialog.pager.getHeight());
    }

    private static int colours(Bitmap bitmap) {
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        // Steps by 2 in both directions, sampling a quarter of the pixels, and counts the distinct
        // colour values.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                seen.add(bitmap.getPixel(x, y));
            }
        }
        return seen.size();
    }
}
