/*
 * Runnable that, when run, starts the page's fade animation on the page's done view. Failures are
 * logged rather than thrown.
 */
package app.ui.page;

import app.music.AntiquityLog;

public class StartAnimationRunnable implements Runnable {
	
	public final UpdatablePageBase page;
	
	public StartAnimationRunnable(UpdatablePageBase page){
		this.page = page;
	}

	@Override
	public void run() {
		
		try
		{
			page.getDoneView(page).startAnimation(page.getFadeAnimation(page));
		}
		catch (Exception e){
			AntiquityLog.logException("UpdatablePageBase", e);
		}
	}
}
