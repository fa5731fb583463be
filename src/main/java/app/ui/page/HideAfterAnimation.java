/*
 * Animation listener that hides the page's done view (sets it GONE) once an animation ends. It
 * ignores start and repeat events and logs failures. StartAnimationRunnable starts the fade
 * animation on that same view.
 */
package app.ui.page;

import android.view.View;
import android.view.animation.Animation;

import app.music.AntiquityLog;

public class HideAfterAnimation implements Animation.AnimationListener {
	
	public final UpdatablePageBase page;
	
	public HideAfterAnimation(UpdatablePageBase page){
		this.page = page;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation){
		
		try
		{
			page.getDoneView(page).setVisibility(View.GONE);
		}
		catch (Exception e){
			AntiquityLog.logException("UpdatablePageBase", e);
		}
	}
}
