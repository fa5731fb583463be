/*
 * Handles a choice in the sleep timer list by mapping the position to a SleepTimer value. Disabled
 * is saved, passed to the media manager and announced at once. Any other value opens a
 * confirmation dialog whose positive button applies it through SleepTimerStopListener.
 */
package app.player.fragment;

import android.view.View;

import app.music.AntiquityLog;
import app.music.queue.PlaylistSource;
import app.prefs.SettingsPrefs;
import app.types.SleepTimer;
import app.catalog.DialogThemeProvider;
import app.common.adapter.AppUtils;
import app.ui.dialog.DialogOptionListBase;
import app.ui.dialog.DialogSleepTimerOptions;
import app.locator.ServiceLocator;

import com.syterel.vinylage.App;

public class SleepTimerOptionListener implements DialogOptionListBase.ItemClickListener {

  // region Fields

  public final FragmentPlayerBase player;

  // endregion

  //region Callbacks

  @Override
  public void onItemSelected(View view, int position) {

    try {
  
      // Positions outside the enum, such as -1, are ignored.
      if (position < 0 || position >= SleepTimer.values().length) return;
  
      SleepTimer timerMode = SleepTimer.values()[position];
  
      if (timerMode == SleepTimer.Disabled) {
  
        SettingsPrefs.setSleepTiming(timerMode);
        App.instance.getMediaManager().start(timerMode);
        AppUtils.showSleepTimerToast(timerMode);
      }
      else {
  
        DialogSleepTimerOptions dialog = new DialogSleepTimerOptions();

        PlaylistSource source = ServiceLocator.get(PlaylistSource.class);
        // The theme comes from the located playlist source, which is cast to DialogThemeProvider;
        // a null source keeps the default style. If the cast throws, the exception is logged and
        // no dialog is shown.
        if(source != null) dialog.setStyle(1, ((DialogThemeProvider) source).getThemeResId());
        // The chosen mode is captured here and applied only when the dialog's positive button is
        // pressed.
        dialog.positiveListener = new SleepTimerStopListener(this, timerMode);
        dialog.show(player.getFragmentManager(), "sleepTimerOptions");
      }
    }
    catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }
  }

  //endregion

  // region Constructor

  public SleepTimerOptionListener(FragmentPlayerBase player) {

    this.player = player;
  }

  // endregion
}
