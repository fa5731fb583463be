/*
 * Posted by the drawers' dispose methods; when run it only requests a JVM garbage collection.
 */
package impression.drawer;

public class GarbageCollectRunnable implements Runnable {

    public GarbageCollectRunnable(BaseImpressionDrawer drawer) {
    }

    @Override
    public void run() {
        System.gc();
    }
}
