/*
 * Extends the three-label holder with a fourth label found by id; dispose clears it before the
 * inherited references are released.
 */
package app.playlist.holder;

import android.view.View;
import android.widget.TextView;

import app.resources.ViewIds;

public class FourLabelHolder extends ThreeLabelHolder {
    public TextView labelForth;

    public FourLabelHolder(View view) {
        super(view);

        labelForth = (TextView) view.findViewById(ViewIds.labelForth);
    }

    @Override
    public void dispose() {
        labelForth = null;

        super.dispose();
    }
}
