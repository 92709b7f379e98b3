/*
 * Opens a listing of the parent's jcifs children as an SmbFileIterator. jcifs failures become
 * SmbException.
 */
package unnamed;

import jcifs.CIFSException;

/**
 * Lists the entries below an SMB resource.
 */
public final class SmbFileLister {
    public static SmbFileIterator list(SmbFile parent, Object filter) throws SmbCheckedException {
        try {
            return new SmbFileIterator(parent.file.children());
        } catch (CIFSException e) {
            throw SmbException.wrap(e);
        }
    }
}
