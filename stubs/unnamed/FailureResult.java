package unnamed;

/**
 * Replacement for AndroidX WorkManager's Result.failure().
 */
public final class FailureResult extends WorkResult {
}
