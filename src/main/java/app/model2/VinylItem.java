/*
 * Record catalog entry extending ByteValue for its byte id. It adds a name resource, a label
 * coloring, a record size, a speed, and resource ids for the disc, movable, shine and preview
 * images.
 */
package app.model2;

import app.model.ByteValue;
import app.turntable.options.LabelColoring;
import app.turntable.options.RecordSize;
import app.turntable.options.SpeedRpm;

public class VinylItem extends ByteValue
{
    public int nameResId;
    public LabelColoring labelColoring;
    public RecordSize recordSize;
    public SpeedRpm speed;
    public int discResId;
    public int movableResId;
    public int shineResId;
    public int previewResId;

    public VinylItem()
    {

    }

    /**
     * Passes value to the ByteValue constructor; every other field comes straight from the
     * arguments.
     */
    public VinylItem(byte value, int nameResId, LabelColoring labelColoring, RecordSize recordSize, SpeedRpm speed, int discResId, int movableResId, int shineResId, int previewResId)
    {
        super(value);

        this.nameResId = nameResId;
        this.labelColoring = labelColoring;
        this.recordSize = recordSize;
        this.speed = speed;
        this.discResId = discResId;
        this.movableResId = movableResId;
        this.shineResId = shineResId;
        this.previewResId = previewResId;
    }

    @Override
    public VinylItem clone()
    {
        // Field-by-field copy starting from the no-argument constructor; value is assigned
        // directly rather than through ByteValue's constructor.
        VinylItem o = new VinylItem();

        o.value = this.value;
        o.nameResId = this.nameResId;
        o.labelColoring = this.labelColoring;
        o.recordSize = this.recordSize;
        o.speed = this.speed;
        o.discResId = this.discResId;
        o.movableResId = this.movableResId;
        o.shineResId = this.shineResId;
        o.previewResId = this.previewResId;

        return o;
    }
}
