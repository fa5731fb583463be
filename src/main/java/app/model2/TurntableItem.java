/*
 * Turntable catalog entry extending ByteValue, whose value field carries its byte id. It adds
 * brand and model ids, model and style enums, weight, size, price, scale and a locked flag.
 * clone() copies every field, and the enums are shared by reference.
 */
package app.model2;

import app.model.ByteValue;
import app.turntable.options.TurntableModel;
import app.turntable.options.TurntableStyle;

public class TurntableItem extends ByteValue
{
    public int brandId;
    public int modelId;
    public TurntableModel model;
    public TurntableStyle style;
    public int weight;
    public short size;
    public int price;
    public float scale;
    public boolean locked;

    public TurntableItem()
    {

    }

    /**
     * scale and locked are not set here, so they start as 0 and false.
     */
    public TurntableItem(byte value, int brandId, int modelId, TurntableModel model, TurntableStyle style, int weight, int size, int price)
    {
        super(value);

        this.brandId = brandId;
        this.modelId = modelId;
        this.model = model;
        this.style = style;
        this.weight = weight;
        // Narrowed to short, so sizes above 32767 wrap around, e.g. 40000 becomes -25536.
        this.size = (short)size;
        this.price = price;
    }

    @Override
    public TurntableItem clone()
    {
        TurntableItem o = new TurntableItem();

        o.value = this.value;
        o.brandId = this.brandId;
        o.modelId = this.modelId;
        o.model = this.model;
        o.style = this.style;
        o.weight = this.weight;
        o.size = this.size;
        o.price = this.price;
        o.scale = this.scale;
        o.locked = this.locked;

        return o;
    }
}
