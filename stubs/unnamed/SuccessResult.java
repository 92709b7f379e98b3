package unnamed;

/**
 * Replacement for AndroidX WorkManager's Result.success().
 */
public final class SuccessResult extends WorkResult {
}
