package unnamed;

import com.facebook.ads.internal.dynamicloading.ProxyFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Answers every proxied call with the default value of its return type and remembers the last
 * method called on the owner.
 */
public final class ProxyInvocationHandler implements InvocationHandler {
    private final ProxyFactory owner;

    public ProxyInvocationHandler(ProxyFactory owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        owner.lastMethod = method;
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == byte.class || type == short.class || type == int.class || type == long.class
                || type == float.class || type == double.class) {
            return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
        }
        return null;
    }
}
