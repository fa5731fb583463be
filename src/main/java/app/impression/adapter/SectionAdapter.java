/*
 * A pager adapter with no sections: getCount reports zero pages, so the pager has no position to
 * ask getItem for, and getSections returns null.
 */
package app.impression.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import app.widget.tabs.TabHeader;

public class SectionAdapter extends FragmentStatePagerAdapter {

	public SectionAdapter(FragmentManager host) {
		super(host);
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}


	public TabHeader[] getSections() {
		return null;
	}

}
