/*
 * Orders songs by real file path string. A song with no path has it resolved through
 * ServiceLocator from its content URI and stored on the Song, so later comparisons of that song
 * skip the lookup.
 */
package app.music.queue;

import android.content.Context;
import android.text.TextUtils;

import app.music.AntiquityLog;
import app.model.Song;
import app.locator.ServiceLocator;

import java.net.URISyntaxException;
import java.util.Comparator;

public final class PathComparator implements Comparator {

	public final Context context;

	public PathComparator (Context context) {
		this.context = context;
	}

	@Override
	public int compare (Object object1, Object object2) {
		Song song1 = (Song) object1;
		Song song2 = (Song) object2;
		try {
			// Resolve and cache real file paths before comparing them
			if (TextUtils.isEmpty(song1.path))
				song1.setPath(ServiceLocator.getRealPath(context, song1.getContentUri()));
			if (TextUtils.isEmpty(song2.path))
				song2.setPath(ServiceLocator.getRealPath(context, song2.getContentUri()));
			return song1.path.compareTo(song2.path);
		}
		catch (URISyntaxException e) {
			// If resolution fails, the error is logged and the pair counts as equal, so the sort
			// decides their relative order.
			AntiquityLog.logErrorWithThrowable(PlaylistManager.class.getSimpleName(), "Exception on comparing files by real paths", e);
		}
		return 0;
	}

}
