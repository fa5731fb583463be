/*
 * Stores titles by integer key in a synchronized map, holding the context only through a weak
 * reference.
 */
package app.titles;

import android.content.Context;

import app.contract.Disposable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TitleCache implements Disposable {

	public WeakReference<Context> contextRef;
	public Map<Integer, String> titles;

	public TitleCache(Context context) {
		contextRef = new WeakReference<Context>(context);
		titles = new HashMap<Integer, String>();
		titles = Collections.synchronizedMap(titles);
	}

	@Override
	public void dispose() {
		titles.clear();
	}

	public void clearTitles() {
		titles.clear();
	}

	public final void putTitle(int key, String title) {

		// Key -1, null titles and blank titles such as "  " are ignored, so they never replace an
		// existing entry.
		if (key != -1 && title != null && !title.trim().isEmpty())
			titles.put(key, title);
	}

}
