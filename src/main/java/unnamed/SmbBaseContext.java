package unnamed;

import jcifs.context.BaseContext;

/**
 * The SMB client context built from a connection's settings, without credentials.
 */
public final class SmbBaseContext extends BaseContext {
    public SmbBaseContext(SmbConfig config) {
        super(config.configuration);
    }

    /**
     * A context on these settings that logs in anonymously.
     */
    public final SmbContext createContext() {
        return new SmbAuthContext(this, null);
    }
}
