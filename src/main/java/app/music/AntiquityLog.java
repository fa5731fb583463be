/*
 * Static helpers that write error-level entries to the Android log, each under a tag formed by
 * TAG_PREFIX plus the class name the caller passes in.
 */
package app.music;

import android.util.Log;

public class AntiquityLog {

	/**
	 * Public and mutable, so changing it alters the tag of every later log call.
	 */
	public static String TAG_PREFIX = "ANTIQUITY-";


	public static void init () {
	}


	public static void touchClock () {
		System.currentTimeMillis();
	}


	/** Logs the full stack trace of an exception under the prefixed tag. */
	public static void logException (String className, Throwable exception) {
		Log.e(TAG_PREFIX + className, Log.getStackTraceString(exception));
	}


	public static void logErrorWithThrowable (String className, String message, Throwable throwable) {
		Log.e(TAG_PREFIX + className, message, throwable);
	}


	public static void logError (String className, String message) {
		Log.e(TAG_PREFIX + className, message);
	}

}
