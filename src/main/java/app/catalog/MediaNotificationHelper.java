package app.catalog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;

import app.artwork.ArtworkLoader;
import app.cache.CacheSize;
import app.common.adapter.AppUtils;
import app.common.adapter.SelectableList;
import app.model.Song;
import app.model2.ModelEntry;
import app.model2.VinylItem;
import app.music.AntiquityLog;
import app.player.fragment.FragmentPlayerBase;
import app.settings2.SettingsCache;
import app.settings2.UserSettings;
import app.turntable.options.TurntableModel;
import app.turntable.skin.ChampTurntable;
import app.turntable.skin.Palmer25Skin;
import app.turntable.skin.Pdx3kSkin;
import app.turntable.skin.Psx2Skin;
import app.turntable.skin.Qla95Skin;
import app.turntable.skin.Qlf4TurntableSkin;
import app.turntable.skin.Sl1200TurntableSkin;
import app.turntable.skin.T92TurntableSkin;
import app.turntable.skin.TtxusbTurntableSkin;
import app.turntable.skin.TurntablePainterBase;
import app.turntable.skin.TurntablePrimePainter;
import app.turntable.skin.TurntableView2;
import app.turntable.skin.VinylTurntable;
import app.tuning.presets.KnobSpecA;
import app.tuning.presets.KnobSpecB;
import app.tuning.presets.KnobSpecD;
import app.tuning.presets.KnobSpecE;
import app.tuning.presets.KnobSpecF;
import app.tuning.presets.KnobSpecG;
import app.tuning.presets.KnobSpecH;
import app.tuning.presets.KnobSpecI;
import app.tuning.presets.PresetOne;
import app.tuning.presets.PresetThree;
import app.tuning.presets.PresetTwo;
import app.ui.contracts.PageListener;
import app.locator.ServiceLocator;

import com.vega.stereo.R;

import java.util.ArrayList;

/**
 * Static helpers for the media notification, disc choice, drawing, hit tests and turntable
 * renderers.
 */
public class MediaNotificationHelper {
    
    /**
     * discs and discSelector must be set before the choose methods run when they have no disc
     * passed in.
     */
    public static ArrayList<VinylItem> discs;
    public static SelectableList<VinylItem> discSelector;
    public static long lastUpdateTime;

