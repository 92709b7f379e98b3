package unnamed;

import java.lang.reflect.Constructor;

/**
 * Holds the no-argument constructor of a type; a type without one fails at construction.
 */
public abstract class ClassConstructorBase {
    public final Constructor<?> constructor;

    public ClassConstructorBase(Class<?> type) throws NoSuchMethodException {
        this.constructor = type.getDeclaredConstructor();
    }
}
