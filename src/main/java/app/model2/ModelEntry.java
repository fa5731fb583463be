/*
 * Describes one record-label design: resource ids for its name, description, preview, background,
 * overlay and mask, its design era, and four text regions for artist, album, title and year.
 * labelId identifies the design, and VinylCatalog matches it against the stored setting. clone()
 * duplicates each Region, so changing the copy's regions leaves the original untouched.
 */
package app.model2;

import app.turntable.options.DesignEra;

public class ModelEntry
{
    public int nameResId;
    public int descriptionResId;

    public DesignEra era;

    public int previewResId;
    public int backgroundResId;

    public int overlayResId;
    public boolean coverAsBackground;
    public int maskResId;

    public Region artistRegion;
    public Region albumRegion;
    public Region titleRegion;
    public Region yearRegion;

    /**
     * Byte id, so values run from -128 to 127; VinylCatalog widens it to int when comparing it
     * with the stored setting.
     */
    public byte labelId;

    public ModelEntry()
    {

    }

    /**
     * Regions are not parameters here and stay null until they are assigned.
     */
    public ModelEntry(byte labelId, int nameResId, int descriptionResId, DesignEra era, int previewResId, int backgroundResId, int overlayResId, boolean coverAsBackground, int maskResId)
    {
        this.labelId = labelId;

        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;

        this.era = era;

        this.previewResId = previewResId;
        this.backgroundResId = backgroundResId;

        this.overlayResId = overlayResId;
        this.coverAsBackground = coverAsBackground;

        this.maskResId = maskResId;
    }

    @Override
    public ModelEntry clone()
    {
        ModelEntry o = new ModelEntry();

        o.labelId = this.labelId;

        o.nameResId = this.nameResId;
        o.descriptionResId = this.descriptionResId;

        o.era = this.era;

        o.previewResId = this.previewResId;
        o.backgroundResId = this.backgroundResId;

        o.overlayResId = this.overlayResId;
        o.coverAsBackground = this.coverAsBackground;

        o.maskResId = this.maskResId;

        o.artistRegion = this.artistRegion != null ? this.artistRegion.clone() : null;
        o.albumRegion = this.albumRegion != null ? this.albumRegion.clone() : null;
        o.titleRegion = this.titleRegion != null ? this.titleRegion.clone() : null;
        o.yearRegion = this.yearRegion != null ? this.yearRegion.clone() : null;

        return o;
    }
}
