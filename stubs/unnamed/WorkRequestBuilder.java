package unnamed;

/**
 * Replacement for AndroidX WorkManager's OneTimeWorkRequest.Builder.
 */
public final class WorkRequestBuilder {
    public final Object workSpec;

    public WorkRequestBuilder(Class workerClass) {
        this.workSpec = new WorkSpecRecord(workerClass);
    }

    public final WorkRequest build() {
        // Builds share this spec; WorkManager copies.
        return new WorkRequest((WorkSpecRecord) workSpec);
    }
}
