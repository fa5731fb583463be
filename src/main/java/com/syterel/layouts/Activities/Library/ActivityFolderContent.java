/*
 * Shows the songs in one folder as a single tab. onCreate reads a folder path from the launching
 * Intent, calls initViews and selects page 0. The inner adapter builds the songs page with a fresh
 * argument Bundle from getArguments, holding the path and the by-folder mode. onToggle forwards a
 * boolean flag to each page that implements ToggleListener.
 */
package com.syterel.layouts.Activities.Library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.os.Bundle;
import android.view.ViewGroup;

import app.listener.ToggleListener;
import app.widget.tabs.TabHeader;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.music.library.ThemeAttrs;
import app.library.LibraryMenuActivityBase;
import app.ui.list.FragmentPagerBase;
import app.library.pages.PageSongs;
import app.settings.ContentMode;
import app.common.adapter.AppUtils;
import app.music.AntiquityLog;

public class ActivityFolderContent extends LibraryMenuActivityBase
{
    /**
     * Single-page adapter; its one header matches index 0 in createFragment.
     */
    private class FolderPagerAdapter extends FragmentPagerBase
    {
        public FolderPagerAdapter(FragmentManager host) { super(host); }

        /**
         * Any index other than 0 returns null. An exception while building the page is logged, and
         * null is returned.
         */
        @Override public Fragment createFragment(int index)
        {
            if (index == 0)
                try
                {
                    Fragment fragment = new PageSongs();
                    // Arguments are built at creation time, so the page sees the folderPath
                    // current at that moment.
                    fragment.setArguments(ActivityFolderContent.this.getArguments());
                    return fragment;
                }
                catch (Exception ex) { AntiquityLog.logException("ActivityFolderContent", ex); }
            return null;
        }
        @Override public void loadItems()
        {
            items.add(new TabHeader(ActivityFolderContent.this.getResources().getString(StringIds.page_songs),
                AppUtils.getThemeResourceId(ActivityFolderContent.this.getTheme(),
                    ThemeAttrs.attrIconTabSongs)));
        }
    }

    /**
     * Path handed to the songs page. It stays empty if the Intent has no extras. If extras exist
     * but lack the key, Bundle.getString returns null, and the page receives that null.
     */
    public String
        folderPath = "";


    @Override public void onToggle(boolean bool)
    {
        try
        {
            // Forward the toggle to every page that listens for it
            if (pagerAdapter instanceof FolderPagerAdapter)
            {
                FolderPagerAdapter adapter = (FolderPagerAdapter) pagerAdapter;
                Fragment fragment;
                for (int i = 0; i < adapter.getCount(); ++i)
                {
                    // A page not yet built may be null here; the instanceof check skips it.
                    fragment = (adapter.getFragment(i));
                    if (fragment instanceof ToggleListener)
                        ((ToggleListener)fragment).onToggle(bool);
                }
            }
        }
        catch (Exception ex) { AntiquityLog.logException("ActivityFolderContent", ex); }
    }

    @Override public String getPageKey() { return "ActivityFolderContent"; }
    @Override public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(LayoutIds.activity_library_content_single);
        try
        {
            ViewGroup layout = (ViewGroup)findViewById(android.R.id.content);
            // The root view of the layout just set gets the theme background.
            AppUtils.applyThemeBackground(this, (ViewGroup)(layout).getChildAt(0));
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                folderPath = extras.getString(
                    "com.syterel.library.KEY_FOLDER_PATH");
            }
            // The path is read first so a page created during or after this call gets it rather
            // than the empty default.
            super.initViews();
            viewPager.setCurrentItem(0);
        }
        catch (Exception ex) { AntiquityLog.logException("ActivityFolderContent", ex); }
    }
    @Override public FragmentPagerBase createAdapter()
    {
        return new FolderPagerAdapter(getSupportFragmentManager());
    }
    public final Bundle getArguments()
    {
        Bundle arguments = new Bundle();
        // Only the path and the mode go in; no track id key is added for folder content.
        arguments.putString("com.syterel.library.KEY_FOLDER_PATH", this.folderPath);
        arguments.putSerializable("com.syterel.library.KEY_PAGE_MODE", ContentMode.ContentByFolder);
        return arguments;
    }
}
