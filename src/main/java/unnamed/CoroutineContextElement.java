/*
 * Context that can be folded, searched by key, stripped of a key, or combined with another
 * context.
 */
package unnamed;

public interface CoroutineContextElement {
    Object fold(Object initial, FoldOperation operation);

    ContextElement get(ContextKey key);

    CoroutineContextElement minusKey(ContextKey key);

    CoroutineContextElement plus(CoroutineContextElement context);
}
