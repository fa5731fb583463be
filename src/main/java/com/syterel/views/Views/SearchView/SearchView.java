/*
 * A compound search bar that inflates its own layout and wires its buttons and edit field to
 * click, editor-action, touch and text listeners. Submitting non-blank text notifies the submit
 * listeners, swaps the search button for a progress bar and posts hideRunnable after 15000 ms.
 * timerRunning records that a post was made, so setSearching and dispose can cancel it. Clearing
 * empties the field, resets the buttons and notifies the clear listeners. The expanded state
 * changes only when the view is expandable, and it toggles the hide button.
 */
package com.syterel.views.Views.SearchView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.debounce.DebouncedText;
import app.debounce.ListenerList;
import app.music.AntiquityLog;
import app.resources2.AttrIds;
import app.resources2.LayoutIds;
import app.resources2.StyleableAttrs;
import app.resources2.ViewIds;
import app.search.SearchEditorActionListener;
import app.search.SearchHideRunnable;
import app.search.SearchTextWatcher;
import app.search.SearchTouchListener;
import app.ui.page.SearchPageBase;

import java.util.ArrayList;

public class SearchView extends LinearLayout implements Disposable, View.OnClickListener, DebouncedText.TextListener {
    public ProgressBar progressBar;
    public EditText criteriaEditText;
    public ImageButton searchButton;
    public ImageButton cancelButton;
    public ImageButton hideButton;
    /**
     * Set from the isExpandable attribute; while it is false, updateExpanded ignores every request
     * and the hide button stays hidden.
     */
    public boolean expandable = false;
    public boolean expanded = false;

    public SubmitListeners submitListeners = new SubmitListeners();
    public ClearListeners clearListeners = new ClearListeners();
    public ExpandListeners expandListeners = new ExpandListeners();

    /**
     * Set true in setSearching and changed otherwise only through setTimerRunning, so
     * removeCallbacks may run after the post has already fired, which does nothing.
     */
    public boolean timerRunning = false;
    public Handler handler = new Handler();
    public final Runnable hideRunnable = new SearchHideRunnable(this);

    public DebouncedText presenter;

    public SearchView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    public static void applyCancelVisibility(SearchView view, int visibility) {
        view.setBtnCancelVisibility(visibility);
    }

    public static void changeExpanded(SearchView view, boolean value) {
        view.updateExpanded(value);
    }

    public static void changeSearching(SearchView view, boolean value) {
        view.setSearching(value);
    }

    /**
     * Writes the flag and returns the same value, so a caller can use the call inside an
     * expression.
     */
    public static boolean setTimerRunning(SearchView view, boolean running) {
        view.timerRunning = running;
        return running;
    }

    public int getLayoutId() { return LayoutIds.view_search; }

    public void setIsExpandable(boolean anExpandable) {
        expandable = anExpandable;
    }

    public void setIsExpanded(boolean anExpanded) {
        expanded = anExpanded;
    }

