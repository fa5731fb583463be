/*
 * Shows one artist's contents as two tabs, albums then songs. onCreate reads a track id from the
 * launching Intent, then calls initViews. The inner adapter adds the two tab headers and builds
 * each page with a fresh argument Bundle from getArguments, holding the id and the by-artist mode.
 * onToggle walks the adapter's pages and forwards a boolean flag to each one that implements
 * ToggleListener.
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
import app.library.pages.PageSongs;
import app.settings.ContentMode;
import app.common.adapter.AppUtils;
import app.music.AntiquityLog;

public class ActivityArtistContent extends LibraryMenuActivityBase
{
    /**
     * Two-page adapter; header order in loadItems must match the indices in createFragment.
     */
    private class ArtistPagerAdapter extends FragmentPagerBase
    {
        public ArtistPagerAdapter(FragmentManager host) { super(host); }

        /**
         * Index 0 is the albums page and 1 the songs page. Any other index returns null.
         */
        @Override public Fragment createFragment(int index)
        {
            try { switch (index)
            {
            case 0: { Fragment fragment = new AlbumsPage(); fragment.setArguments(ActivityArtistContent.this.getArguments()); return fragment; }
            case 1: { Fragment fragment = new PageSongs(); fragment.setArguments(ActivityArtistContent.this.getArguments()); return fragment; }
            default: return null;
            }}
            catch (Exception ex) { AntiquityLog.logException("ActivityArtistContent", ex); }
            // Reached only when building a page threw; the exception has already been logged, and
            // null is returned.
            return null;
        }
        @Override public void loadItems()
        {
            // The theme is resolved once and shared by both icon lookups.
            final Resources.Theme theme = ActivityArtistContent.this.getTheme();
            items.add(new TabHeader(ActivityArtistContent.this.getResources().getString(StringIds.page_albums),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabAlbums)));
            items.add(new TabHeader(ActivityArtistContent.this.getResources().getString(StringIds.page_songs),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabSongs)));
        }
    }

    /**
     * -1 until onCreate reads the extras. With extras present but the key missing, Bundle.getInt
     * gives 0.
     */
    public int
        trackMusicId = -1;

    /**
     * The instanceof guard means nothing is forwarded if the base class holds some other adapter
     * type. Any exception is logged rather than thrown to the caller.
     */
    @Override public void onToggle(boolean bool)
    {
        try
        {
            // Forward the toggle to every page that listens for it
            if (pagerAdapter instanceof ArtistPagerAdapter)
            {
                ArtistPagerAdapter adapter = (ArtistPagerAdapter) pagerAdapter;
                Fragment fragment;
                for (int i = 0; i < adapter.getCount(); ++i)
                {
                    // Pages not yet built may come back null; instanceof rejects null, so they are
                    // skipped.
                    fragment = adapter.getFragment(i);
                    if (fragment instanceof ToggleListener)
                        ((ToggleListener)fragment).onToggle(bool);
                }
            }
        }
        catch (Exception ex) { AntiquityLog.logException("ActivityArtistContent", ex); }
    }
    @Override public String getPageKey() { return "ActivityArtistContent"; }
    @Override public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(LayoutIds.activity_library_content_tabbed);
        try
        {
            ViewGroup layout = (ViewGroup)findViewById(android.R.id.content);
            // Applies the theme background to the root of the layout just set.
            AppUtils.applyThemeBackground(this, (ViewGroup)(layout).getChildAt(0));
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                trackMusicId = extras.getInt(
                    "com.syterel.library.KEY_TRACK_MUSIC_ID");
            }
            // The id must be in place before this call so pages created afterwards carry it.
            super.initViews();
        }
        catch (Exception ex) { AntiquityLog.logException("ActivityArtistContent", ex); }
    }
    @Override public FragmentPagerBase createAdapter()
    {
        return new ArtistPagerAdapter(getSupportFragmentManager());
    }

    public final Bundle getArguments()
    {
        Bundle arguments = new Bundle();
        arguments.putInt("com.syterel.library.KEY_TRACK_MUSIC_ID", this.trackMusicId);
        // By-artist mode lets the shared albums and songs pages filter to this artist.
        arguments.putSerializable("com.syterel.library.KEY_PAGE_MODE", ContentMode.ContentByArtist);
        return arguments;
    }
}
