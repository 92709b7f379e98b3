/*
 * Passes the class to ClassConstructorBase, where a failed lookup surfaces as
 * NoSuchMethodException.
 */
package unnamed;

public final class ReflectiveConstructor extends ClassConstructorBase {

    public ReflectiveConstructor(Class<?> type) throws NoSuchMethodException {
        super(type);
    }

}
