package unnamed;

/**
 * An SMB failure of a file operation.
 */
public class SmbException extends SmbCheckedException {
    public SmbException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The failure as an SmbException, wrapped when it is another kind.
     */
    public static SmbException wrap(Exception e) {
        return e instanceof SmbException ? (SmbException) e : new SmbException(e.getMessage(), e);
    }
}
