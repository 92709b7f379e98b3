/*
 * Mutable box holding a single HeldObject reference, which is null until assigned.
 */
package unnamed;

public final class ValueHolder2 {
    public HeldObject value;
}
