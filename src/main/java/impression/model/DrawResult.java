/*
 * Pairs a Song with a thumbnail bitmap in public fields set by the constructor.
 */
package impression.model;

import android.graphics.Bitmap;

import app.model.Song;

public class DrawResult {

    public DrawResult(Song info, Bitmap thumbnail) {
        this.info = info;
        this.thumbnail = thumbnail;
    }

    public Song info;
    public Bitmap thumbnail;
}
