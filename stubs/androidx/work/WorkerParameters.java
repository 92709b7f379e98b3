package androidx.work;

import unnamed.SmbWorkerInput;

/**
 * Replacement for AndroidX WorkManager's WorkerParameters: the input a request was built with.
 */
public final class WorkerParameters {
    private final SmbWorkerInput inputData;

    public WorkerParameters(SmbWorkerInput inputData) {
        this.inputData = inputData;
    }

    public final SmbWorkerInput getInputData() {
        return inputData;
    }
}
