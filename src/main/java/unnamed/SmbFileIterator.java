/*
 * Adapts a jcifs child iterator so callers get SmbFile wrappers. Callers close it when done to
 * release the listing.
 */
package unnamed;

import jcifs.CloseableIterator;
import jcifs.SmbResource;

/**
 * The entries of an SMB folder, share or server, each as an SmbFile.
 */
public final class SmbFileIterator {
    public final CloseableIterator<SmbResource> children;

    public SmbFileIterator(CloseableIterator<SmbResource> children) {
        this.children = children;
    }

    public final boolean hasNext() {
        return children.hasNext();
    }

    public final Object next() {
        // Each child is cast to a jcifs SmbFile and wrapped in a new SmbFile.
        return new SmbFile((jcifs.smb.SmbFile) children.next());
    }

    public final void close() throws SmbCheckedException {
        try {
            children.close();
        } catch (Exception e) {
            // Any close failure is rethrown as an SmbException.
            throw SmbException.wrap(e);
        }
    }
}
