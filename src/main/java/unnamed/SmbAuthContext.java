package unnamed;

import jcifs.context.CIFSContextWrapper;

import java.net.MalformedURLException;

/**
 * An SMB client context that logs in with the given credentials, or anonymously without them.
 */
public final class SmbAuthContext extends CIFSContextWrapper implements SmbContext {
    public SmbAuthContext(SmbBaseContext base, NtlmCredentials credentials) {
        super(credentials == null ? base.withAnonymousCredentials() : base.withCredentials(credentials));
    }

    public final SmbFile resolveFile(String url) throws SmbCheckedException {
        try {
            return new SmbFile(this, url);
        } catch (MalformedURLException e) {
            throw new SmbCheckedException("Bad SMB URL: " + url, e);
        }
    }
}
