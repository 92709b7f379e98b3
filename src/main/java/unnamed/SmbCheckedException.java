package unnamed;

import java.io.IOException;

/**
 * An SMB failure, as the SMB library reports it.
 */
public class SmbCheckedException extends IOException {
    public SmbCheckedException(String message, Throwable cause) {
        super(message, cause);
    }
}
