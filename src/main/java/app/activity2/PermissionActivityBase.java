/*
 * Requests read access to external storage and reacts to the answer for the three request codes
 * this activity family uses. On a grant it rescans media and refreshes the showcase activity's
 * playback state, adding navigation for some codes. On a denial it shows one of two toasts.
 * requestStoragePermission only starts a request, so callers learn the outcome through
 * onRequestPermissionsResult.
 */
package app.activity2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;

import com.syterel.vinylage.App;
import com.vega.stereo.R;

public abstract class PermissionActivityBase extends DialogContainerActivityBase {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The support library first looks for a requesting fragment in the upper 16 bits. The
        // codes 71001 to 71003 exceed 0xFFFF, so they also pass through that lookup.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other code is handled by the superclass alone.
        boolean handledPermission = requestCode == 71001
                || requestCode == 71003
                || requestCode == 71002;
        if (handledPermission) {
            try {
                // An empty result array, as when the request is interrupted, takes the denial
                // branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    App.instance.scanMedia();
                    if (AppUtils.getShowcaseActivity() != null) {
                        AppUtils.getShowcaseActivity().requestPlaybackState();
                    }
                    // 71001 gets only the common rescan and refresh. 71002 also advances the pager
                    // one page, and 71003 also shows all content.
                    if (requestCode == 71002) {
                        if (AppUtils.getShowcaseActivity() != null) {
                            AppUtils.getShowcaseActivity().getPagerHelper().nextPage();
                        }
                    } else if (requestCode == 71003) {
                        if (AppUtils.getShowcaseActivity() != null) {
                            AppUtils.getShowcaseActivity().showAllContent();
                        }
                    }
                } else {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (showRationale) { // User denied without checking [Don't ask again]
                        Context context = App.getContext();
                        String messageRes = context.getResources().getString(R.string.read_external_storage_permission_denied);
                        AppUtils.showToast(messageRes, Toast.LENGTH_LONG);
                    } else {
                        // When no rationale is due, the fuller message uses the app's label,
                        // loaded through the package manager, as its format argument.
                        PackageManager pm = getPackageManager();
                        String appLabel = getApplicationInfo().loadLabel(pm).toString();
                        String messageText = String.format(getString(R.string.read_external_storage_permission_denied_full), appLabel);
                        AppUtils.showToast(messageText, Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception ex) {
                AntiquityLog.logException("PermissionActivityBase", ex);
            }
        }
    }

    /**
     * Returns true only if the permission is already granted. A missing permission is requested
     * only when requestPermission is true and the device runs Android 6 or later, where runtime
     * requests exist. Every other case returns false without asking.
     */
    public boolean requestStoragePermission(boolean requestPermission, int requestCode) {
        boolean hasPermission = false;
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else if (requestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        requestCode);
            }
        } catch (Exception ex) {
            AntiquityLog.logException("PermissionActivityBase", ex);
        }
        return hasPermission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
