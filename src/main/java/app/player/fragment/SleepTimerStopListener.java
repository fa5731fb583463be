/*
 * Positive-button callback that applies the sleep timer mode captured at construction: it saves
 * the mode, starts the media manager with it and shows a toast, in the same order as the Disabled
 * path of the option listener.
 */
package app.player.fragment;

import android.view.View;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.types.SleepTimer;
import app.common.adapter.AppUtils;
import app.ui.dialog.DialogMessageBoxBase;

import com.syterel.vinylage.App;

public class SleepTimerStopListener implements DialogMessageBoxBase.PositiveListener {

  public final SleepTimer timerMode;

  @Override
  public void onPositive(View view) {

    try {
      SettingsPrefs.setSleepTiming(timerMode);
      App.instance.getMediaManager().start(timerMode);
      AppUtils.showSleepTimerToast(timerMode);
    }
    catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }
  }

  /**
   * The parent listener is accepted but not stored.
   */
  public SleepTimerStopListener(SleepTimerOptionListener parent, SleepTimer timerMode) {

    this.timerMode = timerMode;
  }
}
