/*
 * Opens a jcifs input stream on the jcifs file that an SmbFile wraps.
 */
package unnamed;

/**
 * Reads an SMB file.
 */
public final class SmbFileInputStream extends jcifs.smb.SmbFileInputStream {
    public SmbFileInputStream(SmbFile file, boolean unsharedFile) throws jcifs.smb.SmbException {
        super(file.file);
    }
}
