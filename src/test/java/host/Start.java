package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syterel.vinylage.Activities.ShowcaseActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.model.Song;
import app.music.queue.PlaylistManager;

/**
 * Starts the app under Robolectric the way Android would: the manifest's Application, then the
 * launcher ShowcaseActivity, with the media store holding the audio files of the folder given as
 * the first argument. On this first start it answers the app's two prompts as a user would
 * (accepts the privacy policy, allows storage access), then writes a PNG of the screen to the
 * second argument (default target/start.png) and prints the queue.
 */
public final class Start {
    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: Start <music folder> [png file]");
            System.exit(2);
        }
        System.setProperty("start.music", new File(args[0]).getAbsolutePath());
        System.setProperty("start.png", new File(args.length > 1 ? args[1] : "target/start.png").getAbsolutePath());
        Result result = new JUnitCore().run(Request.method(Session.class, "start"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void start() throws Exception {
            Host host = new Host(new File(System.getProperty("start.music")));
            ShowcaseActivity activity = host.start();
            System.out.println("Started; the privacy policy was accepted and storage access allowed, as a user would.");

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png"));
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png);
            System.out.println("Page: " + activity.getIndex() + " (0 settings, 1 player, 2 queue)");
            System.out.println("Queue: " + (PlaylistManager.playlist == null ? 0 : PlaylistManager.playlist.size()) + " tracks");
            if (PlaylistManager.playlist != null) {
                for (Song song : PlaylistManager.playlist) {
                    System.out.println("  " + song.name + " - " + song.artist + " (" + song.album + ")");
                }
            }
        }
    }
}
