package app.model2;

import app.turntable.options.DesignEra;

public class ModelEntry
{
    public int xPosition;
    public int yPosition;

    public DesignEra era;

    public int width;
    public int height;

    public int rotation;
    public boolean selected;
    public int zOrder;

    /**
     * Regions stay null unless assigned; the constructor never sets them.
     */
    public Region headshellRegion;
    public Region baseRegion;
    public Region labelRegion;
    public Region vinylRegion;

    /**
     * Matched against the stored active label id in VinylCatalog; widening to int keeps its sign.
     */
    public byte itemType;

    public ModelEntry()
    {

    }

    public ModelEntry(byte itemType, int x, int y, DesignEra era, int w, int h, int rotation, boolean selected, int zOrder)
    {
        this.itemType = itemType;

        this.xPosition = x;
        this.yPosition = y;

        this.era = era;

        this.width = w;
        this.height = h;

        this.rotation = rotation;
        this.selected = selected;

        this.zOrder = zOrder;
    }

    @Override
    public ModelEntry clone()
    {
        ModelEntry o = new ModelEntry();

        o.itemType = this.itemType;

        o.xPosition = this.xPosition;
        o.yPosition = this.yPosition;

        o.era = this.era;

        o.width = this.width;
        o.height = this.height;

        o.rotation = this.rotation;
        o.selected = this.selected;

        o.zOrder = this.zOrder;

        // Regions are cloned, so edits to a copy's regions or bounds leave this entry untouched.
        // Null regions stay null.
        o.headshellRegion = this.headshellRegion != null ? this.headshellRegion.clone() : null;
        o.baseRegion = this.baseRegion != null ? this.baseRegion.clone() : null;
        o.labelRegion = this.labelRegion != null ? this.labelRegion.clone() : null;
        o.vinylRegion = this.vinylRegion != null ? this.vinylRegion.clone() : null;

        return o;
    }
}
