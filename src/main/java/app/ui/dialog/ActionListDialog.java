/*
 * Factory for an action list dialog whose items come from a string-array resource. The title,
 * items and header icon go into the arguments bundle under the keys that
 * BaseActionListDialog.onCreateView reads.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import app.locator.ServiceLocator;
import app.catalog.DialogThemeProvider;
import app.music.queue.PlaylistSource;

import java.util.ArrayList;
import java.util.Arrays;

public class ActionListDialog extends BaseActionListDialog
{
    public static <E extends Enum> ActionListDialog newInstance(Context context, int titleRes, int arrayRes, int iconLabel)
    {
        Resources r =  context.getResources();
        String[] items = r.getStringArray(arrayRes);
        ArrayList<String> source = new ArrayList<>(Arrays.asList(items));

        ActionListDialog dlg = new ActionListDialog();

        PlaylistSource sourceProvider = ServiceLocator.get(PlaylistSource.class);

        // The theme is applied only when a PlaylistSource is registered, and that provider must
        // also be a DialogThemeProvider or the cast throws.
        if(sourceProvider != null)
            dlg.setStyle(1, ((DialogThemeProvider) sourceProvider).getThemeResId());

        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putStringArrayList("source", source);
        args.putInt("header_icon", iconLabel);
        dlg.setArguments(args);

        return dlg;
    }
}
