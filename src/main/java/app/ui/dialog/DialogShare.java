/*
 * Shows a share dialog in which the user pages through generated preview views, edits a title, and
 * confirms sharing the selected item through ShareListener. View setup (onCreateView, or
 * bindButtons) wires the edit box, pager, dot indicator, theme and delete buttons, and a
 * global-layout listener. Page changes persist the page index and may replace the title with the
 * new page's generated one; text changes set share_mode and push the text to every active preview.
 * onGlobalLayout tracks keyboard visibility in keyboardVisible, which hideKeyboard, the delete
 * button and the helper-text visibility all depend on.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syterel.views.Views.Containers.ImpressionsViewPager;
import com.syterel.views.Views.CustomImageButton;
import com.syterel.views.Views.DotIndicator.DotIndicator;

import app.music.AntiquityLog;
import app.contract.DialogEventListener;
import app.debounce.DebouncedText;
import app.prefs.ImpressionPrefs;
import app.prefs.SettingsPrefs;
import app.music.queue.PlaylistSource;
import app.impression.adapter.ImpressionPagerAdapter;
import impression.model.AdType;
import impression.model.TitleMode;
import impression.source.ImpressionSource;
import impression.view.ImpressionView;
import app.catalog.DialogThemeProvider;
import app.catalog.ThemeSelectionListener;
import app.impression.ImpressionViewFactory;
import app.settings2.UserSettings;
import app.resource.IdResources;
import app.resource.Layouts;
import app.locator.ServiceLocator;

import java.util.ArrayList;

public class DialogShare extends DialogMessageBoxBase
	implements ViewPager.OnPageChangeListener, DebouncedText.TextListener, android.view.ViewTreeObserver.OnGlobalLayoutListener, DialogEventListener {
	
	/**
	 * Outer container; it receives clicks that dismiss the dialog and hosts the layout observer
	 * used for keyboard detection.
	 */
	public ViewGroup root_layout;
	public EditText ed_value;
	public DotIndicator indicator;
	/**
	 * Source of previews; it must also be an ImpressionViewFactory, because updateSuggestedText
	 * casts it. When null, no pager or indicator is set up.
	 */
	public ImpressionSource generator;
	public ArrayList<AdType> shareItems;
	/**
	 * Automatic while the edit text still equals lastGeneratedText, Manual once the user has
	 * changed or cleared it; passed to each preview with the title.
	 */
	public TitleMode share_mode;
	public ShareListener listener;
	
	/**
	 * Last title written by updateSuggestedText; comparing against it tells a generated title
	 * apart from one the user typed.
	 */
	public String lastGeneratedText;
	public int currentPage;
	/**
	 * Written only by onGlobalLayout.
	 */
	public boolean keyboardVisible;
	public DebouncedText presenter;
	
	public interface ShareListener {
		/**
		 * Receives the clicked button, the item at currentPage and the edit box's current text.
		 */
		void onShare(View view, AdType item, String title);
	}

	public ImpressionsViewPager pager;

	/**
	 * Starting with an empty lastGeneratedText means an empty edit box is treated as automatic
	 * text on the first suggestion.
	 */
	public DialogShare() {
		lastGeneratedText = "";
		currentPage = 0;
		keyboardVisible = false;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	@Override
	public void onPageScrollStateChanged(int position) {}
	/**
	 * Persists the index in both the static cache and SharedPreferences, then offers that page's
	 * generated title. Any failure is logged and not rethrown.
	 */
	@Override
	public void onPageSelected(int position) {
        try {
            // page changed
            currentPage = position;
            // save page number
            ImpressionPrefs.impressionPage = position;
            ImpressionPrefs.impressionPageLoaded = true;
            SharedPreferences.Editor editor = ImpressionPrefs.preferences.edit();
            editor.putInt("ImpressionPage", position);
            editor.apply();
            updateSuggestedText(position);
        } catch (Exception ex) {
            AntiquityLog.logException("DialogShare", ex);
        }
	}
	
	/**
	 * Only views the adapter currently holds in activeViews are updated. Caches are cleared with
	 * mode 2 only when updateTitle reports a change.
	 */
	public final void applyTextToPages(String text) {
		// refresh all loaded pages
		for (ImpressionView cur : ((ImpressionPagerAdapter)(pager.getAdapter())).activeViews) {
			if ((cur).updateTitle(share_mode, text))
				(cur).clearCaches((byte) 2);
		}		
	}
	
	/**
	 * The title comes from a fresh 1200 x 630 view built for the item. It replaces the edit text
	 * only if the box is empty or still holds the last generated title, so user edits survive page
	 * changes. Example: last generated "A", box "A!", so the box is left alone. Out-of-range pages
	 * and null sources are ignored.
	 */
	public final void updateSuggestedText(int curPage) {
        if(generator != null && shareItems != null && curPage >= 0 && curPage < shareItems.size()) {
            ImpressionSource generator2 = generator;
            Context context = this.getContext();
            AdType shareItem = (AdType)shareItems.get(curPage);
            String newTitle = ((ImpressionViewFactory)generator2).createView(context, shareItem, 1200, 630).getTitle();
            String txt = this.ed_value.getText().toString();
            if (txt.isEmpty() || txt.equals(lastGeneratedText)) {
                this.ed_value.setText(newTitle);
                this.lastGeneratedText = newTitle;
            }
		}
	}
	
	@Override
	public void bindButtons() {
		super.bindButtons();
        try {
            // Duplicates the setup in onCreateView; both start in Automatic mode with an empty
            // edit box.
            share_mode = TitleMode.Automatic;
            presenter = new DebouncedText();
            presenter.listener = this;
            DialogShare dialogShare = this;

            ed_value = (EditText) rootView.findViewById(IdResources.ed_value);
            ed_value.setText("");
            ed_value.addTextChangedListener(new ShareTextWatcher(dialogShare));

            if (generator != null) {
                pager = (ImpressionsViewPager) rootView.findViewById(IdResources.pager);
                pager.addOnPageChangeListener(this);

                ViewPager viewPager = pager;
                viewPager.setAdapter(new ImpressionPagerAdapter(getContext(), generator, shareItems));
                viewPager.setOffscreenPageLimit(2);
                // Called directly so a title is filled in even if setCurrentItem fires no
                // page-selected callback.
                viewPager.setCurrentItem(ImpressionPrefs.getImpressionPage());
                updateSuggestedText(ImpressionPrefs.getImpressionPage());
                indicator = (DotIndicator)rootView.findViewById(IdResources.indicator);
                indicator.setViewPager(pager);
            }

            CustomImageButton btn_theme = (CustomImageButton)rootView.findViewById(IdResources.btn_theme);
            btn_theme.setOnClickListener(this);

            CustomImageButton btn_del = (CustomImageButton)rootView.findViewById(IdResources.btn_del);
            btn_del.setOnClickListener(this);

            root_layout = (ViewGroup)rootView.findViewById(IdResources.root_layout);
            root_layout.setOnClickListener(this);
            ViewTreeObserver vto = root_layout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(this);

        } catch (Exception ex) {
            AntiquityLog.logException("DialogShare", ex);
        }
	}

	/**
	 * Returns null until the view has been set up.
	 */
	public static DebouncedText getPresenter(DialogShare d) {
		return d.presenter;
	}

	@Override
	public void onTextChanged(String value) {
		try {
			// Typing back exactly the generated title returns the mode to Automatic.
			if (!value.equals(lastGeneratedText))
				share_mode = TitleMode.Manual;
			else
				share_mode = TitleMode.Automatic;
			
			applyTextToPages(value);
			
		} catch(Exception ex) {
			AntiquityLog.logException("DialogShare", ex);
		}

	}

	public final void hideKeyboard() {
		try {
			// The hide request is made only when onGlobalLayout has seen the keyboard open.
			if (keyboardVisible) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception ex) {
            AntiquityLog.logException("DialogShare", ex);
		}
	}
		
	@Override
	public void onClick(View view) {
		try {
			
			// currentPage starts at 0 and follows onPageSelected.
			if (view.getId() == IdResources.positive_button) {
				if (listener != null) {
	                ShareListener listener1 = listener;
					// If shareItems is null or currentPage is out of its range, the exception is
					// logged by the outer catch and hideKeyboard and dismiss are not reached.
					listener1.onShare(view, shareItems.get(currentPage), ed_value.getText().toString());
				}
				hideKeyboard();
				dismiss();
			} else if (view.getId() == IdResources.negative_button) {
				if (negativeListener != null) {
	                NegativeListener listener1 = (negativeListener);
					listener1.onNegative(view);
				}
				hideKeyboard();
				dismiss();
			} else if (view.getId() == IdResources.btn_theme) {

				openSelectThemeDialog();
			}
            else if (view.getId() == IdResources.btn_del) {
				// Forces Manual mode and blanks the titles on all previews directly, without
				// waiting for onTextChanged. An empty box will still take the next page's
				// generated title.
				ed_value.setText("");
				share_mode = TitleMode.Manual;
				applyTextToPages("");
		    	ed_value.requestFocus();
				
			    try {
			    	// The input method call toggles the keyboard, so it is issued only when the
			    	// keyboard is not already shown; otherwise it would close it.
			    	if (!keyboardVisible) {
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInputFromWindow(getView().getRootView().getWindowToken(),
								InputMethodManager.SHOW_IMPLICIT, 0);
			    	}
				} catch (Exception ex) {
                    AntiquityLog.logException("DialogShare", ex);
				}

			} else if (view.getId() == IdResources.root_layout) {
				hideKeyboard();
				dismiss();
			} else {
				
				// Clicks not handled here, such as other base-class buttons, go to the base
				// dialog.
				super.onClick(view);
			}
		} catch (Exception ex) {
            AntiquityLog.logException("DialogShare", ex);
		}
	}


	private void openSelectThemeDialog() {

		Context context = getContext();
		
    	// With no PlaylistSource registered, the theme button does nothing. The one found must
    	// also be a DialogThemeProvider, or the cast throws into onClick's catch.
    	PlaylistSource palette = ServiceLocator.get(PlaylistSource.class);
        
    	if (palette != null) {
            FragmentManager manager = getFragmentManager();
            DialogThemeProvider t = (DialogThemeProvider)palette;
	    	DialogEnumChoice choice = DialogEnumChoice.newInstance(
	    			context, 
	    			com.vega.stereo.R.string.pref_theme, 
	    			com.vega.stereo.R.array.pref_theme_entries, 
	    			UserSettings.getThemeFromResId(SettingsPrefs.getImpressionTheme()), 
	    			com.vega.stereo.R.attr.attrIconSettings);	
	    	choice.itemClickListener = new ThemeSelectionListener(t, this);
                
	    	choice.show(manager, "chooseTheme");
    	}		
	}
	
	@Override
	public void onGlobalLayout() {
        try {
            if (root_layout == null)
                return;

            Rect r = new Rect();
            // r will be populated with the coordinates of your view that
            // area still visible.
            root_layout.getWindowVisibleDisplayFrame(r);
            int rootHeight = root_layout.getRootView().getHeight();
            int heightDiff = rootHeight - (r.bottom);

            // The keyboard counts as open when more than 15% of the root height lies below the
            // visible frame. Example: root 2000 px, r.bottom 1200, diff 800 > 300, so it is open.
            // The help texts are toggled only when that state flips.
            boolean keyboardThiner = heightDiff > rootHeight * 0.15;
            if (keyboardVisible != keyboardThiner) {
                keyboardVisible = keyboardThiner;
                // Show / hide some controls based on keyboard visibility
                boolean uiVisible = !keyboardVisible;
                setViewVisible(IdResources.txt_message_share, uiVisible);
                setViewVisible(IdResources.txt_message_write_title, uiVisible);
                setViewVisible(IdResources.txt_message_select_style, uiVisible);
            }
        } catch (Exception ex) {
            AntiquityLog.logException("DialogShare", ex);
        }
	}

	public final void setViewVisible(int id, boolean visible) {

		View view = rootView.findViewById(id);
		if (view != null) {
			// GONE frees the space so the pager and edit box can use it; ids absent from the
			// layout are skipped.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		rootView = (View) inflater.inflate(Layouts.dialog_share, null);
		
		// Calls the base bindButtons only and repeats this class's setup inline below.
		super.bindButtons();
		
		try {
			
			share_mode = TitleMode.Automatic;
			presenter = new DebouncedText();
			presenter.setListener(this);
			DialogShare dialogShare = this;

			ed_value = (EditText) rootView.findViewById(IdResources.ed_value);
			ed_value.setText("");
			ed_value.addTextChangedListener(new ShareTextWatcher(dialogShare));
			
			if (generator != null) {
	
				pager = (ImpressionsViewPager) rootView.findViewById(IdResources.pager);
	            pager.addOnPageChangeListener(this);
	            ViewPager viewPager = pager;
	            viewPager.setAdapter(new ImpressionPagerAdapter(getContext(), generator, shareItems));
	            viewPager.setOffscreenPageLimit(2);
	            viewPager.setCurrentItem(ImpressionPrefs.getImpressionPage());
	            updateSuggestedText(ImpressionPrefs.getImpressionPage());
	            indicator = (DotIndicator)rootView.findViewById(IdResources.indicator);
	            indicator.setViewPager(pager);
			}
			
			CustomImageButton btn_theme = (CustomImageButton)rootView.findViewById(IdResources.btn_theme);
			btn_theme.setOnClickListener(this);

			CustomImageButton btn_del = (CustomImageButton)rootView.findViewById(IdResources.btn_del);
			btn_del.setOnClickListener(this);

			root_layout = (ViewGroup)rootView.findViewById(IdResources.root_layout);
			root_layout.setOnClickListener(this);
            ViewTreeObserver vto = root_layout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(this);
	

		} catch (Exception ex) {
            AntiquityLog.logException("DialogShare", ex);
		}
		
		try {
			// keep the keyboard hidden at start and resize the dialog for it
			getDialog().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} catch (Exception ex) {
            AntiquityLog.logException("DialogShare", ex);
		}
	    
		return rootView;
	}
		
	/**
	 * The current page is cleared with mode 7 at once. Every other active view is cleared with
	 * mode 7 too, since a new theme changes all three layers, 100 ms apart: the first at 100 ms,
	 * the next at 200 ms, and so on. new Handler() posts to the calling thread's Looper.
	 */
	public void animateOtherPages(int exceptPosition) {
        try {
            // animate all pages except the current page
            ImpressionPagerAdapter adapter = (ImpressionPagerAdapter) (pager.getAdapter());
            ImpressionView cameo = null;

            // When activeViews has no entry at currentPage, cameo stays null and every active view
            // gets a delayed clear.
            if (adapter.activeViews.size() > currentPage) {
                cameo = adapter.activeViews.get(currentPage);
                if (cameo != null)
                    cameo.clearCaches((byte) 7);
            }

            // Counts only non-current views, so the delays stay 100 ms apart whichever view is
            // skipped.
            int index = 1;
            for (ImpressionView c : ((ImpressionPagerAdapter) (pager.getAdapter())).activeViews) {
                // Compared by reference, so only the exact current view object is skipped.
                if (c != cameo) {
                    Handler handler = new Handler();
                    final ImpressionView fc = c;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            fc.clearCaches((byte) 7);
                        }
                    }, 100 * index);
                    index++;
                }
            }
        } catch (Exception ex) {
            AntiquityLog.logException("DialogShare", ex);
        }
	}

}
