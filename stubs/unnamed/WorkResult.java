package unnamed;

/**
 * Replacement for AndroidX WorkManager's ListenableWorker.Result.
 */
public abstract class WorkResult {
}
