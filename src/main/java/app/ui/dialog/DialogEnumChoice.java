/*
 * Builds a single-choice list dialog from a string-array resource and preselects the row whose
 * index equals the enum value's ordinal, so the array must list its entries in the enum's
 * declaration order.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import app.catalog.DialogThemeProvider;
import app.locator.ServiceLocator;
import app.music.queue.PlaylistSource;

public class DialogEnumChoice extends DialogOptionListBase {
    public DialogEnumChoice() {
    }

    public static <E extends Enum>DialogEnumChoice newInstance(Context context, int header, int enumValues, E value, int enumAttrIcon) {
        Resources resources = context.getResources();
        String[] valueArray = resources.getStringArray(enumValues);
        ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(valueArray));
        // For example, the third constant has ordinal 2, which DialogOptionListBase reads back as
        // selectedIndex 2. A null value throws here.
        int index = value.ordinal();
        DialogEnumChoice dialog = new DialogEnumChoice();
        PlaylistSource catalogSource = (PlaylistSource) ServiceLocator.get(PlaylistSource.class);
        int styleNumber = 1;
        // As in the other dialogs, a registered PlaylistSource must also be a DialogThemeProvider,
        // or the cast throws.
        if (catalogSource != null) {
            int themeResId = ((DialogThemeProvider) catalogSource).getThemeResId();
            dialog.setStyle(styleNumber, themeResId);
        }
        Bundle args = new Bundle();
        args.putInt("title", header);
        args.putInt("value", index);
        args.putStringArrayList("source", arrayList);
        args.putInt("header_icon", enumAttrIcon);
        dialog.setArguments(args);
        return dialog;
    }
}
