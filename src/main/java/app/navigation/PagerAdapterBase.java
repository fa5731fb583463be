/*
 * Fragment state pager adapter base that builds pages through createFragment and tracks the
 * fragments currently instantiated by position. Saved page state is ignored on restore, and a
 * static ItemPool listener list is shared by all adapters.
 */
package app.navigation;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import app.debounce.ListenerList;
import app.listener.ValueChangeListener;

public abstract class PagerAdapterBase extends FragmentStatePagerAdapter {

    /**
     * Static, so one listener list is shared by every adapter instance and outlives any single
     * adapter.
     */
    public static ItemPool itemPool = new ItemPool();
    /**
     * Live fragments by position, filled in instantiateItem and emptied in destroyItem.
     */
    public SparseArray<Fragment> instantiatedItems = new SparseArray<>();


    public PagerAdapterBase(FragmentManager fragmentManager) {
        super(fragmentManager);
    }


    /**
     * Builds the fragment of a position; the pager asks for it through getItem.
     */
    public abstract Fragment createFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Stores the fragment that the superclass returned, whether it was newly built or reused.
        instantiatedItems.put(position, fragment);
        return fragment;
    }

    /**
     * Not calling super means FragmentStatePagerAdapter gets no saved fragment states, so every
     * page is rebuilt through getItem.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Saved state is intentionally not restored
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass destroys the fragment, so lookups never see a fragment
        // that is being torn down.
        instantiatedItems.remove(position);
        super.destroyItem(container, position, object);
    }


    public static class ItemPool extends ListenerList<ValueChangeListener> {
    }
}
