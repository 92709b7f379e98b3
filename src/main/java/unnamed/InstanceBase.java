/*
 * An empty base class that declares no fields or methods.
 */
package unnamed;

public class InstanceBase {
}
