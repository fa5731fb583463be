/*
 * Delayed task posted by onCompletion; running it calls performAdvance on the held service.
 */
package app.playback.service;

public class NextTrackTask
	implements Runnable
{
	public final MediaPlaybackService service;
	
	public NextTrackTask(MediaPlaybackService service)
	{
		this.service = service;
	}
	
	@Override
	public void run()
	{
		MediaPlaybackService.performAdvance(service);
	}
}
