/*
 * Shows the contents of one album as a single songs tab. onCreate reads a track id from the
 * launching Intent before calling initViews and selecting page 0. The inner adapter builds the
 * page and its tab header, asking the activity for a fresh argument Bundle each time a page is
 * made. That Bundle carries the id and the album content mode. onToggle passes a boolean flag down
 * to each page that implements ToggleListener.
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

public class ActivityAlbumContent extends LibraryMenuActivityBase
{
    /**
     * Adapter with exactly one page: the single header added by loadItems lines up with index 0 in
     * createFragment.
     */
    private class AlbumPagerAdapter extends FragmentPagerBase
    {
        public AlbumPagerAdapter(FragmentManager host) { super(host); }

        /**
         * Only index 0 yields a page. Any other index gives null, and so does an exception while
         * building the page, after it is logged.
         */
        @Override public Fragment createFragment(int index)
        {
            if (index == 0)
                try
                {
                    Fragment fragment = new PageSongs();
                    // getArguments builds a new Bundle on every call, so the page gets whatever
                    // trackMusicId holds at the moment the page is created.
                    fragment.setArguments(ActivityAlbumContent.this.getArguments());
                    return fragment;
                }
                catch (Exception ex) { AntiquityLog.logException("ActivityAlbumContent", ex); }
            return null;
        }
        @Override public void loadItems()
        {
            items.add(new TabHeader(ActivityAlbumContent.this.getResources().getString(StringIds.page_songs),
                AppUtils.getThemeResourceId(ActivityAlbumContent.this.getTheme(),
                    ThemeAttrs.attrIconTabSongs)));
        }
    }

    /**
     * Id handed to the page, -1 until onCreate reads the extras. If extras exist but lack the key,
     * Bundle.getInt returns 0, so the value becomes 0 rather than -1.
     */
    public int
        trackMusicId = -1;


    @Override public void onToggle(boolean bool)
    {
        try
        {
            // Forward the toggle to every page that listens for it
            if(pagerAdapter instanceof AlbumPagerAdapter)
            {
                AlbumPagerAdapter adapter = (AlbumPagerAdapter)pagerAdapter;
                Fragment fragment;
                for (int i = 0; i < adapter.getCount(); ++i)
                {
                    // getFragment may give null for a page not built yet; instanceof is false for
                    // null, so such pages are skipped.
                    fragment = adapter.getFragment(i);
                    if (fragment instanceof ToggleListener)
                        ((ToggleListener)fragment).onToggle(bool);
                }
            }
        }
        catch (Exception ex){ AntiquityLog.logException("ActivityAlbumContent", ex); }
    }
    @Override public String getPageKey() { return "ActivityAlbumContent"; }
    @Override public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // Called outside the try, so a failure while setting the layout is not caught and logged
        // here.
        setContentView(LayoutIds.activity_library_content_single);
        try
        {
            ViewGroup layout = (ViewGroup)findViewById(android.R.id.content);
            // The first child of the content frame is the root view of the layout just set; that
            // root gets the theme background.
            AppUtils.applyThemeBackground(this, (ViewGroup)(layout).getChildAt(0));
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                trackMusicId = extras.getInt(
                    "com.syterel.library.KEY_TRACK_MUSIC_ID");
            }
            // The id is read before this call so any page created from here on sees it rather than
            // the default.
            super.initViews();
            viewPager.setCurrentItem(0);
        }
        catch (Exception ex) { AntiquityLog.logException("ActivityAlbumContent", ex); }
    }

    @Override public FragmentPagerBase createAdapter()
    {
        return new AlbumPagerAdapter(getSupportFragmentManager());
    }
    public final Bundle getArguments()
    {
        Bundle arguments = new Bundle();
        arguments.putInt("com.syterel.library.KEY_TRACK_MUSIC_ID", this.trackMusicId);
        // Tells the shared songs page to list content by album.
        arguments.putSerializable("com.syterel.library.KEY_PAGE_MODE", ContentMode.ContentByAlbum);
        return arguments;
    }
}
