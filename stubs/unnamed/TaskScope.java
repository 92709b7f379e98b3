package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a coroutine scope.
 */
public final class TaskScope {
}
