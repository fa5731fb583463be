/*
 * Lays out and hit-tests a turntable skin on screen by scaling the skin's design-space
 * measurements from a KnobParams spec to the space available. The expected call order is attach
 * (stores the spec and creates the label renderer and tonearm drawer), then updateSize (computes
 * the scale, deck offset, platter geometry and tonearm geometry), then setup and draw. Platter
 * positions are kept relative to the deck, while tonearm origins already include deckX and deckY,
 * so hit tests add the deck offset only to the platter values. The static rotation is shared by
 * every instance and advanced by draw. refresh rebuilds bitmaps through the subclass and logs any
 * exception instead of throwing it.
 */
package app.turntable.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import app.catalog.MediaNotificationHelper;
import app.common.adapter.AppUtils;
import app.listener.Observer;
import app.model.Song;
import app.model2.ModelEntry;
import app.model2.VinylItem;
import app.music.AntiquityLog;
import app.settings2.UserSettings;
import app.view.turntable.TurntableTicker;
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.RecordSize;
import app.turntable.options.SwitchState;
import app.turntable.options.TurntableModel;
import app.tuning.presets.KnobDrawer;
import app.tuning.presets.KnobParams;
import app.tuning.presets.KnobSpec;
import app.types.PlaybackCommand;

public class TurntableBase implements TurntableView2, Observer {
    public static float rotation;
    public LabelRenderer labelRenderer;
    public ModelEntry labelInfo;
    public int vinylDiameter;
    public TurntableTicker animator;
    public int deckX;
    public int deckY;
    public int height;
    public int width;
    public Context context;
    public Song song;

    public int platterSize;
    public int labelDiameter;
    public KnobDrawer tonearmModel;
    public int backgroundWidth;
    public int backgroundHeight;

    public int platterCenterX;
    public int platterCenterY;

    public double scale;

    public VinylItem settings;
    public int platterY;
    public KnobParams spec;
    public int platterX;

