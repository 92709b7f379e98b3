package unnamed;

import jcifs.Configuration;

/**
 * An SMB1 response with no body.
 */
public final class BlankResponse {
    public final Configuration config;

    public BlankResponse(Configuration config) {
        this.config = config;
    }
}
