package app.library.pages;

import android.support.v4.app.Fragment;

import app.music.AntiquityLog;
import app.locator.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Simple fragment class that adds self to a predefined global collection for
 * later access.
 */
public class LifeCycleFragment extends Fragment {

	/**
	 * Adds this Fragment to global collection.
	 */
	public void register() {
		// Failures are logged and not rethrown, so registering never interrupts the caller.
		try {

			ArrayList<WeakReference<Fragment>> list = ServiceLocator.fragments;
			ServiceLocator.register(this, list);

		} catch (Exception e) {
			AntiquityLog.logException("LifeCycleFragment", e);
		}
	}

	/**
	 * Removes the Fragment from global collection.
	 */
	@Override
	public void onDestroyView() {
		try {

			ArrayList<WeakReference<Fragment>> list = ServiceLocator.fragments;
			// The entry is looked up by this fragment's class.
			WeakReference<Fragment> fragment = ServiceLocator.find(getClass(), list);

			if (fragment != null)
				list.remove(fragment);

		} catch (Exception e) {
			AntiquityLog.logException("LifeCycleFragment", e);
		}
		// Runs even when removal fails, because it sits outside the try block.
		super.onDestroyView();
	}
}
