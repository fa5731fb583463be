package app.music.views.utils.lookup;

import android.view.View;
import android.view.ViewParent;

/**
 * Finds a view by id in the nearest ancestor of a view that holds it.
 */
public final class ViewLookup {

    /**
     * Searches the view itself, then each ancestor in turn up to the root; null when no view has
     * the id.
     */
    public static View find(View view, int viewId) {
        View result = view.findViewById(viewId);
        ViewParent parent = view.getParent();
        while (result == null && parent instanceof View) {
            result = ((View) parent).findViewById(viewId);
            parent = parent.getParent();
        }
        return result;
    }
}
