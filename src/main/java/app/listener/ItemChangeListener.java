/*
 * Callback interface told which View and position changed through onItemChanged.
 */
package app.listener;

import android.view.View;

public interface ItemChangeListener {

    void onItemChanged(View view, int position);
}