    /**
     * Reads the attribute before inflating the layout. Any exception, including one from
     * inflation, is logged, which leaves the view partly built instead of failing construction.
     */
    public final void readAttributes(AttributeSet attrs, int defStyle) {
        try {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.SearchView, defStyle, 0);

            try {
                expandable = a.getBoolean(StyleableAttrs.SearchView_isExpandable, false);
            } finally {
                // Recycled in finally so the TypedArray is released even when reading the
                // attribute throws.
                a.recycle();
            }

            initViews();
        } catch (Exception ex) {
            AntiquityLog.logException("SearchView", ex);
        }
    }

    @Override
    public void dispose() {
        try {
            if(timerRunning) {
                handler.removeCallbacks(hideRunnable);
            }
        } catch(Exception ex) {
            AntiquityLog.logErrorWithThrowable("SearchView", "Exception was thrown on disposing", ex);
        }
    }

    /**
     * The list is cast to SearchPageBase, so every registered submit listener must be one. A null
     * items list means nothing is notified.
     */
    public void notifySubmitListeners(String query) {
        if(null != submitListeners.items) {
            for(SearchPageBase sBase : (ArrayList<SearchPageBase>) (ArrayList) submitListeners.items)
                sBase.onSearchTextChanged(query);
        }
    }

    public void notifyClearListeners() {
        if(null != clearListeners.items) {
            for(SearchPageBase sBase : (ArrayList<SearchPageBase>) (ArrayList) clearListeners.items)
                sBase.clearFilter();
        }
    }

    /**
     * Acts only on a real change: calling updateExpanded(true) twice notifies the expand listeners
     * once.
     */
    public final void updateExpanded(boolean e) {
        if(expandable && e != expanded) {
            setIsExpanded(e);
            hideButton.setVisibility(expanded ? View.VISIBLE : GONE);
            notifyExpandListeners(expanded);
        }
    }

    public void notifyExpandListeners(boolean value) {
        if(null != expandListeners.items) {
            for(ExpandListener listener : expandListeners.items)
                listener.onExpandedChanged(value);
        }
    }

    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            AntiquityLog.logException("SearchView", ex);
        }
    }

    public void clearCriteria() {
        try {
            String text = criteriaEditText.getText().toString();

            // An empty string is written only when there is visible text, so an already blank
            // field gets no text change event from this call.
            if(null != text && !text.trim().isEmpty()) {
                criteriaEditText.setText("");
            }

            setBtnCancelVisibility(GONE);
            setSearching(false);
            notifyClearListeners();
            hideKeyboard();
        } catch (Exception ex) {
            AntiquityLog.logException("SearchView", ex);
        }
    }

    public void submitSearch(boolean hideKeyboard) {
        try {
            String text = criteriaEditText.getText().toString();

            // Blank or whitespace-only text, such as "   ", notifies nobody and leaves the
            // searching state untouched.
            if(null != text && !text.trim().isEmpty()) {
                notifySubmitListeners(text);
                setSearching(true);

                if(hideKeyboard)
                    hideKeyboard();
            }
        } catch (Exception ex) {
            AntiquityLog.logException("SearchView", ex);
        }
    }

    public String getCriteria() {
        return criteriaEditText.getText() != null ? criteriaEditText.getText().toString() : "";
    }

    public void initViews() {
        try {
            // Inflating with this view as the parent makes the layout's views its children, so the
            // findViewById calls below can find them.
            inflate(getContext(), getLayoutId(), this);

            presenter = new DebouncedText();
            presenter.listener = this;

            progressBar = (ProgressBar) findViewById(ViewIds.searchView_waitingView);

            searchButton = (ImageButton) findViewById(ViewIds.searchView_btnSearch);
            searchButton.setOnClickListener(this);

            cancelButton = (ImageButton) findViewById(ViewIds.searchView_btnCancel);
            cancelButton.setOnClickListener(this);
            // Hiding the cancel button here also gives the search button its initial
            // secondary-text tint.
            setBtnCancelVisibility(GONE);

            hideButton = (ImageButton) findViewById(ViewIds.searchView_btnHide);
            hideButton.setOnClickListener(this);
            hideButton.setVisibility(GONE);

            criteriaEditText = (EditText) findViewById(ViewIds.searchView_edCriteria);
            criteriaEditText.setOnClickListener(this);
            // The editor-action, touch and text listeners get this view, so they can drive it from
            // outside.
            criteriaEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
            criteriaEditText.setOnTouchListener(new SearchTouchListener(this));
            criteriaEditText.addTextChangedListener(new SearchTextWatcher(this));
        } catch (Exception ex) {
            AntiquityLog.logException("SearchView", ex);
        }
    }

    /**
     * The search button is tinted with the theme foreground colour while the cancel button is
     * visible and with textColorSecondary otherwise, so the two buttons change together.
     */
    private void setBtnCancelVisibility(int param) {
        cancelButton.setVisibility(param);

        int searchFilterId = android.R.attr.textColorSecondary;

        if(param == View.VISIBLE)
            searchFilterId = AttrIds.attrColorForeground;

        int searchFilterColor = AppUtils.getThemeColor(getContext().getTheme(), searchFilterId);
        searchButton.setColorFilter(searchFilterColor, PorterDuff.Mode.SRC_ATOP);
    }

    public final void setSearching(boolean param) {
        searchButton.setVisibility(param ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(param ? View.VISIBLE : View.INVISIBLE);

        // Any earlier hide post is cancelled first, so repeated submits restart the window instead
        // of stacking posts.
        if(timerRunning)
            handler.removeCallbacks(hideRunnable);

        if(param) {
            // Submitting at t=0 and again at t=10 s leaves a single post that runs hideRunnable at
            // t=25 s.
            handler.postDelayed(hideRunnable, 15000);
            timerRunning = true;
        }
    }

    public void stopSearching() {
        setSearching(false);
    }

    @Override
    public void onClick(View view) {
        try {
            // The view id picks the action: tapping the edit field expands the view, and the hide
            // button collapses it and hides the keyboard.
            if(view.getId() == ViewIds.searchView_btnCancel) {
                clearCriteria();
            } else if(view.getId() == ViewIds.searchView_btnSearch) {
                submitSearch(true);
            } else if(view.getId() == ViewIds.searchView_edCriteria) {
                updateExpanded(true);
            } else if(view.getId() == ViewIds.searchView_btnHide) {
                updateExpanded(false);
                hideKeyboard();
            }
        } catch (Exception ex) {
            AntiquityLog.logException("SearchView", ex);
        }
    }

    @Override
    public void onTextChanged(String query) {
        try {
            // Text-change callbacks submit without hiding the keyboard, so the user can keep
            // typing.
            submitSearch(false);
        } catch (Exception ex) {
            AntiquityLog.logException("SearchView", ex);
        }
    }

    /**
     * These subclasses fix each ListenerList's element type, and the notify methods iterate over
     * their items fields.
     */
    public class SubmitListeners extends ListenerList<SubmitListener> {}
    public class ClearListeners extends ListenerList<ClearListener> {}
    public class ExpandListeners extends ListenerList<ExpandListener> {}

    public interface SubmitListener { void onSearchTextChanged(String text); }
    public interface ClearListener {}
    public interface ExpandListener { void onExpandedChanged(boolean expanded); }
}
