/*
 * Closes the resource, passing any exception from close to the caller.
 */
package unnamed;

public final class ResourceUtils {
    public static void close(AutoCloseable resource) throws Exception {
        resource.close();
    }
}
