/*
 * Empty marker type; callers cast it to ImpressionViewFactory to create drawers.
 */
package impression.source;

public interface ImpressionSource {
}
