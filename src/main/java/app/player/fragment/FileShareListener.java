/*
 * Share-dialog callback that passes the context, a file-provider authority, the stored impression
 * item, the chosen ad type and the message to the share helper. Any exception, such as one raised
 * when the fragment has no context, is logged and not rethrown.
 */
package app.player.fragment;

import android.view.View;

import app.music.AntiquityLog;
import app.impression.ImpressionViewFactory;
import app.impression.view.ImpressionShareHelper;
import impression.model.AdType;
import app.ui.dialog.DialogShare;

public class FileShareListener implements DialogShare.ShareListener {

  //region Fields

  public final FragmentPlayerBase player;
  public final ImpressionViewFactory fileItem;

  //endregion

  //region Constructor

  public FileShareListener(FragmentPlayerBase player, ImpressionViewFactory fileItem) {

    this.player = player;
    this.fileItem = fileItem;
  }

  //endregion

  //region Callbacks

  @Override
  public void onShare(View view, AdType adType, String message) {

    try {
      // The authority is the package name with a ".fileprovider" suffix, so it follows the
      // application's package name.
      String authority = player.getContext().getPackageName() + ".fileprovider";
      ImpressionShareHelper.shareImpression(player.getContext(), authority, fileItem, adType, message);
    }
    catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }
  }

  //endregion
}
