/*
 * Serves as the InvocationHandler behind a dynamic proxy. Calls named onPreferenceTreeClick are
 * turned into an onPreferenceStart request on the fragment's callback owner, and the boolean
 * answer comes back to the caller. If the owner does not implement PreferenceStartCallback, the
 * result is false. Any other method returns null.
 */
package app.widget;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class PreferenceClickProxy implements InvocationHandler {
    public final PreferenceManagerHelper.TreeClickListener listener;

    public PreferenceClickProxy(PreferenceManagerHelper.TreeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Matching is by method name only; parameter types are not checked, so args[0] and args[1]
        // must be a PreferenceScreen and a Preference.
        if (method.getName().equals("onPreferenceTreeClick")) {
            PreferenceManagerHelper.TreeClickListener treeClickListener = this.listener;
            PreferenceScreen screen = (PreferenceScreen) args[0];
            Preference preference = (Preference) args[1];
            // The listener must be the PreferenceFragmentBase itself, or this cast throws.
            PreferenceFragmentBase preferenceList = (PreferenceFragmentBase) treeClickListener;
            // Hand the click on to the list's callback owner, if it handles preference starts
            return preferenceList.getCallbackOwner() instanceof PreferenceFragmentBase.PreferenceStartCallback
                    && ((PreferenceFragmentBase.PreferenceStartCallback) preferenceList.getCallbackOwner()).onPreferenceStart(preferenceList, preference);
        }
        // A null return is only valid for proxied methods that return void or an object; a
        // primitive return type would fail when unboxed.
        return null;
    }
}
