/*
 * Marker interface that adds no members to AutoCloseable, so it can be used in try-with-resources.
 */
package unnamed;

public interface ClosableResource extends AutoCloseable {
}
