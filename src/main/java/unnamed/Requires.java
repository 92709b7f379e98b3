/*
 * Throws a NullPointerException without a message when the value is null.
 */
package unnamed;

public final class Requires {
    public static void notNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
