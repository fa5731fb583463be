/*
 * Keeps the dots in step with a ViewPager's adapter by rebuilding them whenever the adapter
 * reports a change that alters its item count.
 */
package ui.indicator;

import android.support.v4.view.PagerAdapter;

import android.database.DataSetObserver;

import com.syterel.views.Views.DotIndicator.DotIndicator;

public class DotAdapterObserver extends DataSetObserver {

    public final DotIndicator indicator;
    
    public DotAdapterObserver(DotIndicator indicator) {
        super();
        this.indicator = indicator;
    }
    
    @Override
    public void onChanged() {
        super.onChanged();
        if(DotIndicator.getViewPager(indicator) == null)
            return;
        PagerAdapter adapter = DotIndicator.getViewPager(indicator).getAdapter();
        int count = (adapter != null) ? adapter.getCount() : 0;
        // Changes that keep the count, such as edits to existing pages, leave the dots as they
        // are.
        if (count == indicator.getChildCount()) 
            return;
        // A selection inside the new count follows the pager's current page; one past the end
        // becomes -1, e.g. dot 4 selected and the count dropping to 3.
        indicator.selectedPosition = indicator.selectedPosition < count ? DotIndicator.getViewPager(indicator).getCurrentItem() : -1;
        DotIndicator.refreshDots(indicator);
    }
}
