/*
 * Supplies pager pages that each wrap an ImpressionView built from one AdType. instantiateItem
 * inflates a page, or reuses the single page kept by the last destroyItem, and stores an
 * ImpressionHolder as its tag so destroyItem can find, dispose and drop the renderer again.
 * activeViews holds the renderers currently attached, and each page view itself is the key object
 * handed back to the pager.
 */
package app.impression.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.music.AntiquityLog;
import app.contract.Disposable;
import app.impression.ImpressionViewFactory;
import com.music.impression.R;
import impression.model.AdType;
import impression.source.ImpressionSource;
import impression.view.ImpressionView;

import java.util.ArrayList;

public class ImpressionPagerAdapter extends PagerAdapter {
	public ImpressionSource builder;

	public Context context;
	public ArrayList<AdType> items;

	public ImpressionPagerAdapter(Context context, ImpressionSource builder, ArrayList<AdType> items) {
		this.context = context;
		this.builder = builder;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object instantiateItem(final ViewGroup w, final int index) {
		View v = null;

		try {
			ImpressionHolder holder;

			// Only one spare page is kept; destroyItem already emptied its container, so a fresh
			// renderer is added below.
			if (recycledView != null) {
				v = recycledView;
				recycledView = null;

				holder = (ImpressionHolder) v.getTag();
			} else {
				v = LayoutInflater.from(context).inflate(R.layout.impression_pager_item, w, false);

				holder = new ImpressionHolder();
				v.setTag(holder);
			}

			FrameLayout content = (FrameLayout) v.findViewById(R.id.impression_container);

			if (content != null && items != null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				// builder must also be an ImpressionViewFactory; otherwise the cast throws, the
				// exception is logged and the method returns null.
				ImpressionView view = ((ImpressionViewFactory) builder).createRenderer(context, items.get(index));

				activeViews.add(view);

				holder.view = view;
				holder.view.setLayoutParams(params);
				content.addView(holder.view);
			}

			w.addView(v);

			return v;
		} catch (Exception ex) {
			AntiquityLog.logException("ImpressionsAdapter", ex);
		}

		return null;
	}

	public static class ImpressionHolder implements Disposable {
		public ImpressionView view;

		@Override
		public void dispose() {
			view = null;
		}
	}

	public ArrayList<ImpressionView> activeViews = new ArrayList<>();

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the inflated page itself as
		// the key object.
		return view == (FrameLayout) object;
	}

	public ViewGroup recycledView = null;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			final ViewGroup v = (ViewGroup) object;

			FrameLayout content = (FrameLayout) v.findViewById(R.id.impression_container);

			if (content != null) {
				ImpressionHolder holder = (ImpressionHolder) v.getTag();

				// Removing the renderer from activeViews before disposing it keeps that list in
				// step with the pages on screen.
				if (holder != null && holder.view != null) {
					content.removeAllViews();
					activeViews.remove(holder.view);
					holder.view.dispose();
					holder.view = null;
				}
			}

			recycledView = v;

			container.removeView(v);
		} catch (Exception ex) {
			AntiquityLog.logException("ImpressionsAdapter", ex);
		}
	}
}
