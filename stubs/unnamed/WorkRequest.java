package unnamed;

/**
 * Replacement for AndroidX WorkManager's OneTimeWorkRequest.
 */
public final class WorkRequest {
    public final WorkSpecRecord workSpec;

    public WorkRequest(WorkSpecRecord workSpec) {
        this.workSpec = workSpec;
    }
}
