/*
 * Hosts four settings pages in a swipeable pager with a tab strip, and remembers which page was
 * last shown. onCreateView inflates the layout, calls the base class register, and blocks touches
 * on the root. It then builds the pager adapter, picks the starting page from static state in
 * ImpressionPrefs and binds the tabs to the pager. onPause writes the current page back to that
 * static state and to preferences under "PageSettings". onDestroyView clears backgrounds and
 * disposes the tabs.
 */
package app.ui.page2;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.list.FragmentPagerBase;
import app.library.pages.LifeCycleFragment;
import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.prefs.ImpressionPrefs;
import app.activity3.ThemeSettingsFragment;
import app.listener.ToggleListener;
import app.widget.tabs.TabHeader;
import app.widget.tabs.ViewPagerHost;

import com.syterel.views.Views.Containers.ManagedViewPager;
import com.vega.stereo.R;

public class SettingsFragment extends LifeCycleFragment
		implements 
		ToggleListener,
		View.OnClickListener
{
	public ManagedViewPager pager;
	public PagerAdapter pagerAdapter;
	public ViewPagerHost tabs;
	public View rootView;
	
	@Override
	public void onToggle(boolean muted)
	{

	}
	
	@Override
	public void onClick(View view)
	{
	}
	
	/**
	 * Accepts only 0 to 3, matching the four pages that SettingsPagerAdapter builds; for example,
	 * 4 or -1 throws, the exception is logged, and the pager stays where it was.
	 */
	public void selectPage(int position)
	{
		try
		{
			if (position < 0 || position >= 4)
				throw new IndexOutOfBoundsException();
			
			// Calls setCurrentItem only when the page actually changes, so selecting the current
			// page does nothing.
			if (position != pager.getCurrentItem())
				pager.setCurrentItem(position);
		}
		catch (Exception e) { AntiquityLog.logException("FragmentSettings", e); }
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		
		// Failures in register or the touch listener are logged here, so the pager setup below
		// still runs.
		try
		{
			super.register();
			// TouchBlocker returns true for every event, so touches that reach the root itself are
			// consumed and do not fall through to views behind this fragment.
			rootView.setOnTouchListener(new TouchBlocker(this));
		}
		catch (Exception e)
		{
			try { AntiquityLog.logException("FragmentSettings", e); }
			catch (Exception e2) { AntiquityLog.logException("FragmentSettings", e2); }
		}
		
		try
		{
			AppUtils.applyThemeBackground(getActivity(), rootView);
			
			pager = (ManagedViewPager)rootView.findViewById(R.id.settings_pager);
			// Uses the child fragment manager because the pages are fragments nested inside this
			// one.
			pagerAdapter = new SettingsPagerAdapter(getChildFragmentManager());
			pager.setAdapter(pagerAdapter);
			
			// resumePending is static, so only the first creation reads preferences; later
			// creations reuse lastImpressionCount from memory. With nothing saved, the default 3
			// opens the volume page.
			if (!ImpressionPrefs.resumePending) 
			{
				ImpressionPrefs.lastImpressionCount = ImpressionPrefs.preferences.getInt("PageSettings", 3);
				ImpressionPrefs.resumePending = true;
			}
			// Must follow setAdapter, because the pager cannot select a page before it has an
			// adapter.
			pager.setCurrentItem(ImpressionPrefs.lastImpressionCount);
			
			tabs = (ViewPagerHost)rootView.findViewById(R.id.settings_sliding_tabs);
			// Bound after the adapter and current item are set, so the tabs start on the restored
			// page.
			tabs.setViewPager(pager);
		}
		catch (Exception e) { AntiquityLog.logException("FragmentSettings", e); }
		
		return rootView;
	}
	
	@Override 
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		try
		{
			// The chained assignment stores the page both locally and in the static field, and the
			// static field is what the next onCreateView uses.
			int position = ImpressionPrefs.lastImpressionCount = pager.getCurrentItem();
			ImpressionPrefs.resumePending = true;
			SharedPreferences.Editor editor = ImpressionPrefs.preferences.edit();
			editor.putInt("PageSettings", position);
			// apply() commits the value asynchronously, so onPause does not wait for the write to
			// finish.
			editor.apply();
		}
		catch (Exception e) { AntiquityLog.logException("FragmentSettings", e); }
	}
	
	@Override
	public void onDestroyView()
	{
		try
		{
			AppUtils.clearBackground(rootView);
			// tabs stays null if onCreateView failed before it looked up the tab strip.
			if (tabs != null)
			{
				AppUtils.clearBackground((View) tabs);
				tabs.dispose();
			}
		}
		catch (Exception e) { AntiquityLog.logException("FragmentSettings", e); }
		
		// Runs even when the cleanup above throws, because that exception is caught and logged.
		super.onDestroyView();
	}
	
	/**
	 * loadItems fills items with one header per page, and getItem creates a new fragment for each
	 * position. Both use the same 0 to 3 order, and positions outside that range return null.
	 */
	private final class SettingsPagerAdapter extends FragmentPagerBase
	{
		public SettingsPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}
		
		@Override
		public void loadItems()
		{
			// The activity theme resolves each icon attribute to a resource ID, so the tab icons
			// follow the current theme.
			Resources.Theme theme = SettingsFragment.this.getActivity().getTheme();
			// Tab order must match the positions returned by getItem(): settings, vinyl, turntables,
			// volume.
			items.add(new TabHeader(SettingsFragment.this.getResources().getString(R.string.page_settings), AppUtils.getThemeResourceId(theme, R.attr.attrIconTabSettings)));
			items.add(new TabHeader(SettingsFragment.this.getResources().getString(R.string.page_vinyl), AppUtils.getThemeResourceId(theme, R.attr.attrIconTabVinyl)));
			items.add(new TabHeader(SettingsFragment.this.getResources().getString(R.string.page_turntables), AppUtils.getThemeResourceId(theme, R.attr.attrIconTabTurntables)));
			items.add(new TabHeader(SettingsFragment.this.getResources().getString(R.string.page_volume), AppUtils.getThemeResourceId(theme, R.attr.attrIconTabVolume)));
		}
		
		@Override
		public Fragment getItem(int position)
		{
			try
			{
				if (position == 0)
					return new ThemeSettingsFragment();
				if (position == 1)
					return new PageVinyl();
				if (position == 2)
					return new TurntablesFragment();
				if (position == 3)
					return new PageVolume();
			}
			catch (Exception e) { AntiquityLog.logException("FragmentSettings", e); }
			return null;
		}
	}
}
