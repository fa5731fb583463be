package app.impression.adapter;

import a.b.d.a.C;
import a.b.d.a.i;
import a.b.d.a.p;
import app.widget.tabs.TabHeader;

public class SectionAdapter extends C {

	public SectionAdapter(p host) {
		super(host);
	}

	@Override
	public i b(int position) {
		return null;
	}

	@Override
	public int a() {
		return 0;
	}


	/**
	 * Returns null, not an empty array; callers must check.
	 */
	public TabHeader[] getSections() {
		return null;
	}

}
