package ui.indicator;

import a.b.d.j.x;

import com.syterel.views.Views.DotIndicator.DotIndicator;

public class DotPageListener implements x.f {

    public final DotIndicator indicator;
    
    public DotPageListener(DotIndicator indicator) {
        this.indicator = indicator;
    }
    
    @Override
    public void a(int state) {}

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Acts only if the pager has an adapter whose a() is above zero.
     */
    @Override
    public void b(int position) {
        if(DotIndicator.getViewPager(indicator).getAdapter() != null && DotIndicator.getViewPager(indicator).getAdapter().a() > 0) {
            // Must run before the field update, because setSelectedPosition reads the old position
            // to animate that dot out.
            indicator.setSelectedPosition(position);
            indicator.selectedPosition = position;
        }
    }
}
