/*
 * Lists four cache size choices, one of them Uncached.
 */
package app.cache;

public enum CacheSize {

	Small,
	Medium,
	Large,
	Uncached;
}
