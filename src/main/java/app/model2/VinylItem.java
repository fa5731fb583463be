package app.model2;

import app.model.ByteValue;
import app.turntable.options.LabelColoring;
import app.turntable.options.RecordSize;
import app.turntable.options.SpeedRpm;

public class VinylItem extends ByteValue
{
    public int diameter;
    public LabelColoring labelColoring;
    public RecordSize recordSize;
    public SpeedRpm speed;
    public int grooveCount;
    public int trackCount;
    public int volume;
    public int pitch;

    public VinylItem()
    {

    }

    /**
     * Every field is set here; value is passed to ByteValue.
     */
    public VinylItem(byte value, int diameter, LabelColoring labelColoring, RecordSize recordSize, SpeedRpm speed, int grooveCount, int trackCount, int volume, int pitch)
    {
        super(value);

        this.diameter = diameter;
        this.labelColoring = labelColoring;
        this.recordSize = recordSize;
        this.speed = speed;
        this.grooveCount = grooveCount;
        this.trackCount = trackCount;
        this.volume = volume;
        this.pitch = pitch;
    }

    /**
     * Copies each field, including the inherited value. Any new field must be added here too, or
     * copies lose it.
     */
    @Override
    public VinylItem clone()
    {
        VinylItem o = new VinylItem();

        o.value = this.value;
        o.diameter = this.diameter;
        o.labelColoring = this.labelColoring;
        o.recordSize = this.recordSize;
        o.speed = this.speed;
        o.grooveCount = this.grooveCount;
        o.trackCount = this.trackCount;
        o.volume = this.volume;
        o.pitch = this.pitch;

        return o;
    }
}
