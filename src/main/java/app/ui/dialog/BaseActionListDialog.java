/*
 * Dialog fragment that lists strings from its arguments, forwards a tapped row to
 * itemSelectListener and then dismisses. Before dismissing it records the list's first visible
 * position and pixel offset in static fields that every instance shares. onStart then posts
 * RestoreScrollRunnable 100 ms later to scroll the newly shown list back to that spot. Arguments
 * must be set before onCreateView, which reads title, source and header_icon from them, and each
 * dismissal releases the ServiceLocator.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.locator.ServiceLocator;
import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.resource.IdResources;
import app.resource.Layouts;

import java.util.ArrayList;

public class BaseActionListDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public interface ItemSelectListener
    {
        void onSortingSelected(View view, int position);
    }

    public ItemSelectListener itemSelectListener;

    /* References to the containing list */
    public View view;
    public ListView listView;

    /* Selected position and offset in the list */
    public static int savedPosition;
    /**
     * Static, so a scroll saved by one dialog is restored into the next one shown; both start at
     * 0, the top of the list.
     */
    public static int savedOffset;

    public Handler handler;
    public Runnable restoreRunnable;

    /**
     * new Handler() binds to the calling thread's Looper, so the fragment must be created on a
     * thread that has one, normally the main thread.
     */
    public BaseActionListDialog() {
        handler = new Handler();
        restoreRunnable = new RestoreScrollRunnable(this);
    }

    /**
     * Entry point that RestoreScrollRunnable uses to reach applySavedScroll.
     */
    public static void restoreScrollPosition(BaseActionListDialog dlg)
    {
        dlg.applySavedScroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(Layouts.dialog_generic, null);

        Resources r = getResources();

        // -1 marks a missing title, in which case no title text is set.
        int titleResId = getArguments().getInt("title", -1);

        /* Set title */
        if(titleResId != -1)
        {
            TextView title = view.findViewById(IdResources.txt_title);
            title.setText(r.getString(titleResId));
        }

        (view.findViewById(IdResources.cancel_button)).setOnClickListener(this);

        listView = view.findViewById(IdResources.list);

        /* Populate list */
        ArrayList<String> source = getArguments().getStringArrayList("source");

        // A null source gives the list no adapter, so it shows no rows.
        if(source != null)
        {
            // The framework ArrayAdapter inflates list_item_action for each row and puts the
            // string into the view with id label.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), Layouts.list_item_action, IdResources.label, source);

            listView.setAdapter(adapter);
        }
        else
        {
            listView.setAdapter(null);
        }

        listView.setOnItemClickListener(this);

        /* Set header icon */
        int iconRes = this.getArguments().getInt("header_icon", -1);

        // header_icon holds a theme attribute, which is resolved through the dialog's theme to a
        // drawable.
        if(iconRes != -1)
        {
            ImageView icon = view.findViewById(IdResources.image);
            icon.setImageDrawable(AppUtils.getThemeDrawable(view.getContext().getTheme(), iconRes));
        }

        return view;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            if(v.getId() == IdResources.cancel_button)
            {
                dismiss();
            }
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogActionListBase", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Runs on every dismissal, including the cancel button and item clicks.
        ServiceLocator.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // Negative positions are ignored.
        try
        {
            /* Items are processed depending on owner */
            if (itemSelectListener != null && position >= 0)
            {
                // The listener is called before the scroll is captured and before the dialog is
                // dismissed.
                itemSelectListener.onSortingSelected(v, position);

                try
                {
                    if(listView != null)
                    {
                        View i = listView.getChildAt(0);

                        // The offset is the first child's top minus the top padding; a row top at
                        // 10 px with 16 px padding gives -6, meaning that row sits 6 px past the
                        // padding edge. With no children the offset is 0.
                        int offset = i == null ? 0 : i.getTop() - listView.getPaddingTop();

                        savedPosition = listView.getFirstVisiblePosition();

                        savedOffset = offset;
                    }
                }
                catch (Exception ignored){}
            }

            // The dialog is dismissed even when no listener is set or the position is negative.
            dismiss();
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogActionListBase", e);
        }
    }

    public final void applySavedScroll()
    {
        try
        {
            if(listView != null)
            {
                // Skips a position saved from a longer list; for example, position 12 in a 5-row
                // list is not applied.
                if (savedPosition >= 0 && savedPosition < listView.getCount())
                {
                    listView.setSelectionFromTop(savedPosition, savedOffset);
                }
            }
        }
        catch (Exception ignored){}
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The saved scroll is restored 100 ms after the list is shown.
        handler.postDelayed(restoreRunnable, 100);
    }
}
