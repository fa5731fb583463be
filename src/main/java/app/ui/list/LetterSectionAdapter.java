/*
 * Shows each section letter from LetterIndexAdapter as its own list row, inflating
 * list_item_letter and keeping a LetterViewHolder in the view tag. The position indexes
 * sectionLetters directly, because the inherited constructor adds those same letters, in the same
 * order, as the adapter's entries.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.contract.Disposable;
import app.contract.Named;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;

public class LetterSectionAdapter extends LetterIndexAdapter {

    public LetterSectionAdapter(Context context, int textViewResourceId, ArrayList<? extends Named> items) {
        super(context, textViewResourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LetterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.list_item_letter, parent, false);
            holder = new LetterViewHolder(convertView, null);
            convertView.setTag(holder);
        } else {
            holder = (LetterViewHolder) convertView.getTag();
        }

        String name = null;
        String[] sectionLetters = this.sectionLetters;
        // A position outside the letter array leaves the label with whatever text the recycled row
        // already had.
        if (sectionLetters != null && position >= 0 && position < sectionLetters.length)
            name = sectionLetters[position];
        if (name != null)
            holder.label.setText(name);

        return convertView;
    }

    /**
     * Holds the row's letter TextView, and dispose drops that reference.
     */
    public static class LetterViewHolder implements Disposable {

        public TextView label;

        public LetterViewHolder(View view, PlaceholderHolder placeHolder) {
            label = (TextView) view.findViewById(ViewIds.letter);
        }

        @Override
        public void dispose() {
            label = null;
        }
    }
}
