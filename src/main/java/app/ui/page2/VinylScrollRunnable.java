/*
 * When run, scrolls the view returned by PageVinyl.getScrollView to a stored vertical offset, with
 * x fixed at 0.
 */
package app.ui.page2;

public class VinylScrollRunnable implements Runnable
{
	public final PageVinyl fragment;
	public final int scrollY;
	
	public VinylScrollRunnable(PageVinyl fragment, int yPos)
	{
		this.fragment = fragment;
		scrollY = yPos;
	}
	
	@Override
	public void run()
	{
		PageVinyl.getScrollView(fragment).scrollTo(0, scrollY);
	}
}
