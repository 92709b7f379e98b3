package unnamed;

/**
 * Replacement for AndroidX WorkManager's Data size check: input above 10240 bytes is refused.
 */
public final class WorkerDataUtil {
    public static final int MAX_DATA_BYTES = 10240;

    public static void putInput(SmbWorkerInput data) {
        int size = 0;
        for (Object value : data.values.values()) {
            size += String.valueOf(value).length();
        }
        if (size > MAX_DATA_BYTES) {
            throw new IllegalStateException("Data cannot occupy more than " + MAX_DATA_BYTES + " bytes when serialized");
        }
    }
}
