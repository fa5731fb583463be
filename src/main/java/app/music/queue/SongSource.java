/*
 * Base type for song sources; it adds nothing beyond the dispose contract of Disposable.
 */
package app.music.queue;

import app.contract.Disposable;

public interface SongSource extends Disposable {

}
