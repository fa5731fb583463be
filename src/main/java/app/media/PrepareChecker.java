/*
 * Runs on the watcher's handler and reports Prepared once more than ten seconds have passed since
 * the last change, otherwise rechecks each second; with a last change at t=4s, Prepared arrives
 * near t=15s.
 */
package app.media;

public class PrepareChecker implements Runnable
{
    public final MediaStoreWatcher owner;
    
    public PrepareChecker(final MediaStoreWatcher watcher) {
        this.owner = watcher;
    }
    
    @Override
    public void run() {
        if (System.currentTimeMillis() - MediaStoreWatcher.getLastChangeTime(this.owner) > 10000L) {
            this.owner.setState(ScanState.Prepared);
            MediaStoreWatcher.setTriggerCount(this.owner, 0);
            MediaStoreWatcher.setPending(this.owner, false);
        }
        else {
            MediaStoreWatcher.getHandler(this.owner).postDelayed(MediaStoreWatcher.getCheckTask(this.owner), 1000L);
        }
    }
}
