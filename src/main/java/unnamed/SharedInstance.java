/*
 * InstanceBase with no members of its own, exposing one ready-made instance as SHARED.
 */
package unnamed;

public final class SharedInstance extends InstanceBase {
    public static final SharedInstance SHARED = new SharedInstance();
}
