/*
 * Declares no fields or methods and holds no state of its own.
 */
package unnamed;

public class ValueHolder {
}
