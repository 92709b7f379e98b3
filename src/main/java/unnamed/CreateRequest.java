package unnamed;

import jcifs.Configuration;

/**
 * An SMB2 create request for a path, with its disposition and options and the request chained
 * after it.
 */
public final class CreateRequest {
    public final Configuration config;
    public final String path;
    public int createDisposition;
    public int createOptions;
    public CloseRequest next;

    public CreateRequest(Configuration config, String path) {
        this.config = config;
        this.path = path;
    }

    public final void chain(CloseRequest request) {
        this.next = request;
    }
}
