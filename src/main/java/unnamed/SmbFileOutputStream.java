package unnamed;

/**
 * Writes an SMB file, replacing what it held.
 */
public final class SmbFileOutputStream extends jcifs.smb.SmbFileOutputStream {
    public SmbFileOutputStream(SmbFile file) throws jcifs.smb.SmbException {
        super(file.file);
    }
}
