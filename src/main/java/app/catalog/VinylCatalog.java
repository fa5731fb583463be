/*
 * Holds the shared list of label designs and a selectable view of it, and picks which label a
 * record shows. initialize() builds both from the templates and must run before the resolve
 * methods, which use labels and labelCache directly. findActiveLabel finds the label whose id is
 * stored in preferences. The resolve methods go from a passed label to that stored one, then to
 * the cache selection or the first entry. Java monitors are reentrant, so the resolve methods can
 * call findActiveLabel while already holding lock.
 */
package app.catalog;

import app.common.adapter.AppUtils;
import app.common.adapter.SelectableList;
import app.model2.ModelEntry;
import app.settings2.SettingsCache;
import app.settings2.UserSettings;

import com.syterel.vinylage.App;

import java.util.ArrayList;

public class VinylCatalog
{
    public static final Object lock = new Object();

    public static ArrayList<ModelEntry>    labels = null;
    public static SelectableList<ModelEntry> labelCache = null;

    // ------------------------------------------------------------------
    //
    // initialize.
    //
    // ------------------------------------------------------------------
    public static void initialize()
    {
        synchronized (lock)
        {
            App.getContext();

            labels = AppUtils.createLabelTemplates();

            labelCache = new SelectableList<ModelEntry>();
            labelCache.items = labels;
            labelCache.selection.reset(labelCache.items.size());
        }
    }

    public static ArrayList<ModelEntry> getLabels() {
        return labels;
    }

    public static ModelEntry resolveLabelSafe(ModelEntry label)
    {
        synchronized (lock)
        {
            boolean randomizeLabels = UserSettings.isRandomizeLabels();

            if (label == null)
            {
                label = findActiveLabel();

                if (label == null)
                {
                    // With no stored match, this is the cache's first selected item when labels
                    // are randomized, otherwise the first template, or null for an empty list; the
                    // chosen label is then marked selected in the cache.
                    label = randomizeLabels ?
                            labelCache.getFirstSelectedItem() : (labels.size() > 0 ? labels.get(0) : null);
                }

                if  (label != null) labelCache.selectItem(label.labelId);
            }
            else if (randomizeLabels) label = labelCache.getFirstSelectedItem();

            return label;
        }
    }

    // ------------------------------------------------------------------
    //
    // findActiveLabel.
    //
    // ------------------------------------------------------------------
    public static ModelEntry findActiveLabel()
    {
        synchronized (lock)
        {
            if (labels == null) return null;

            // The stored label id is read once and then kept in the cache
            if (!SettingsCache.vinylLabelIdLoaded)
            {
                // A missing key gives 0, so a label with id 0, if one exists, becomes the active
                // one.
                SettingsCache.vinylLabelId = SettingsCache.preferences.getInt("VinylLabelId", 0);
                SettingsCache.vinylLabelIdLoaded = true;
            }

            int activeLabelId = SettingsCache.vinylLabelId;

            for (ModelEntry label : labels)
            {
                // The byte id is widened to int for the compare, e.g. a stored 3 matches the entry
                // whose labelId is 3; if nothing matches, the method returns null.
                if (label.labelId == activeLabelId) return label;
            }
        }

        return null;
    }

    /**
     * Same steps as resolveLabelSafe, except that randomized labels come from the cache's last
     * selected item rather than the first; a passed label is kept only when randomization is off.
     */
    public static ModelEntry resolveLabel(ModelEntry label)
    {
        synchronized (lock)
        {
            boolean randomizeLabels = UserSettings.isRandomizeLabels();

            if (label == null)
            {
                label = findActiveLabel();

                if (label == null)
                {
                    label = randomizeLabels ?
                            labelCache.getLastSelectedItem() : (labels.size() > 0 ? labels.get(0) : null);
                }

                if (label != null) labelCache.selectItem(label.labelId);
            }
            else
            {
                if (randomizeLabels) label = labelCache.getLastSelectedItem();
            }

            return label;
        }
    }

}
