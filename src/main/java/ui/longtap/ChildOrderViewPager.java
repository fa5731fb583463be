/*
 * A ViewPager whose child drawing order comes from a list of values fed in through
 * onValuesChanged.
 */
package ui.longtap;

import android.content.Context;
import android.util.AttributeSet;

import com.syterel.views.Views.Containers.ManagedViewPager;

import app.listener.ValueChangeListener;

import java.util.ArrayList;

public class ChildOrderViewPager extends ManagedViewPager implements ValueChangeListener {

    public ArrayList<Integer> childOrder = new ArrayList<>();
    
    public ChildOrderViewPager(Context context) {
        super(context);
    }
    
    public ChildOrderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onValuesChanged(int position, int policy) {
        // A call whose position equals the list size starts a new list: with two stored values,
        // onValuesChanged(2, 7) leaves just [7]; other positions simply append.
        if(childOrder.size() == position)
            childOrder.clear();
        childOrder.add(policy);
    }
    
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // Used only when exactly one value per child is stored: indices 0 and 1 swap, so for
        // stored [2, 0, 1] step 0 returns 0, step 1 returns 2 and step 2 returns 1.
        if(childOrder.size() == childCount && childCount > 1)
            return childOrder.get((i == 0) ? 1 : ((i != 1) ? i : 0));
        else
            return i;
    }
}
