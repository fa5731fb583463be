/*
 * Forwards ViewPager page selections to a DotIndicator so the highlighted dot follows the current
 * page; scroll callbacks do nothing.
 */
package ui.indicator;

import android.support.v4.view.ViewPager;

import com.syterel.views.Views.DotIndicator.DotIndicator;

public class DotPageListener implements ViewPager.OnPageChangeListener {

    public final DotIndicator indicator;
    
    public DotPageListener(DotIndicator indicator) {
        this.indicator = indicator;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Acts only if the pager has an adapter whose getCount() is above zero.
     */
    @Override
    public void onPageSelected(int position) {
        if(DotIndicator.getViewPager(indicator).getAdapter() != null && DotIndicator.getViewPager(indicator).getAdapter().getCount() > 0) {
            // The call comes before the assignment, so during the call selectedPosition still
            // holds the previously selected page.
            indicator.setSelectedPosition(position);
            indicator.selectedPosition = position;
        }
    }
}
