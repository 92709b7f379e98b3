/*
 * Holds a zero constant and, when initialized, forces RegistryHolder to initialize too.
 */
package unnamed;

public abstract class ApiConstants {

    public static final int defaultValue=0;

    static {
        SharedRegistry registry = RegistryHolder.registry;
    }
}
