/*
 * Builds a fast-scroll section index from Named items. The upper-cased first letter of each name
 * maps to the position of the first item that has it. The sorted letters become both the sections
 * and the adapter's own string entries, and getPositionForSection turns a section index back into
 * an item position through that map.
 */
package app.ui.list;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import app.contract.Named;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class LetterIndexAdapter extends ArrayAdapter<String> implements SectionIndexer {

    public String[] sectionLetters;

    /**
     * Keys are upper-cased first letters, and values are indexes into the constructor's items
     * list.
     */
    public HashMap<String, Integer> letterPositions = new HashMap<>();

    public LetterIndexAdapter(Context context, int textViewResourceId, ArrayList<? extends Named> items) {
        super(context, textViewResourceId, new ArrayList<String>());

        // Remember the position of the first item for each initial letter
        int i = 0;
        for (Named item : items) {

            String name = item.getName();
            if (name != null && name.length() >= 1) {

                String key = name.substring(0, 1).toUpperCase();
                if (!letterPositions.containsKey(key))
                    letterPositions.put(key, i);
            }
            // The counter advances for every item, even those with null or empty names, so the
            // stored positions match the original list; for example "apple", "", "banana" gives
            // A→0 and B→2.
            i++;
        }

        Set<String> keys = letterPositions.keySet();
        List<String> list = new ArrayList<>(keys);
        // Sorting uses natural String order, so the example gives sectionLetters [A, B] and
        // section 1 maps to position 2.
        Collections.sort(list);

        sectionLetters = new String[list.size()];
        for (int k = 0; k < list.size(); k++) {
            sectionLetters[k] = list.get(k);
            super.add(sectionLetters[k]);
        }
    }

    @Override
    public int getPositionForSection(int section) {
        if (sectionLetters == null)
            return -1;
        // A section outside the array gives -1.
        if (section >= 0 && section < sectionLetters.length)
            return letterPositions.get(sectionLetters[section]);
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 1;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }
}
