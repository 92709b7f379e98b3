/*
 * Lifecycle listener notified with a lifecycle source and event.
 */
package unnamed;

public interface ResultListener extends LifecycleListener {
    void onResult(LifecycleSource result, LifecycleEvent event);
}
