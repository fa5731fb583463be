/*
 * Pager adapter with three fixed pages: settings, player and playlist actions. Before each page's
 * fragment is created, every listener in the shared pool is given the page count and the requested
 * position.
 */
package app.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.listener.ValueChangeListener;
import app.music.AntiquityLog;
import app.navigation.PagerAdapterBase;
import app.player.fragment.PlayerFragment;
import app.playlist.fragment.PlaylistActionFragment;
import app.ui.page2.SettingsFragment;

import java.util.ArrayList;

public class ShowcasePagerAdapter extends PagerAdapterBase
{

	public ShowcasePagerAdapter(FragmentManager fragmentManager)
	{
		super(fragmentManager);
	}

	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public Fragment createFragment(int position)
	{
		try
		{
			ArrayList<ValueChangeListener> listeners = PagerAdapterBase.itemPool.items;
			if (listeners != null)
			{
				for (ValueChangeListener listener : listeners)
				{
					// Example: creating page 1 calls onValuesChanged(3, 1) on each listener before
					// the PlayerFragment exists.
					listener.onValuesChanged(3, position);
				}
			}

			switch (position)
			{

			case 0:
				return new SettingsFragment();
			case 1:
				return new PlayerFragment();
			case 2:
				return new PlaylistActionFragment();
			}
		} catch (Exception e)
		{
			AntiquityLog.logException("ShowcasePagerAdapter", e);
			// Rethrown unchecked after logging, so a listener or construction failure stops
			// fragment creation instead of producing no page.
			throw new RuntimeException(e);
		}

		// Reached for any position outside 0 to 2.
		return null;
	}

}
