/*
 * Caps a linked list of integers at eight entries by trimming from the tail after offer and push.
 */
package app.audio;

import java.util.LinkedList;

/**
 * A list of integers that keeps at most eight entries.
 */
public class BoundedIntQueue extends LinkedList<Integer> {

    @Override
    public boolean offer(Integer object) {
        
        final boolean success = super.offer(object);
        final int size = size();

        // offer appends at the tail, so when eight are already held the trim removes the value
        // just offered.
        if (size > 8) {
            for (int i = size - 1; i >= 8; --i) {
                remove(i);
            }
        }

        return success;
    }

    @Override
    public void push(Integer object) {
        super.push(object);
        trimToLimit();
    }

    public final void trimToLimit() {
        final int size = size();

        if (size > 8) {
            for (int i = size - 1; i >= 8; --i) {
                remove(i);
            }
        }
    }
    
}
