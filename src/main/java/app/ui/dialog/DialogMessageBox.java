/*
 * Shows a themed message with a title, body text, an optional header icon and one or two buttons
 * chosen by MsgBoxButtons. The factories store plain strings in the fragment arguments.
 * onCreateView inflates the layout, wires the buttons through DialogMessageBoxBase and then fills
 * in the texts. Clicks and dismissal are handled by the base class, which calls any
 * PositiveListener or NegativeListener before dismissing.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.music.AntiquityLog;
import app.catalog.DialogThemeProvider;
import app.dialog.MsgBoxButtons;
import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.music.queue.PlaylistSource;
import app.resource.IdResources;
import app.resource.Layouts;
import app.resource.StringResources;

public class DialogMessageBox extends DialogMessageBoxBase {
    public TextView titleView;
    public TextView messageView;

    public DialogMessageBox() {
    }

    /**
     * Resolves both string resources right away with the given context, so the arguments hold text
     * rather than resource ids.
     */
    public static DialogMessageBox newInstanceFromResources(Context context, int header, int message, MsgBoxButtons buttons, int headerIcon) {
        Resources resources = context.getResources();
        String title = resources.getString(header);
        String text = resources.getString(message);
        return newInstance(title, text, buttons, headerIcon);
    }

    /**
     * The provider's theme is applied only when a PlaylistSource is registered, and that source
     * must also be a DialogThemeProvider.
     */
    public static DialogMessageBox newInstance(String header, String message, MsgBoxButtons buttons, int headerIcon) {
        DialogMessageBox dialog = new DialogMessageBox();
        PlaylistSource catalogSource = (PlaylistSource) ServiceLocator.get(PlaylistSource.class);
        int styleNumber = 1;
        if (catalogSource != null) {
            int themeResId = ((DialogThemeProvider) catalogSource).getThemeResId();
            dialog.setStyle(styleNumber, themeResId);
        }
        Bundle args = new Bundle();
        args.putString("title", header);
        args.putString("message", message);
        args.putSerializable("buttons", buttons);
        args.putInt("header_icon", headerIcon);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.dialog_message_box, null);
        
        // This calls the base binding directly, so positiveButton and negativeButton are set
        // before the caption code below uses them, and the override's extra lookups are not part
        // of this path.
        super.bindButtons();

        try {
            titleView = (TextView) rootView.findViewById(IdResources.txt_title);
            messageView = (TextView) rootView.findViewById(IdResources.txt_message);
        } catch (Exception e) {
            AntiquityLog.logException("DialogMessageBox", e);
        }

        // Every step sits in one try block, so a missing view or resource stops the remaining
        // setup and is logged, and the partly filled view is still returned.
        try {
            Resources resources = getResources();
            String title = getArguments().getString("title");
            titleView = (TextView) rootView.findViewById(IdResources.txt_title);
            titleView.setText(title);

            String message = getArguments().getString("message");
            messageView = (TextView) rootView.findViewById(IdResources.txt_message);
            messageView.setText(message);

            // Ok yields one button, and OkCancel and YesNo yield two. A null or unknown value
            // hides both buttons.
            MsgBoxButtons buttons = (MsgBoxButtons) getArguments().getSerializable("buttons");
            int positive = -1;
            int negative = -1;
            if (buttons == MsgBoxButtons.Ok) {
                positive = StringResources.msgbox_dialog_ok;
            } else if (buttons == MsgBoxButtons.OkCancel) {
                positive = StringResources.msgbox_dialog_ok;
                negative = StringResources.msgbox_dialog_cancel;
            } else if (buttons == MsgBoxButtons.YesNo) {
                positive = StringResources.msgbox_dialog_yes;
                negative = StringResources.msgboxt_dialog_no;
            }

            if (positive != -1) {
                String txPositive = resources.getString(positive);
                positiveButton.setText(txPositive);
            }
            if (negative != -1) {
                String txNegative = resources.getString(negative);
                negativeButton.setText(txNegative);
            }
            positiveButton.setVisibility(positive != -1 ? View.VISIBLE : View.GONE);
            negativeButton.setVisibility(negative != -1 ? View.VISIBLE : View.GONE);

            // set separator visibility.
            if (negative == -1) {
                View separator = rootView.findViewById(IdResources.button_separator);
                separator.setVisibility(View.GONE);

                // tweak the positive button to take up the width.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
                params.weight = 10;
                positiveButton.setLayoutParams(params);
            }

            // -1 means there is no icon argument, and the image view keeps whatever the layout
            // gives it.
            int headerIcon = getArguments().getInt("header_icon", -1);
            if (headerIcon != -1) {
                ImageView imageView = (ImageView) rootView.findViewById(IdResources.image);
                Drawable icon = AppUtils.getThemeDrawable(
                        rootView.getContext().getTheme(), headerIcon);
                imageView.setImageDrawable(icon);
            }
        } catch (Exception e) {
            AntiquityLog.logException("DialogMessageBox", e);
        }

        return rootView;
    }

    /**
     * Also caches the title and message views after the base wiring; rootView must already be
     * inflated.
     */
    @Override
    public void bindButtons() {
        super.bindButtons();
        try {
            titleView = (TextView) rootView.findViewById(IdResources.txt_title);
            messageView = (TextView) rootView.findViewById(IdResources.txt_message);
        } catch (Exception e) {
            AntiquityLog.logException("DialogMessageBox", e);
        }
    }
}
