/*
 * Shows a page of platform preferences inside a support-library fragment. onCreate makes the
 * PreferenceManager and registers this fragment as its tree-click listener. A screen set through
 * addPreferencesFromResource or setPreferenceScreen is recorded, then bound to the ListView either
 * in onActivityCreated or, once that has run, through a message posted on the handler. The
 * ListView is looked up from the inflated view on first use and cached until onDestroyView clears
 * it. Binding needs that view, so a screen set before onActivityCreated waits for it.
 */
package app.widget;

import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A support-library Fragment that shows a page of android.preference preferences: it makes a
 * PreferenceManager, inflates the page's preference XML and binds it to the ListView
 * (android:id/list) of the layout that getPreferencesResource names.
 */
public abstract class PreferenceFragmentBase extends Fragment implements PreferenceManagerHelper.TreeClickListener {

	/**
	 * Told when a preference that starts something is clicked; the hosting activity may be one.
	 */
	public interface PreferenceStartCallback {
		boolean onPreferenceStart(PreferenceFragmentBase fragment, Preference preference);
	}

	private static final int FIRST_REQUEST_CODE = 100;
	/**
	 * Identifies the bind request on the handler: postBindPreferences checks for one already
	 * queued, and onDestroyView removes any that are still pending.
	 */
	private static final int MSG_BIND_PREFERENCES = 1;

	public PreferenceManager preferenceManager;
	public ListView listView;
	/**
	 * havePrefs is set once a changed, non-null screen is accepted, and initDone once
	 * onActivityCreated has run; together they decide whether the bind happens there or is posted.
	 */
	public boolean havePrefs;
	public boolean initDone;

	public final Handler handler = new OwnerHandler(this);
	public final Runnable requestFocus = new FocusRunnable(this);
	public final View.OnKeyListener listKeyListener = new SelectionKeyListener(this);

	/**
	 * Layout of the page; it holds the ListView the preferences are bound to.
	 */
	public abstract int getPreferencesResource();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every other method reaches the manager through this field, so calls made before onCreate
		// would find it null.
		preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
		PreferenceManagerHelper.setOnPreferenceTreeClickListener(preferenceManager, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getPreferencesResource(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A screen set during onCreate is bound here, once the view exists; setPreferenceScreen
		// did not post a bind for it because initDone was still false.
		if (havePrefs) {
			bindPreferences();
		}
		initDone = true;
	}

	@Override
	public void onDestroyView() {
		// The cached list belongs to the old view, so it is dropped and a recreated view looks its
		// own up again; pending focus and bind work is removed so neither runs against the
		// torn-down view.
		listView = null;
		handler.removeCallbacks(requestFocus);
		handler.removeMessages(MSG_BIND_PREFERENCES);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PreferenceManagerHelper.dispatchActivityDestroy(preferenceManager);
	}

	public void addPreferencesFromResource(int preferencesResId) {
		// The current screen is given as the root to inflate into; it is null the first time.
		setPreferenceScreen(preferenceManager.inflateFromResource(getActivity(), preferencesResId, getPreferenceScreen()));
	}

	public PreferenceScreen getPreferenceScreen() {
		return PreferenceManagerHelper.getPreferenceScreen(preferenceManager);
	}

	public void setPreferenceScreen(PreferenceScreen screen) {
		// The reflective call yields false both for a screen the manager already holds and for a
		// failed call, so only a real change to a non-null screen counts.
		if (PreferenceManagerHelper.setPreferences(preferenceManager, screen) && screen != null) {
			havePrefs = true;
			// Before onActivityCreated the bind is left to that method.
			if (initDone) {
				postBindPreferences();
			}
		}
	}

	/**
	 * Where a preference click is handed on to when nothing else takes it.
	 */
	public Object getCallbackOwner() {
		return getActivity();
	}

	public final void postBindPreferences() {
		// Repeated requests share one queued message; for example, three screen changes in one
		// pass bind once.
		if (!handler.hasMessages(MSG_BIND_PREFERENCES)) {
			handler.obtainMessage(MSG_BIND_PREFERENCES).sendToTarget();
		}
	}

	public final void bindPreferences() {
		PreferenceScreen screen = getPreferenceScreen();
		// With no screen there is nothing to bind, and the list is left as it was.
		if (screen != null) {
			screen.bind(getListView(this));
		}
	}

	/**
	 * Binds at once rather than posting, so it needs the view to exist, as getListView requires.
	 */
	public static void refresh(PreferenceFragmentBase fragment) {
		fragment.bindPreferences();
	}

	public static ListView getListView(PreferenceFragmentBase fragment) {
		fragment.ensureList();
		return fragment.listView;
	}

	private void ensureList() {
		if (listView != null) {
			return;
		}
		View root = getView();
		// Called before onCreateView or after onDestroyView, there is no view to search.
		if (root == null) {
			throw new IllegalStateException("Content view not yet created");
		}
		View list = root.findViewById(android.R.id.list);
		// instanceof is false for null too, so a missing list and a view of the wrong type both
		// fail here.
		if (!(list instanceof ListView)) {
			throw new RuntimeException("The preference layout must hold a ListView with the id android.R.id.list");
		}
		listView = (ListView) list;
		listView.setOnKeyListener(listKeyListener);
		// The focus request is posted so it runs after the current pass; onDestroyView removes it
		// if it is still pending.
		handler.post(requestFocus);
	}
}
