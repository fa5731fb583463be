/*
 * Adds a third label, found by id, to the base holder's views; dispose nulls it, then releases the
 * base references and image task.
 */
package app.playlist.holder;

import android.view.View;
import android.widget.TextView;

import app.resources.ViewIds;

public class ThreeLabelHolder extends BaseViewHolder {
    public TextView labelThird;

    public ThreeLabelHolder(View view) {
        super(view);

        labelThird = (TextView) view.findViewById(ViewIds.labelThird);
    }

    @Override
    public void dispose() {
        labelThird = null;

        super.dispose();
    }
}