    public static void createNotificationChannel(Context context) {
        try {
            // Notification channels exist only from API 26; older versions post without one.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = 
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Notifications are posted to this id. Changing it creates a new channel and
                // leaves the old one in system settings.
                String id = "com.syterel.vinylage.media.service";
                String name = context.getString(R.string.notification_channel_title);

                // Low importance posts without sound.
                NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);

                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                // Has no visible effect while lights are disabled just above.
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            AntiquityLog.logException("MediaNotificationHelper", e);
        }
    }

    /**
     * Picks the disc in this order: the disc passed in, the saved disc, then the selector's last
     * item when randomizing or the first disc otherwise. Returns null when all of these are
     * absent.
     */
    public static VinylItem chooseDisc(VinylItem showcaseDisc) {
        VinylItem mediaDisc = showcaseDisc;

        boolean randomize = UserSettings.isRandomizeVinyl();

        if (mediaDisc == null)
        {
            mediaDisc = getSavedDisc();

            if (mediaDisc == null)
            {
                if (randomize)
                {
                    mediaDisc = discSelector.getLastSelectedItem();
                } else if (discs.size() > 0)
                {
                    mediaDisc = discs.get(0);
                }
            }

            if (mediaDisc != null)
            {
                // The chosen disc becomes the selector's selection, so later calls agree with it.
                discSelector.selectItem(mediaDisc.id);
            }
        } else if (randomize)
        {
            boolean preferOrdinary = UserSettings.isPreferOrdinaryVinyl();

            // With ordinary vinyl preferred, a passed disc with an id above 3 is replaced by the
            // first disc. Otherwise the selector's last item is used. An empty discs list makes
            // get(0) throw.
            if (preferOrdinary && mediaDisc.id > 3)
            {
                mediaDisc = discs.get(0);
            } else
            {
                mediaDisc = discSelector.getLastSelectedItem();
            }
        }

        return mediaDisc;
    }

    /**
     * The saved id is read from preferences once, default 0, and cached after that. Returns null
     * when discs is null or no id matches.
     */
    public static VinylItem getSavedDisc() {
        VinylItem result = null;

        if (discs != null)
        {
            if (!SettingsCache.vinylDiscIdLoaded)
            {
                SettingsCache.vinylDiscId = SettingsCache.preferences.getInt("VinylDiscId", 0);
                SettingsCache.vinylDiscIdLoaded = true;
            }
            int savedDiscId = SettingsCache.vinylDiscId;

            for (VinylItem vinyl : discs)
            {
                if (vinyl.id == savedDiscId) {
                    result = vinyl;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same choice as chooseDisc, but takes the selector's first selected item instead of the last.
     */
    public static VinylItem chooseDiscFallback(VinylItem showcaseDisc) {
        VinylItem mediaDisc = showcaseDisc;

        boolean randomize = UserSettings.isRandomizeVinyl();

        if (mediaDisc == null)
        {
            mediaDisc = getSavedDisc();

            if (mediaDisc == null)
            {
                if (randomize)
                {
                    mediaDisc = discSelector.getFirstSelectedItem();
                } else if (discs.size() > 0)
                {
                    mediaDisc = discs.get(0);
                }
            }

             if (mediaDisc != null)
            {
                discSelector.selectItem(mediaDisc.id);
            }
        } else if (randomize)
        {
            boolean preferOrdinary = UserSettings.isPreferOrdinaryVinyl();

            if (preferOrdinary && mediaDisc.id > 3)
            {
                mediaDisc = discs.get(0);
            } else
            {
                mediaDisc = discSelector.getFirstSelectedItem();
            }
        }

        return mediaDisc;
    }

    /**
     * Returns null when no PageListener is registered. A registered listener must be a
     * FragmentPlayerBase, or the cast throws.
     */
    public static Song getPlayer() {
        Song result = null;

        PageListener pageListener = 
                ServiceLocator.get(PageListener.class);
        if (pageListener != null)
        {
            FragmentPlayerBase activePage = 
                    (FragmentPlayerBase) pageListener;
            result = activePage.currentSong;
        }
        return result;
    }

    /**
     * Loads a square image of targetSize on each side without caching it.
     */
    public static Bitmap loadArtwork(Song song, int targetSize) {
        Bitmap artwork = ArtworkLoader.loadArtwork(
                song, targetSize, targetSize, CacheSize.Uncached);
        return artwork;
    }

    public static void drawResource(Resources resources, Canvas canvas, int markResId, Rect rect) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, markResId);
        drawBitmap(canvas, bitmap, rect);
    }

    /**
     * The bitmap is recycled after drawing, so callers must not use it again. A null bitmap draws
     * nothing.
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect rect) {
        if (bitmap != null)
        {
            canvas.drawBitmap(bitmap, null, rect, AppUtils.getSharedPaint());
            bitmap.recycle();
        }
    }

    /**
     * Edges are inclusive and size is half the side. Example: size 5 around (10, 10) covers 5 to
     * 15 on both axes.
     */
    public static boolean isInSquare(int centerX, int centerY, int size, int x, int y) {
        return (x >= centerX - size && x <= centerX + size && y >= centerY - size && y <= centerY + size);
    }

    /**
     * Edges are inclusive. Example: width 10 from x 0 accepts x from 0 to 10.
     */
    public static boolean isInRect(
            int upperLeftCornerX, int upperLeftCornerY, int areaWidth, int areaHeight, int x, int y) {
        return (x >= upperLeftCornerX && x <= upperLeftCornerX + areaWidth 
                && y >= upperLeftCornerY && y <= upperLeftCornerY + areaHeight);
    }

    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public static TurntableView2 createRenderer(
            Context context, 
            TurntableModel model, 
            VinylItem vinyl, 
            ModelEntry vinylLabel) {
        // Stays null for any ordinal without a case, and null is then returned.
        TurntablePainterBase result = null;

        // The renderer is chosen by the model's position in its enum
        switch (model.ordinal())
        {
            // Cases follow enum ordinals, not numeric order. Reordering or inserting
            // TurntableModel constants changes which skin and knob preset each model gets.
            case 0:
                Sl1200TurntableSkin sl1200DM = new Sl1200TurntableSkin();
                sl1200DM.attach(context, new KnobSpecI(), model, vinyl, vinylLabel);
                result = sl1200DM;
                break;
            case 2:
                TtxusbTurntableSkin ttUSB = new TtxusbTurntableSkin();
                ttUSB.attach(context, new KnobSpecE(), model, vinyl, vinylLabel);
                result = ttUSB;
                break;
            case 5:
                Pdx3kSkin dual3k = new Pdx3kSkin();
                dual3k.attach(context, new PresetTwo(), model, vinyl, vinylLabel);
                result = dual3k;
                break;
            case 3:
                Psx2Skin psx2Turntable = new Psx2Skin();
                psx2Turntable.attach(context, new KnobSpecG(), model, vinyl, vinylLabel);
                result = psx2Turntable;
                break;
            case 6:
                VinylTurntable alphaTurntable = new VinylTurntable();
                alphaTurntable.attach(context, new KnobSpecA(), model, vinyl, vinylLabel);
                result = alphaTurntable;
                break;
            case 1:
                Palmer25Skin palmer = new Palmer25Skin();
                palmer.attach(context, new KnobSpecF(), model, vinyl, vinylLabel);
                result = palmer;
                break;
            case 8:
                ChampTurntable champTurntable = new ChampTurntable();
                champTurntable.attach(context, new KnobSpecB(), model, vinyl, vinylLabel);
                result = champTurntable;
                break;
            case 4:
                Qla95Skin qla95Turntable = new Qla95Skin();
                qla95Turntable.attach(context, new PresetThree(), model, vinyl, vinylLabel);
                result = qla95Turntable;
                break;
            case 9:
                TurntablePrimePainter prime = new TurntablePrimePainter();
                prime.attach(context, new PresetOne(), model, vinyl, vinylLabel);
                result = prime;
                break;
            case 10:
                T92TurntableSkin tt72Turntable = new T92TurntableSkin();
                tt72Turntable.attach(context, new KnobSpecH(), model, vinyl, vinylLabel);
                result = tt72Turntable;
                break;
            case 7:
                Qlf4TurntableSkin qlf4Turntable = new Qlf4TurntableSkin();
                qlf4Turntable.attach(context, new KnobSpecD(), model, vinyl, vinylLabel);
                result = qlf4Turntable;
                break;
            default:
                break;
        }

        return result;
    }

    public static boolean isInCircle(int centerX, int centerY, int radius, int x, int y) {
        boolean result = false;

        // The square test rejects far points before the distance is computed.
        if (isInSquare(centerX, centerY, radius, x, y))
        {
            // The squares are summed as long. Example: radius 5 and offset (3, 4) give 9 + 16 =
            // 25, which counts as inside.
            long dx = centerX - x;
            long dy = centerY - y;
            result = (dy * dy + dx * dx <= radius * radius);
        }

        return result;
    }
}
