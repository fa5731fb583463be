/*
 * Handler whose only action is on messages with what equal to 1: it calls
 * PreferenceFragmentBase.refresh on the stored fragment. It ignores every other message.
 */
package app.widget;

import android.os.Handler;
import android.os.Message;

public class OwnerHandler extends Handler {
    public final PreferenceFragmentBase preferenceList;

    public OwnerHandler(PreferenceFragmentBase preferenceList) {
        this.preferenceList = preferenceList;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            PreferenceFragmentBase.refresh(this.preferenceList);
        }
    }
}
