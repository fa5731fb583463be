/*
 * Shows a themed dialog with a title, a message and one editable text field, and hands the trimmed
 * text to a SubmitListener. newInstance packs all settings into the fragment arguments, and
 * onCreateView reads them back, using -1 for an absent title, message or icon and choosing button
 * captions from MsgBoxButtons. onAttach must run before hideKeyboard or the empty-input toast can
 * find a context. A positive click with non-blank text submits it, hides the keyboard and
 * dismisses; the negative button only hides the keyboard and dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import app.music.AntiquityLog;
import app.catalog.DialogThemeProvider;
import app.dialog.MsgBoxButtons;
import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.music.queue.PlaylistSource;
import app.resource.IdResources;
import app.resource.Layouts;
import app.resource.StringResources;

public class DialogEditBox extends DialogFragment implements View.OnClickListener {
    /**
     * Optional; it is called from onDismiss after the base dismissal, whether the dialog closed by
     * submit or by cancel.
     */
    public DismissListener dismissListener;
    /**
     * Optional; if null, a valid entry still hides the keyboard and dismisses, but the text is not
     * passed anywhere.
     */
    public SubmitListener submitListener;
    /**
     * A weak reference does not keep the attached Context from being collected, so it is read
     * through ServiceLocator.dereference and checked for null before each use.
     */
    public WeakReference<Context> contextRef;
    public View rootView;
    public TextView titleView;
    public TextView messageView;
    public EditText editValue;
    public Button positiveButton;
    public Button negativeButton;

    public static DialogEditBox newInstance(int header, int message, String value, MsgBoxButtons buttons, int headerIcon) {
        DialogEditBox dialog = new DialogEditBox();
        PlaylistSource catalogSource = (PlaylistSource) ServiceLocator.get(PlaylistSource.class);
        int styleNumber = 1;
        // With no PlaylistSource registered, setStyle(styleNumber, themeResId) is skipped. A registered
        // source must also implement DialogThemeProvider, or the cast throws ClassCastException.
        if (catalogSource != null) {
            int themeResId = ((DialogThemeProvider) catalogSource).getThemeResId();
            dialog.setStyle(styleNumber, themeResId);
        }
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateView. header, message and headerIcon are
        // resource ids, and -1 leaves that part unset.
        args.putInt("title", header);
        args.putInt("message", message);
        args.putString("value", value);
        args.putSerializable("buttons", buttons);
        args.putInt("header_icon", headerIcon);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            contextRef = new WeakReference<>(context);
        } catch (Exception e) {
            AntiquityLog.logException("DialogEditBox", e);
        }
    }

    public DialogEditBox() {
    }

    /**
     * Hides the soft keyboard for this dialog's window and does nothing when the weak context
     * reference yields null. getDialog() must be non-null here.
     */
    public final void hideKeyboard() {
        Context context = (Context) ServiceLocator.dereference(contextRef);
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(DialogEditBox.this.getDialog().getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(Layouts.dialog_edit_box, null);
        try {
            titleView = (TextView) rootView.findViewById(IdResources.txt_title);
            messageView = (TextView) rootView.findViewById(IdResources.txt_message);
            editValue = (EditText) rootView.findViewById(IdResources.ed_value);
            positiveButton = (Button) rootView.findViewById(IdResources.positive_button);
            positiveButton.setOnClickListener(this);
            negativeButton = (Button) rootView.findViewById(IdResources.negative_button);
            negativeButton.setOnClickListener(this);
        } catch (Exception e) {
            AntiquityLog.logException("DialogEditBox", e);
        }


        Resources resources = getResources();
        int title = getArguments().getInt("title", -1);
        titleView = (TextView) rootView.findViewById(IdResources.txt_title);
        if (title != -1) {
            String txTitle = resources.getString(title);
            titleView.setText(txTitle);
        }

        int message = getArguments().getInt("message", -1);
        messageView = (TextView) rootView.findViewById(IdResources.txt_message);
        if (message != -1) {
            String txMessage = resources.getString(message);
            messageView.setText(txMessage);
        }
        
        // A null value leaves the field empty and skips the cursor move. Otherwise the cursor goes
        // to the end: "Rock" puts it at offset 4.
        String value = getArguments().getString("value");
        editValue = (EditText) rootView.findViewById(IdResources.ed_value);
        editValue.setText(value);
        if (value != null) {
            editValue.setSelection(value.length());
        }

        // Focusing the field and setting SOFT_INPUT_STATE_VISIBLE ask for the keyboard to open as
        // soon as the dialog shows.
        editValue.requestFocus();
        DialogEditBox.this.getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        // Ok shows only the positive button, and OkCancel and YesNo show both. A null or any other
        // value leaves both ids at -1, so both buttons are hidden.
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

        // The icon is resolved through AppUtils.getThemeDrawable with the root view's theme.
        // Without the argument, the image view keeps its layout default.
        int headerIcon = getArguments().getInt("header_icon", -1);
        if (headerIcon != -1) {
            ImageView imageView = (ImageView) rootView.findViewById(IdResources.image);
            Drawable icon = AppUtils.getThemeDrawable(
                    rootView.getContext().getTheme(), headerIcon);
            imageView.setImageDrawable(icon);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == IdResources.positive_button) {
                String text = editValue.getText().toString();
                // Blank or whitespace-only input such as "   " shows a toast and keeps the dialog
                // open. "  Jazz " is submitted as "Jazz".
                if (text.trim().isEmpty()) {
                    int msgBoxValueNotEntered = StringResources.msgbox_value_not_entered;
                    String warning = getResources().getString(msgBoxValueNotEntered);

                    Context context = (Context) ServiceLocator.dereference(contextRef);
                    if (context != null) {
                        Toast.makeText(context, warning, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The listener runs before the keyboard is hidden and the dialog is dismissed.
                    // If it throws, the catch below logs it and the dialog stays open.
                    if (submitListener != null) {
                        String value = text.trim();
                        submitListener.onSubmit(view, value);
                    }
                    hideKeyboard();
                    dismiss();
                }
            } else if (view.getId() == IdResources.negative_button) {
                hideKeyboard();
                dismiss();
            }
        } catch (Exception e) {
            AntiquityLog.logException("DialogEditBox", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // dismissListener and ServiceLocator.release are notified after the base dismissal.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        ServiceLocator.release();
    }

    /**
     * Receives the trimmed, non-empty text; view is the positive button that was clicked.
     */
    public interface SubmitListener {
        void onSubmit(View view, String re);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
