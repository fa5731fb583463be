package app.ui.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.util.SparseArray;
import android.view.ViewGroup;

import app.impression.adapter.SectionAdapter;
import app.widget.tabs.TabHeader;

import java.util.ArrayList;

/**
 * Pager whose tabs come from loadItems and which tracks the fragment of each live page by
 * position.
 */
public abstract class FragmentPagerBase extends SectionAdapter {

    public ArrayList<TabHeader> items = new ArrayList<>();
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentPagerBase(FragmentManager host) {
        super(host);

        // Called from this constructor, so a subclass's own field initialisers have not run yet
        // when loadItems executes.
        loadItems();
    }

    public abstract void loadItems();

    /**
     * Builds the page at position; pagers that override getItem themselves need not override it.
     */
    public Fragment createFragment(int position) {
        return null;
    }

    // The page fragment comes from createFragment
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    // Page count
    @Override
    public int getCount() {
        return items.size();
    }

    // Creates the page and remembers its fragment
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // Only pages that have been created and not yet destroyed have an entry here.
        fragments.put(position, fragment);

        return fragment;
    }

    // Destroys the page and forgets its fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the base call, so getFragment returns null for this position
        // afterwards.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position with no live page.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public TabHeader[] getSections() {
        // The array is sized exactly, so toArray fills and returns this same array.
        TabHeader[] array = new TabHeader[items.size()];
        return items.toArray(array);
    }
}
