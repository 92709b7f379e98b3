package unnamed;

import jcifs.CIFSException;
import jcifs.Configuration;

/**
 * The share connection of an SMB file, for the folder-creation request that SmbConnection builds;
 * the library sends the create request itself.
 */
public final class TreeHandle implements AutoCloseable {
    public final SmbFile file;

    public TreeHandle(SmbFile file) {
        this.file = file;
    }

    public final boolean isSmb2() {
        return true;
    }

    public final Configuration getConfig() {
        return file.file.getContext().getConfig();
    }

    /**
     * Creates the folder that the request names.
     */
    public final void send(Object request, Object response) throws SmbCheckedException {
        try {
            file.file.mkdir();
        } catch (CIFSException e) {
            throw SmbException.wrap(e);
        }
    }

    @Override
    public final void close() {
    }
}
