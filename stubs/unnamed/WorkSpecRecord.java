package unnamed;

/**
 * Replacement for AndroidX WorkManager's WorkSpec: the worker class and its input.
 */
public final class WorkSpecRecord {
    public final Class workerClass;
    public SmbWorkerInput inputData = new SmbWorkerInput(new java.util.HashMap());

    public WorkSpecRecord(Class workerClass) {
        this.workerClass = workerClass;
    }
}