    /**
     * Only the image bounds are decoded, so no pixel memory is allocated. The bounds are reduced
     * by the texture tier, and the larger of the two ratios is returned so the image covers both
     * background dimensions. Example: a 2000x1500 image at tier ordinal 1 becomes 1400x1050; with
     * a 700x600 background this gives max(0.5, 0.571) = 0.571. The result is 1.0 when there is no
     * spec, no background resource, or no usable size.
     */
    public float computeBitmapScale() {
        KnobParams appearance = spec;

        if (appearance == null || appearance.backgroundResId() == -1) {
            return 1.0F;
        }

        Resources resources = context.getResources();
        int resId = spec.backgroundResId();
        Rect temp = new Rect(0, 0, 0, 0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(resources, resId, options);

        final int width = options.outWidth;
        // The decoder leaves outWidth at -1 when the resource cannot be read; temp then stays
        // empty and the next check returns 1.0.
        if (width != -1) {
            temp.set(0, 0, width, options.outHeight);
        }

        if (temp.width() > 0 && temp.height() > 0) {
            temp.set(0, 0, (int) scaleForTier(temp.width()), (int) scaleForTier(temp.height()));
        } else {
            return 1.0F;
        }

        return Math.max((float)backgroundWidth / (float)temp.width(), (float)backgroundHeight / (float)temp.height());
    }

    /**
     * This must run before updateSize, because it sets spec and tonearmModel, which updateSize
     * reads. It must also run before setup, which needs context. The instance is registered in the
     * static AppUtils.coverChangeListener slot, so only one instance is registered at a time.
     */
    public void attach(Context context, KnobParams spec, TurntableModel skinType, VinylItem val, ModelEntry labelInfo) {

        this.context = context;

        this.settings = val;

        this.labelInfo = labelInfo;
        this.spec = spec;

        labelRenderer = new LabelRenderer();
        tonearmModel = new KnobDrawer(spec);
        AppUtils.coverChangeListener = this;
    }

    @Override
    public void dispose() {
        AppUtils.coverChangeListener = null;

        if (labelRenderer != null) {
            AppUtils.recycleBitmap(labelRenderer.labelBitmap);
            labelRenderer = null;
        }

        if (tonearmModel != null) {
            tonearmModel.recycle();
            tonearmModel = null;
        }
    }

    @Override
    public void updateSize(int availableWidth, int availableHeight, Alignment alignment) {
        this.updateDimensions(availableWidth, availableHeight);

        if (spec != null) {
            double factor = spec.backgroundX();
            deckX = (int) Math.round(factor * scale);
            factor = spec.backgroundY();
            deckY = (int) Math.round(factor * scale);

            // Any width left over when the height limited the scale is split evenly. Example: 1080
            // available and width 900 move deckX by 90.
            if (width < availableWidth) {
                deckX += (availableWidth - width) / 2;
            }

            // Center splits the vertical slack, Bottom moves the deck down by all of it, and any
            // other alignment keeps the deck at the top offset.
            if (height < availableHeight) {
                if (alignment == Alignment.Center) {
                    deckY += (availableHeight - height) / 2;
                } else if (alignment == Alignment.Bottom) {
                    deckY += availableHeight - height;
                }
            }

            factor = spec.platterSize();
            platterSize = (int) Math.round(factor * scale);

            factor = spec.platterX();

            platterX = (int) Math.round(factor * scale);

            factor = spec.platterY();
            platterY = (int) Math.round(factor * scale);

            // The center is rounded once from the unrounded products. Example: platterX 500 and
            // platterSize 2000 at scale 0.4 give 200 + 400 = 600.
            factor = spec.platterX() * scale + spec.platterSize() * scale / 2.0;
            platterCenterX = (int) Math.round(factor);

            factor = spec.platterY() * scale + spec.platterSize() * scale / 2.0;
            platterCenterY = (int) Math.round(factor);

            ((KnobSpec) spec).defaultY();

            // The product is rounded to give the vinyl diameter; at scale 0.4 this is 2980 × 0.4 =
            // 1192.
            factor = 2900 + 80;
            factor *= scale;
            vinylDiameter = (int) Math.round(factor);

            // Without a tonearm drawer, labelDiameter and every tonearm field keep their earlier
            // values.
            if (tonearmModel == null) {
                return;
            }

            factor = ((KnobSpec) tonearmModel.spec).dragRange(settings);
            labelDiameter = (int) Math.round(factor * scale);

            factor = scale;

            tonearmModel.width = (int)Math.round(factor * tonearmModel.spec.armWidth());
            tonearmModel.height = (int)Math.round(factor * tonearmModel.spec.armHeight());

            tonearmModel.originX = deckX +  (int)Math.round(factor * tonearmModel.spec.armBaseX());
            tonearmModel.originY = deckY + (int)Math.round(factor * tonearmModel.spec.armBaseY());

            tonearmModel.pivotX = (int)Math.round(factor * tonearmModel.spec.armPivotX());
            tonearmModel.pivotY = (int)Math.round(factor * tonearmModel.spec.armPivotY());

            tonearmModel.baseHitSize = (int)Math.round(factor * tonearmModel.spec.armBaseHitSize());
            tonearmModel.indicatorWidth = (int)Math.round(factor * tonearmModel.spec.armForegroundWidth());
            tonearmModel.indicatorHeight = (int)Math.round(factor * tonearmModel.spec.armForegroundHeight());

            tonearmModel.pointerX = deckX +  (int)Math.round(factor * tonearmModel.spec.armForegroundX());
            tonearmModel.pointerY = deckY + (int)Math.round(factor * tonearmModel.spec.armForegroundY());

            tonearmModel.ringWidth = (int)Math.round(factor * tonearmModel.spec.liftWidth());
            tonearmModel.ringHeight = (int)Math.round(factor * tonearmModel.spec.liftHeight());

            tonearmModel.ringX = deckX +  (int)Math.round(factor * tonearmModel.spec.liftX());
            tonearmModel.ringY = deckY + (int)Math.round(factor * tonearmModel.spec.liftY());

            tonearmModel.armLength = (int)Math.round(factor * tonearmModel.spec.armLength());
            tonearmModel.headshellHitRadius = (int)Math.round(factor * tonearmModel.spec.headshellHitRadius());

            // The angle limits depend on the record size. Without settings they keep whatever they
            // held before.
            if (settings != null) {
                tonearmModel.minAngle = ((KnobSpec) tonearmModel.spec).lowerAngle(settings.recordSize);
                tonearmModel.maxAngle = ((KnobSpec) tonearmModel.spec).upperAngle(settings.recordSize);
            }
        }
    }

    /**
     * Returns without drawing when the renderer has been disposed or there are no vinyl settings.
     * Example: scale 0.4 on a Single7 record passes about 0.3366 as the relative label size.
     */
    public void drawLabel(Resources resources, VinylItem val, ModelEntry model, Song coverArt, double scale, int diameter) {

        if (labelRenderer == null || val == null) {
            return;
        }

        double labelRelativeSize = scale;

        // 7" singles get a smaller label
        if (val.recordSize == RecordSize.Single7) {
            labelRelativeSize *= 0.8415841584158416;
        }

        labelRenderer.updateLabel(resources, diameter, labelRelativeSize, model, coverArt);
    }

    /**
     * Texture-quality ordinals 0, 1 and 2 map to 0.5, 0.7 and 0.85; any other ordinal keeps the
     * full size. Example: 2000 at ordinal 1 gives 1400.
     */
    public final float scaleForTier(float value) {
        float scale;
        switch (UserSettings.getTextureQuality().ordinal()) {
            case 0:
                scale = 0.5f;
                break;
            case 1:
                scale = 0.7f;
                break;
            case 2:
                scale = 0.85f;
                break;
            default:
                scale = 1.0f;
                break;
        }

        return value * scale;
    }

    public float tonearmAngleAt(int x, int y) {
        if (tonearmModel != null) {
            return tonearmModel.valueAngle(x, y, settings);
        }
        return 0.0F;
    }

    /**
     * The arguments are passed unchanged to KnobDrawer.loadBitmaps. Nothing happens after dispose.
     */
    public void setTonearmBounds(int resId, int foreground, int minValue, int maxValue, int stepValue) {
        if (this.tonearmModel == null) {
            return;
        }
        this.tonearmModel.loadBitmaps(context, resId, foreground, minValue, maxValue, stepValue);
    }

    @Override
    public HighlightPart hitTest(int x, int y) {
        HighlightPart result = HighlightPart.None;

        if (tonearmModel != null) {
            // The hit square is built from half of baseHitSize around the tonearm origin, which
            // already includes the deck offset.
            if (MediaNotificationHelper.isInSquare(tonearmModel.originX, tonearmModel.originY, (int)(tonearmModel.baseHitSize/2), x, y)) {
                return HighlightPart.TonearmBase;
            }
        }

        if (MediaNotificationHelper.isInCircle(deckX + platterCenterX, deckY + platterCenterY, labelDiameter / 2, x, y)) {
            result = HighlightPart.Label;
        } else if (x > deckX + platterCenterX && y > deckY + platterCenterY && tonearmModel != null) {
            int originX = tonearmModel.originX;
            int originY = tonearmModel.originY;
            int armLength = tonearmModel.armLength;
            // Headshell position at the end of the arm, rotated by the current arm angle
            float angle = tonearmModel.spec.headshellAngle() + (tonearmModel.currentAngle + 90.0F);
            // With the Canvas y axis pointing down, an angle sum of 0 puts the headshell armLength
            // to the right of the origin, and 90 puts it straight below.
            double xPos = Math.cos(angle * Math.PI / 180.0) * (double) armLength;
            double yPos = Math.sin(angle * Math.PI / 180.0) * (double) armLength;
            Point anchorPoint = new Point((int) xPos + originX, (int) yPos + originY);

            if (MediaNotificationHelper.isInCircle(anchorPoint.x, anchorPoint.y, tonearmModel.headshellHitRadius, x, y)) {
                return HighlightPart.TonearmHeadshell;
            }
        }
        return result;
    }


    /**
     * The atan2 arguments are passed as (dx, dy), so the angle is measured from the downward axis.
     * Adding π moves the result from (-π, π] to (0, 2π] before converting to degrees. Example: a
     * touch directly below the center gives 180, right of it gives 270, and above it gives 360.
     */
    public float touchAngle(int x, int y) {
        return (float) Math.toDegrees(Math.atan2(x - (deckX + platterCenterX), y - (deckY + platterCenterY)) + Math.PI);
    }

    /**
     * The scale first makes deckWidth() fill the available width. If deckHeight() at that scale is
     * taller than the available height, the height limits instead. Example: deckWidth() 2000 and
     * deckHeight() 1500 in 1000x600 give scale 0.5 and height 750, so scale becomes 0.4 and width
     * 800.
     */
    public void updateDimensions(int availableWidth, int availableHeight) {

        if (spec != null) {
            width = availableWidth;
            double base = spec.deckWidth();
            scale = width / base;
            base = spec.deckHeight();
            height = (int) Math.round(base * scale);

            if (height > availableHeight) {
                height = availableHeight;
                scale = (double) height / spec.deckHeight();
                width = (int) Math.round(spec.deckWidth() * scale);
            }
            // The background sizes use the final scale, whichever dimension limited it.
            base = spec.backgroundWidth();

            backgroundWidth = (int) Math.round(base * scale);
            base = spec.backgroundHeight();
            backgroundHeight = (int) Math.round(base * scale);
        }
    }

    @Override
    public void setup(Song coverArt) {
        this.song = coverArt;
    }

    @Override
    public void draw(Canvas canvas, long time, boolean loading, PlaybackCommand command, float angle, float speed, SwitchState podState) {
        rotation += angle;

        if (rotation >= 360.0) {
            rotation -= 360.0;
        } else if (rotation <= -360.0) {
            rotation += 360.0;
        }
    }

    /**
     * Bitmaps are rebuilt before the animator ticks. Any exception is logged under a fixed tag and
     * not passed on to the caller.
     */
    public void refresh() {
        try {
            rebuildBitmaps();

            if (animator != null) {
                animator.tick();
            }
        } catch (Exception e) {
            AntiquityLog.logException("TurntablePainterBase", e);
        }
    }

    public void rebuildBitmaps() {
        throw null;
    }
}
