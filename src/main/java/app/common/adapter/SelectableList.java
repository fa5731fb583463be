/*
 * Holds a list of items together with a ShuffledIndexSource whose order list holds item indices.
 * selectItem moves the source's position to the first place in that order holding the given index.
 * The two getters ask the source for its next or previous index and return the item stored there.
 * dispose clears and drops the order list, the source and the items, after which both getters
 * return null because items is null.
 */
package app.common.adapter;

import app.music.shuffle.ShuffledIndexSource;
import app.contract.Disposable;

import java.util.ArrayList;

public class SelectableList<T> implements Disposable {
    public ArrayList<T> items;
    public ShuffledIndexSource selection = new ShuffledIndexSource();

    /**
     * Points the position at the first occurrence of index in the shuffled order. If index is
     * absent, the position is left unchanged.
     */
    public void selectItem(int index) {
        ShuffledIndexSource selection = this.selection;
        for (int i = 0; i < selection.order.size(); i++) {
            if (selection.order.get(i).intValue() == index) {
                selection.position = i;
                break;
            }
        }
    }

    @Override
    public void dispose() {
        ShuffledIndexSource selection = this.selection;
        ArrayList<Integer> indices = selection.order;
        // Clearing before nulling also empties the list for any other holder of the same
        // reference.
        if (indices != null) {
            indices.clear();
            selection.order = null;
        }
        this.selection = null;

        items = null;
    }

    public T getFirstSelectedItem() {
        T s = null;
        if (items != null && items.size() > 0) {
            s = items.get(selection.next());
        }
        return s;
    }

    public T getLastSelectedItem() {
        T s = null;
        if (items != null && items.size() > 0) {
            s = items.get(selection.previous());
        }
        return s;
    }
}
