/*
 * Playlist fragment that inflates the playlist layout and ties back navigation and menu closing to
 * the showcase activity. Back switches its pager to page 1, and closing the menu hides the
 * keyboard; both do nothing when no showcase activity is available.
 */
package app.playlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.playlist.menu.PlaylistSelectionBase;

import com.vega.stereo.R;

public class PlaylistActionFragment extends PlaylistSelectionBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);

        // A failure in register is only logged, so the themed background is still applied and the
        // view still returned.
        try {
            register();
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlaylistBase", ex);
        }

        AppUtils.applyThemeBackground(getActivity(), rootView);

        return rootView;
    }

    @Override
    public void onBackPressed() {
        try {
            if (AppUtils.getShowcaseActivity() != null)
                AppUtils.getShowcaseActivity().getPagerHelper().goToPage(1);
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlaylistActionBase", ex);
        }
    }

    @Override
    public void onMenuClosed() {
        try {
            if (AppUtils.getShowcaseActivity() != null)
                AppUtils.getShowcaseActivity().hideKeyboard();
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlaylistActionBase", ex);
        }
    }
}
