/*
 * Lazily created listener list; add allocates on first use, and remove ignores calls made before
 * then.
 */
package app.debounce;

import java.util.ArrayList;

public abstract class ListenerList<T> {
    public ArrayList<T> items;

    public void add(T item) {
        if (items == null) items = new ArrayList<>();
        items.add(item);
    }

    public void remove(T item) {
        if (items != null)
            items.remove(item);
    }
}
