package unnamed;

/**
 * Replacement for AndroidX's ActivityResultContract; kind 1 starts an activity for its result.
 */
public final class ResultContract {
    public final byte kind;

    public ResultContract(byte kind) {
        this.kind = kind;
    }
}
