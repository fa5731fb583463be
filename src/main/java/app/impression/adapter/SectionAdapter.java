package app.impression.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import app.widget.tabs.TabHeader;

public abstract class SectionAdapter extends FragmentStatePagerAdapter {

	public SectionAdapter(FragmentManager host) {
		super(host);
	}

	/**
	 * Builds the page at the position; subclasses supply it.
	 */
	public abstract Fragment createFragment(int position);

	@Override
	public Fragment getItem(int position) {
		return createFragment(position);
	}

	@Override
	public int getCount() {
		return 0;
	}


	/**
	 * Returns null, not an empty array; callers must check.
	 */
	public TabHeader[] getSections() {
		return null;
	}

}
