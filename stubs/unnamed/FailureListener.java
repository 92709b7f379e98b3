package unnamed;

/**
 * Replacement for Play services' OnFailureListener.
 */
public interface FailureListener {
    void onFailure(Object failure);
}
