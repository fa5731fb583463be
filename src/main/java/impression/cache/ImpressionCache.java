package impression.cache;

/**
 * Names the drawing-cache capture of the player turntable in the log when the capture fails.
 */
public final class ImpressionCache {

    private ImpressionCache() {
    }
}
