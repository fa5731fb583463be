/*
 * Runnable posted by BaseActionListDialog.onStart that reapplies the shared saved scroll position
 * to the dialog's list and logs any failure.
 */
package app.ui.dialog;

import app.music.AntiquityLog;

public class RestoreScrollRunnable implements Runnable
{
    public final BaseActionListDialog dialog;

    public RestoreScrollRunnable(BaseActionListDialog parent)
    {
        dialog = parent;
    }

    @Override
    public void run()
    {
        try
        {
            BaseActionListDialog.restoreScrollPosition(dialog);
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogActionListBase", e);
        }
    }
}
