/*
 * Contract a turntable skin fulfils: setup for a song, updateSize for layout, hitTest mapping a
 * point to a highlighted part, and per-frame draw, plus disposal inherited from Disposable.
 */
package app.turntable.skin;

import android.graphics.Canvas;

import app.contract.Disposable;
import app.model.Song;
import app.types.PlaybackCommand;
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.SwitchState;

public interface TurntableView2 extends Disposable {

    void setup(Song song);

    void updateSize(int width, int height, Alignment alignment);

    HighlightPart hitTest(int x, int y);

    void draw(Canvas canvas, long time, boolean isSeeking, PlaybackCommand pbCommand, float rotation, float tonearmAngle, SwitchState tonearmSwitch);
}
