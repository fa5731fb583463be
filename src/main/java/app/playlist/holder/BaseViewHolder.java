/*
 * Looks up a row's image, two labels, button and radio button by id and keeps the background task
 * loading the row's image. cancelImageLoad stops that task, allowing interruption, and forgets it.
 * dispose calls it before dropping the view references, and subclasses add their labels and chain
 * their dispose to this one.
 */
package app.playlist.holder;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.Disposable;
import app.resources.ViewIds;

import com.syterel.views.Views.CustomImageButton;

public class BaseViewHolder implements Disposable, ViewHolder {

    public ImageView image;
    public TextView labelFirst;
    public TextView labelSecond;
    public CustomImageButton button;
    public ImageView radioButton;
    /**
     * Set by the adapter when it starts an art load; null when none was started or after
     * cancelImageLoad.
     */
    public AsyncTask loadTask;

    public BaseViewHolder(View view) {
        image = (ImageView) view.findViewById(ViewIds.image);
        labelFirst = (TextView) view.findViewById(ViewIds.labelFirst);
        button = (CustomImageButton) view.findViewById(ViewIds.button);
        radioButton = (ImageView) view.findViewById(ViewIds.radioButton);
        labelSecond = (TextView) view.findViewById(ViewIds.labelSecond);
    }

    public void cancelImageLoad() {
        // A task already cancelled is not cancelled again, but the reference is cleared in every
        // case.
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);
        loadTask = null;
    }

    @Override
    public void dispose() {
        labelSecond = null;

        cancelImageLoad();

        image = null;
        labelFirst = null;
        button = null;
        radioButton = null;
    }
}
