package unnamed;

import jcifs.Configuration;

/**
 * An SMB1 create-directory request for a path.
 */
public final class CreateDirectoryRequest {
    public final Configuration config;
    public final byte kind;
    public final String path;

    public CreateDirectoryRequest(Configuration config, byte kind, String path) {
        this.config = config;
        this.kind = kind;
        this.path = path;
    }
}
