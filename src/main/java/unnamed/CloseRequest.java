package unnamed;

import jcifs.Configuration;

/**
 * An SMB2 close request for a path.
 */
public final class CloseRequest {
    public final Configuration config;
    public final String path;

    public CloseRequest(Configuration config, String path) {
        this.config = config;
        this.path = path;
    }
}
