/*
 * Checks the main activity's startup and navigation: the menu-key panel, the back key, the
 * privacy-policy dialog, the storage permission, the rate dialog, window flags taken from stored
 * settings and the headset receiver. Most tests create a Host over a sample folder and call
 * start(). The tests that must see the privacy dialog build the activity with Robolectric directly
 * and then let it run through host.run. Starting conditions are set by writing the
 * AuthorizationSettings, AutoSettings or UserSettings preference files before the start. Results
 * are read from the page index, the static PlaylistManager.playlist, toasts, started intents and
 * the window's flags.
 */
package com.syterel.vinylage.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.vega.stereo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

import app.locator.ServiceLocator;
import app.music.queue.PlaylistManager;
import app.ui.page2.SettingsFragment;
import host.Host;
import host.Tracks;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseActivityTest {
    /**
     * The application used to read and write preferences, send broadcasts and look up strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The user presses the device's menu key and picks the item with this title in the panel. */
    private static void chooseMenuItem(Host host, ShowcaseActivity activity, String title) {
        // A down and an up of the menu key through the decor view open the options panel as a
        // device key would.
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        host.run(100);
        // Every window the window manager holds is searched, because the panel may not be in the
        // activity's own window.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View window : windows.getViews()) {
            ListView panel = window.findViewById(android.support.v7.appcompat.R.id.expanded_menu);
            // Windows without an expanded menu give a null panel, and the loop guard skips them.
            for (int i = 0; panel != null && i < panel.getChildCount(); i++) {
                TextView item = panel.getChildAt(i).findViewById(android.support.v7.appcompat.R.id.title);
                // The title must match exactly, case included.
                if (title.equals(item.getText().toString())) {
                    panel.performItemClick(panel.getChildAt(i), i, i);
                    host.run(500);
                    return;
                }
            }
        }
        // Reached only if no window's panel held the title.
        throw new AssertionError("no menu item " + title);
    }

    private static void pressBack(Host host, ShowcaseActivity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(500);
    }

    @Test
    public void optionsMenuMovesBetweenThePagesAndExits() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        chooseMenuItem(host, activity, "Settings");
        // Settings goes to page 0 with its own inner pager on the first tab.
        assertEquals(0, activity.getIndex());
        assertEquals(0, ServiceLocator.get(SettingsFragment.class).pager.getCurrentItem());
        chooseMenuItem(host, activity, "Playlist");
        assertEquals(2, activity.getIndex());
        chooseMenuItem(host, activity, "Exit");
        assertTrue(activity.isFinishing());
        Host.assertNoAppErrors();
    }

    @Test
    public void backReturnsToThePlayerPageAndThenLeaves() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        activity.pager.setCurrentItem(0);
        pressBack(host, activity);
        // From page 0, back returns to page 1, the player page.
        assertEquals(1, activity.getIndex());
        activity.pager.setCurrentItem(2);
        pressBack(host, activity);
        assertEquals(1, activity.getIndex());
        assertFalse(activity.isFinishing());
        pressBack(host, activity);
        // On the player page, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningThePrivacyPolicyClosesTheApp() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        // Built directly instead of through host.start so the first-run privacy dialog appears;
        // the wait after it lets the dialog show.
        ShowcaseActivity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        host.run(1500);
        DialogFragment privacy = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Privacy Policy Agreement");
        privacy.getDialog().findViewById(R.id.negative_button).performClick();
        host.run(500);
        assertTrue(activity.isFinishing());
        // The fallback is true, so declining must store false.
        assertFalse(app.getSharedPreferences("AuthorizationSettings", Context.MODE_PRIVATE)
                .getBoolean("PrivacyPolicyAccepted", true));
        // Declining ends the start before any permission is asked for.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void onAnEmptyFolderTheAppStillOpens() throws Exception {
        // A new empty temporary folder, so the library holds no tracks.
        File empty = Files.createTempDirectory("empty").toFile();
        ShowcaseActivity activity = new Host(empty).start();
        assertEquals(1, activity.getIndex());
        assertTrue(activity.findViewById(R.id.flPlayer).isShown());
        // An empty folder gives an empty playlist, not a null one, unlike the denied-permission
        // case below.
        assertEquals(0, PlaylistManager.playlist.size());
        Host.assertNoAppErrors();
    }

    @Test
    public void deniedStorageShowsWhyAndIsAskedAgainByTheNextPageKey() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        host.run(1500);
        DialogFragment privacy = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Privacy Policy Agreement");
        privacy.getDialog().findViewById(R.id.positive_button).performClick();
        host.run(1500);
        // After the policy is accepted, the first permission asked for is reading storage.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // Denied for good ("don't ask again"): the full text names the app.
        activity.onRequestPermissionsResult(71001, asked, denied);
        assertEquals(app.getString(R.string.read_external_storage_permission_denied_full, "Turntable Player"),
                ShadowToast.getTextOfLatestToast());
        // Denied once, so Android would ask again: the short text.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        // The same code and result again, with only the rationale flag changed.
        activity.onRequestPermissionsResult(71001, asked, denied);
        assertEquals(app.getString(R.string.read_external_storage_permission_denied), ShadowToast.getTextOfLatestToast());
        host.run(2000);
        // After a denial the playlist is never created, so it stays null.
        assertNull(PlaylistManager.playlist);

        // Later the user taps "Next page" on the player, is asked again and allows it.
        activity.findViewById(R.id.key_next).performClick();
        // The next key asks again under a request code different from the one the first request
        // used.
        assertEquals(71002, shadowOf(activity).getLastRequestedPermission().requestCode);
        host.grantRequestedPermissions(activity);
        host.run(2000);
        assertEquals(2, activity.getIndex());
        // The sample folder yields three tracks, and the grant moves the player to page 2.
        assertEquals(3, PlaylistManager.playlist.size());
    }

    @Test
    public void rateUsIsOfferedOnEvery23rdStart() throws Exception {
        // 22 starts went before: the privacy policy accepted, storage allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Accepting the policy and granting storage ahead of time lets this start run straight to
        // the rate check.
        app.getSharedPreferences("AuthorizationSettings", Context.MODE_PRIVATE).edit()
                .putBoolean("PrivacyPolicyAccepted", true).commit();
        // With 22 earlier starts stored, this start is the 23rd.
        app.getSharedPreferences("AutoSettings", Context.MODE_PRIVATE).edit().putLong("LoadingCount", 22).commit();
        Host host = new Host(Tracks.sample().folder());

        ShowcaseActivity activity = host.start();
        DialogFragment rateUs = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog");
        rateUs.getDialog().findViewById(R.id.positive_button).performClick();
        host.run(500);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Accepting opens the store page for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(app.getSharedPreferences("AutoSettings", Context.MODE_PRIVATE).getBoolean("Rated", false));

        // The 24th start asks nothing.
        host.close();
        host.newProcess();
        // Rated is cleared again, so a missing dialog on this start comes from the start count and
        // not from the stored flag.
        app.getSharedPreferences("AutoSettings", Context.MODE_PRIVATE).edit().putBoolean("Rated", false).commit();
        activity = host.start();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog"));
    }

    @Test
    public void keepScreenOnAndTheSystemBarSettingsApplyToTheWindow() throws Exception {
        // Set before on the settings page.
        app.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).edit().putBoolean("KeepScreenOn", true)
                .putBoolean("HideStatusBar", true).putBoolean("HideNavigationBar", true).commit();
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        int flags = activity.getWindow().getAttributes().flags;
        // The mask keeps only the keep-screen-on bit, which must be set.
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The full-screen bit must be set and the force-not-full-screen bit clear.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Both hiding the navigation bar and sticky immersive mode must be set on the decor view.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                ui & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    @Test
    public void unpluggingTheHeadsetAsksThePlayerToPause() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        host.run(100);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // Idling the main looper runs the receivers before the started-service queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean paused = false;
        // Drains every service intent started; any one whose action is the package name plus
        // PAUSE_BECOMING_NOISY sets paused.
        for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; ) {
            paused |= (app.getPackageName() + ".PAUSE_BECOMING_NOISY").equals(command.getAction());
        }
        assertTrue(paused);
        // The activity's own receiver also records the unplug.
        assertFalse(activity.headsetReceiver.headsetPlugged);
    }
}
