/*
 * Scrolls a TurntablesFragment's scroll view to a saved vertical offset when run, posted so it
 * runs after layout.
 */
package app.ui.page2;

public class TurntablesScrollRunnable implements Runnable
{
	public final TurntablesFragment fragment;
	public final int scrollY;
	
	public TurntablesScrollRunnable(TurntablesFragment fragment, int yPos)
	{
		this.fragment = fragment;
		scrollY = yPos;
	}
	
	@Override
	public void run()
	{
		TurntablesFragment.getScrollView(fragment).scrollTo(0, scrollY);
	}
}
