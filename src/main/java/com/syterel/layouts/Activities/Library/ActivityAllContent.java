/*
 * Hosts the whole library browser as five tabs: artists, albums, songs, folders and genres.
 * onCreate reads a track id from the launching Intent and then calls initViews. The inner adapter
 * adds the tab headers in loadItems and builds the matching page in createFragment. Each page gets
 * a fresh Bundle from getArguments holding that id and the full-content mode, so every page starts
 * from the same id and mode. This activity has no onToggle override.
 */
package com.syterel.layouts.Activities.Library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;

import app.widget.tabs.TabHeader;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.music.library.ThemeAttrs;
import app.library.LibraryMenuActivityBase;
import app.ui.list.FragmentPagerBase;
import app.ui.contracts.AbcListingHost;
import app.library.pages.AlbumsPage;
import app.library.pages.PageArtists;
import app.library.pages.PageFolders;
import app.library.pages.PageGenres;
import app.library.pages.PageSongs;
import app.settings.ContentMode;
import app.common.adapter.AppUtils;
import app.music.AntiquityLog;

public class ActivityAllContent extends LibraryMenuActivityBase implements AbcListingHost
{
    private class AllPagerAdapter extends FragmentPagerBase
    {
        public AllPagerAdapter(FragmentManager host)
        {
            super(host);
        }

        /**
         * Indices 0 to 4 map to the tabs in the same order loadItems adds their headers, so
         * reordering tabs means changing both methods together. Any other index returns null. An
         * exception while building a page is logged and also gives null.
         */
        @Override public Fragment createFragment(int index)
        {
            try { switch(index)
            {
                // Every case calls getArguments anew, so each page owns its own Bundle built from
                // the current trackMusicId.
                case 0: { Fragment fragment = new PageArtists(); fragment.setArguments(ActivityAllContent.this.getArguments()); return fragment; }
                case 1: { Fragment fragment = new AlbumsPage(); fragment.setArguments(ActivityAllContent.this.getArguments()); return fragment; }
                case 2: { Fragment fragment = new PageSongs(); fragment.setArguments(ActivityAllContent.this.getArguments()); return fragment; }
                case 3: { Fragment fragment = new PageFolders(); fragment.setArguments(ActivityAllContent.this.getArguments()); return fragment; }
                case 4: { Fragment fragment = new PageGenres(); fragment.setArguments(ActivityAllContent.this.getArguments()); return fragment; }
                default: return null;
            }}
            catch (Exception ex)
            {
                AntiquityLog.logException("ActivityAllContent", ex);
                return null;
            }
        }
        @Override public void loadItems()
        {
            // The theme is fetched once and reused to resolve each of the five tab icon
            // attributes.
            final Resources.Theme theme = ActivityAllContent.this.getTheme();
            items.add(new TabHeader(ActivityAllContent.this.getResources().getString(StringIds.page_artists),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabArtists)));
            items.add(new TabHeader(ActivityAllContent.this.getResources().getString(StringIds.page_albums),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabAlbums)));
            items.add(new TabHeader(ActivityAllContent.this.getResources().getString(StringIds.page_songs),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabSongs)));
            items.add(new TabHeader(ActivityAllContent.this.getResources().getString(StringIds.page_folders),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabFolders)));
            items.add(new TabHeader(ActivityAllContent.this.getResources().getString(StringIds.page_genres),
                AppUtils.getThemeResourceId(theme, ThemeAttrs.attrIconTabGenres)));
        }
    }

    /**
     * -1 until onCreate reads the extras. If extras exist without the key, Bundle.getInt yields 0
     * instead.
     */
    public int
        trackMusicId = -1;

    @Override public String getPageKey() { return "ActivityAllContent"; }
    @Override public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // Called outside the try, so a failure here propagates instead of being logged.
        setContentView(LayoutIds.activity_library_content_tabbed);
        try
        {
            ViewGroup layout = (ViewGroup)findViewById(android.R.id.content);
            // Paints the theme background on the root view of the layout just set, which is the
            // first child of the content frame.
            AppUtils.applyThemeBackground(this, (ViewGroup)(layout).getChildAt(0));
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                trackMusicId = extras.getInt(
                    "com.syterel.library.KEY_TRACK_MUSIC_ID");
            }
            // Extras are read first so any page built from this point on receives the real id
            // rather than -1.
            super.initViews();
        }
        catch (Exception ex){ AntiquityLog.logException("ActivityAllContent", ex); }
    }

    @Override public FragmentPagerBase createAdapter()
    {
        return new AllPagerAdapter(getSupportFragmentManager());
    }

    public final Bundle getArguments()
    {
        Bundle arguments = new Bundle();
        arguments.putInt("com.syterel.library.KEY_TRACK_MUSIC_ID", this.trackMusicId);
        // The same FullContent mode goes to all five pages; each page type tells itself apart by
        // its own class.
        arguments.putSerializable("com.syterel.library.KEY_PAGE_MODE", ContentMode.FullContent);
        return arguments;
    }
}
