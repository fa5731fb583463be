/*
 * Moves a ViewPager one page forward or back, or to a given page, within a page count fixed at
 * construction. Out-of-range moves are ignored or logged rather than thrown to the caller.
 */
package app.navigation;

import android.support.v4.view.ViewPager;

import app.music.AntiquityLog;

public class PageNavigator {

    public ViewPager m_Pager;
    /**
     * Fixed when constructed; it does not follow later changes to the adapter's count.
     */
    public int m_PageCount;


    public PageNavigator(ViewPager pager, int pageCount) {
        m_Pager = pager;
        m_PageCount = pageCount;
    }

    public void nextPage() {
        try {
            // Example: with 4 pages and page 3 open, nextPage does nothing.
            if (m_Pager.getCurrentItem() < m_PageCount - 1) {
                m_Pager.setCurrentItem(m_Pager.getCurrentItem() + 1);
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityPageNavigator", e);
        }
    }

    public void goToPage(int page) {
        try {
            if (page < 0 || page >= m_PageCount) {
                // Caught just below, so an out-of-range page only produces a log entry.
                throw (new IndexOutOfBoundsException());
            } else if (page != m_Pager.getCurrentItem()) {
                m_Pager.setCurrentItem(page);
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityPageNavigator", e);
        }
    }

    public void previousPage() {
        try {
            // No-op on the first page.
            if (m_Pager.getCurrentItem() > 0) {
                m_Pager.setCurrentItem(m_Pager.getCurrentItem() - 1);
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityPageNavigator", e);
        }
    }
}
