/*
 * Scroll position is remembered in two static fields shared by every instance and subclass. An
 * item tap that reaches a listener saves the first visible row and its pixel offset, and onStart
 * posts OptionListRunnable 100 ms later to restore them in the next dialog. Subclasses replace
 * populateList to bind their own adapter and updateItemView to rebind the tapped row. Arguments
 * use the keys title, value, source and header_icon.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.common.adapter.AppUtils;
import app.dialog.adapter.OptionAdapter;
import app.listener.Marker;
import app.music.AntiquityLog;
import app.locator.ServiceLocator;
import app.resource.IdResources;
import app.resource.Layouts;

/**
 * Single-choice list dialog. populateList fills the list from the "source" argument, and both an
 * item tap and Cancel end in dismiss().
 */
public abstract class DialogOptionListBase extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, Marker {
    /**
     * Taken from the value argument, or -1 when it is absent.
     */
    public int selectedIndex;
    public ItemClickListener itemClickListener;
    /**
     * Static, so a tap in one list dialog sets where the next one, of any subclass, scrolls to;
     * both fields start at 0.
     */
    public static int lastPosition;
    public static int lastOffset;
    /**
     * Created with the constructing thread's Looper, so the restore runs on that thread.
     */
    public Handler handler = new Handler();
    public final Runnable restoreRunnable = new OptionListRunnable(this);
    public View rootView;
    public ListView listView;

    public DialogOptionListBase() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(Layouts.dialog_generic, null);
        try {
            Resources resources = getResources();
            selectedIndex = getArguments().getInt("value", -1);
            int title = getArguments().getInt("title", -1);
            if (title != -1) {
                TextView textView = (TextView) rootView.findViewById(IdResources.txt_title);
                String txTitle = resources.getString(title);
                textView.setText(txTitle);
            }

            Button button = (Button) rootView.findViewById(IdResources.cancel_button);
            button.setOnClickListener(this);
            listView = (ListView) rootView.findViewById(IdResources.list);
            // populateList runs before the item listener is attached. An exception in it skips the
            // rest of this block, including the header icon, and is logged.
            populateList(listView, getArguments());
            listView.setOnItemClickListener(this);

            int headerIcon = getArguments().getInt("header_icon", -1);
            if (headerIcon != -1) {
                ImageView imageView = (ImageView) rootView.findViewById(IdResources.image);
                Drawable icon = AppUtils.getThemeDrawable(
                        rootView.getContext().getTheme(), headerIcon);
                imageView.setImageDrawable(icon);
            }
        } catch (Exception e) {
            AntiquityLog.logException("DialogOptionListBase", e);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == IdResources.cancel_button) {
                dismiss();
            }
        }
        catch (Exception e) {
            AntiquityLog.logException("DialogOptionListBase", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ServiceLocator.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        try {
            // If this throws, the outer catch logs it, and both the listener call and dismiss()
            // are skipped.
            updateItemView(view, position);
            // The scroll position is saved only when a listener is set and position is
            // non-negative. dismiss() runs in every case.
            if (itemClickListener != null && position >= 0) {
                itemClickListener.onItemSelected(view, position);
                try {
                    if (listView != null) {
                        View firstView = listView.getChildAt(0);
                        // The offset is the first child's top minus the list's top padding. A top
                        // of 12 with padding 8 gives 4. A row scrolled partly out, with top -20
                        // and padding 0, gives -20, which setSelectionFromTop later reproduces.
                        int topScroll = 0;
                        if (firstView != null) {
                            topScroll = firstView.getTop() - listView.getPaddingTop();
                        }
                        int firstIndex = listView.getFirstVisiblePosition();
                        lastPosition = firstIndex;
                        lastOffset = topScroll;
                    }
                } catch (Exception e) { }
            }
            dismiss();
        } catch (Exception e) {
            AntiquityLog.logException("DialogOptionListBase", e);
        }
    }

    public static void restoreScrollPositionOf(DialogOptionListBase dialog) {
        dialog.restoreScrollPosition();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted after a 100 ms delay on every start. If the list then has no row at lastPosition,
        // it is left unscrolled.
        handler.postDelayed(restoreRunnable, 100);
    }

    public final void restoreScrollPosition() {
        try {
            // With lastPosition 5 and a list of 3 rows, nothing moves; errors here are ignored
            // silently.
            if (listView != null && lastPosition >= 0 && lastPosition < listView.getCount()) {
                listView.setSelectionFromTop(lastPosition, lastOffset);
            }
        } catch (Exception e) { }
    }

    public void populateList(ListView lv, Bundle args) {
        // When the source argument is missing, getStringArrayList returns null and that null is
        // handed to OptionAdapter.
        ArrayList<String> source = args.getStringArrayList("source");
        OptionAdapter adapter = new OptionAdapter(rootView.getContext(), IdResources.label, source, this);
        lv.setAdapter(adapter);
    }

    /**
     * Rebinds the tapped row before dismiss(). The row's tag must hold an OptionAdapter.ViewHolder.
     */
    public void updateItemView(View selectedView, int position) {
        // The adapter must be an OptionAdapter; otherwise the cast throws, which in onItemClick
        // skips the listener and dismiss().
        if (listView != null
                && listView.getAdapter() != null
                && selectedView != null
                && selectedView.getTag() != null) {
            OptionAdapter.ViewHolder holder = (OptionAdapter.ViewHolder) selectedView.getTag();
            if (holder != null) {
                ((OptionAdapter) listView.getAdapter()).bindView(position, selectedView, holder);
            }
        }
    }
    /**
     * selectedIndex is the tapped row position, which is non-negative whenever onItemClick calls
     * this.
     */
    public interface ItemClickListener {
        void onItemSelected(View view, int selectedIndex);
    }
}
