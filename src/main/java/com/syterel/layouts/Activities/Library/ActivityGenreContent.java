/*
 * Shows one genre's contents as three tabs: artists, albums and songs. onCreate reads a track id
 * from the launching Intent and then calls initViews. The inner adapter adds the headers in
 * loadItems and builds the matching pages in createFragment. Each page gets a fresh argument
 * Bundle from getArguments, holding the id and the by-genre mode. onToggle forwards a boolean flag
 * to each page that implements ToggleListener.
 */
package com.syterel.layouts.Activities.Library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;

import app.listener.ToggleListener;
import app.widget.tabs.TabHeader;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.music.library.ThemeAttrs;
import app.library.LibraryMenuActivityBase;
import app.ui.list.FragmentPagerBase;
import app.library.pages.AlbumsPage;
import app.library.pages.PageArtists;
import app.library.pages.PageSongs;
import app.settings.ContentMode;
import app.common.adapter.AppUtils;
import app.music.AntiquityLog;

public class ActivityGenreContent extends LibraryMenuActivityBase
{
    /**
     * Three-page adapter; headers in loadItems and indices in createFragment must stay in the same
     * order.
     */
    private class GenrePagerAdapter extends FragmentPagerBase
    {
        public GenrePagerAdapter(FragmentManager host) { super(host); }

        /**
         * Index 0 is artists, 1 albums and 2 songs; any other index returns null. Each case asks
         * getArguments for a new Bundle, so pages never share one.
         */
        @Override public Fragment createFragment(int index)
        {
            try { switch (index)
            {
                case 0: { Fragment fragment = new PageArtists(); fragment.setArguments(ActivityGenreContent.this.getArguments()); return fragment; }
                case 1: { Fragment fragment = new AlbumsPage(); fragment.setArguments(ActivityGenreContent.this.getArguments()); return fragment; }
                case 2: { Fragment fragment = new PageSongs(); fragment.setArguments(ActivityGenreContent.this.getArguments()); return fragment; }
                default: return null;
            }}
            catch (Exception ex) { AntiquityLog.logException("ActivityGenreContent", ex); }
            // Reached only after building a page threw and the exception was logged.
            return null;
        }
        @Override public void loadItems()
        {
            // The theme is looked up once and reused for all three icon attributes.
            final Resources.Theme theme = ActivityGenreContent.this.getTheme();
            items.add(new TabHeader(ActivityGenreContent.this.getResources().getString(StringIds.page_artists),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabArtists)));
            items.add(new TabHeader(ActivityGenreContent.this.getResources().getString(StringIds.page_albums),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabAlbums)));
            items.add(new TabHeader(ActivityGenreContent.this.getResources().getString(StringIds.page_songs),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabSongs)));
        }
    }

    /**
     * -1 until onCreate reads the extras. When extras are present without the key, Bundle.getInt
     * sets it to 0.
     */
    public int
        trackMusicId = -1;

    /**
     * Only acts when the inherited adapter is this class's own type. Exceptions are logged, not
     * rethrown.
     */
    @Override public void onToggle(boolean bool)
    {
        try
        {
            // Forward the toggle to every page that listens for it
            if (pagerAdapter instanceof GenrePagerAdapter)
            {
                GenrePagerAdapter adapter = (GenrePagerAdapter)pagerAdapter;
                Fragment fragment;
                for (int i = 0; i < adapter.getCount(); ++i)
                {
                    // Pages not yet created come back null and fail the instanceof test, so they
                    // are passed over.
                    fragment = (adapter.getFragment(i));
                    if (fragment instanceof ToggleListener)
                        ((ToggleListener)fragment).onToggle(bool);
                }
            }
        }
        catch (Exception ex) { AntiquityLog.logException("ActivityGenreContent", ex); }
    }

    @Override public String getPageKey() { return "ActivityGenreContent"; }
    @Override public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(LayoutIds.activity_library_content_tabbed);
        try
        {
            ViewGroup layout = (ViewGroup)findViewById(android.R.id.content);
            // Theme background goes on the root view of the layout just set.
            AppUtils.applyThemeBackground(this, (ViewGroup)(layout).getChildAt(0));
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                trackMusicId = extras.getInt(
                    "com.syterel.library.KEY_TRACK_MUSIC_ID");
            }
            // The id is read before this call so pages built from here on get it rather than -1.
            super.initViews();
        }
        catch (Exception ex){ AntiquityLog.logException("ActivityGenreContent", ex); }
    }

    @Override public FragmentPagerBase createAdapter()
    {
        return new GenrePagerAdapter(getSupportFragmentManager());
    }

    public final Bundle getArguments()
    {
        Bundle arguments = new Bundle();
        arguments.putInt("com.syterel.library.KEY_TRACK_MUSIC_ID", this.trackMusicId);
        // By-genre mode tells the shared artist, album and songs pages to narrow their lists to
        // this genre.
        arguments.putSerializable("com.syterel.library.KEY_PAGE_MODE", ContentMode.ContentByGenre);
        return arguments;
    }
}
