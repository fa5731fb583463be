/*
 * ViewPager transformer that hides pages more than one page width away. It also holds the view
 * whose id matches selectedId in place during the first half of a swipe.
 */
package app.navigation;

import android.support.v4.view.ViewPager;

import android.view.View;

public class PageTransformer implements ViewPager.PageTransformer {

    public int selectedId = -1;


    public PageTransformer(int widgetId) {
        selectedId = widgetId;
    }


    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Only the view with the id given to the constructor gets the translation; other pages
        // only get alpha.
        boolean toAnimate = view.getId() == selectedId;

        // Pages fully off screen on either side are made transparent.
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);
            if (toAnimate && Math.abs(position) < 0.5) {
                // Example: width 1000 at position -0.3 gives translationX 300, cancelling the
                // pager's 300 px shift so the view stays put. From half a page on, the value is no
                // longer updated.
                view.setTranslationX(pageWidth * -position);
            }
        } else if (position <= 1) { // (0,1]
            view.setAlpha(1);
            if (toAnimate && Math.abs(position) < 0.5) {
                view.setTranslationX(pageWidth * -position);
            }
        } else {
            view.setAlpha(0);
        }
    }
}
