/*
 * Renders an impression into a fixed 1200x630 ARGB bitmap and shares it as a PNG. The source must
 * also be an ImpressionViewFactory, and the view it creates a DialogImpressionDrawer. That drawer
 * gets the caller's title in manual mode, draws all three layers onto the canvas, and is disposed
 * before the file is written. The image is saved in the cache's images folder, exposed through
 * FileProvider with the given authority, and sent with ACTION_SEND; the bitmap is recycled at the
 * end whether or not sharing happened.
 */
package app.impression.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.impression.ImpressionViewFactory;
import impression.drawer.DialogImpressionDrawer;
import impression.model.AdType;
import impression.model.TitleMode;
import impression.source.ImpressionSource;
import impression.source.TitledDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImpressionShareHelper {

    public static void shareImpression(Context context, String authority, ImpressionSource source, AdType adType, String title)
    {
        Bitmap image = Bitmap.createBitmap(1200, 630, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Clears to fully transparent, so areas the drawer leaves untouched stay transparent in
        // the PNG.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        TitledDrawable view = ((ImpressionViewFactory) source).createView(context, adType, width, height);
        DialogImpressionDrawer dialog = (DialogImpressionDrawer)view;

        dialog.setTitle(TitleMode.Manual, title);
        // Mask 7 selects the background and footer, the badge and the overlay together.
        dialog.draw(canvas, (byte)(1 | 2 | 4));

        dialog.dispose();

        // Detaches the bitmap from the canvas so it can be compressed and later recycled on its
        // own.
        canvas.setBitmap(null);

        File path = new File(context.getCacheDir(), "images");
        Uri shareUri = null;

        try {
            path.mkdirs();

            File file = new File(path, "shared.png");

            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();

            shareUri = FileProvider.getUriForFile(context, authority, file);
        }
        catch (IOException e) {
            // On a write failure shareUri stays null, so no intent is sent but the bitmap is still
            // recycled.
            AntiquityLog.logException(ImpressionShareHelper.class.getSimpleName(), e);
        }

        if (shareUri != null)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            // Lets the receiving app read the content URI without holding its own permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/png");

            context.startActivity(shareIntent);
        }

        AppUtils.recycleBitmap(image);
    }
}
