/*
 * Playlist row holder that adds the play-twice icon to the four labels, image, button and radio
 * button found by its superclasses; dispose drops the icon first, then the inherited references.
 */
package app.playlist.adapter;

import android.view.View;
import android.widget.ImageView;

import app.playlist.holder.FourLabelHolder;
import app.resources.ViewIds;

public class PlaylistViewHolder extends FourLabelHolder {
    public ImageView playTwiceIcon;

    public PlaylistViewHolder(View view) {
        super(view);

        // Null when the layout has no such view, which is why the adapter null-checks
        // playTwiceIcon.
        playTwiceIcon = (ImageView) view.findViewById(ViewIds.imagePlayTwice);
    }

    @Override
    public void dispose() {
        playTwiceIcon = null;

        super.dispose();
    }
}
