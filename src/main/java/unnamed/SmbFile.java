package unnamed;

import jcifs.CIFSException;

import java.net.MalformedURLException;

/**
 * An SMB file, folder, share or server. exists() checks that it exists and refreshes its size and
 * attributes; getName() ends in "/" for folders.
 */
public final class SmbFile implements AutoCloseable {
    public static final DebugLog log = new DebugLog("SmbFile");

    public final jcifs.smb.SmbFile file;
    public final SmbFileLocator locator;
    public long size;
    public int attributes;
    public long sizeExpiration;
    public long attributesExpiration;

    /**
     * A file on the library's default context; credentials come from the URL.
     */
    @SuppressWarnings("deprecation")
    public SmbFile(String url) throws MalformedURLException {
        this(new jcifs.smb.SmbFile(url));
    }

    public SmbFile(SmbContext context, String url) throws MalformedURLException {
        this(new jcifs.smb.SmbFile(url, context));
    }

    public SmbFile(jcifs.smb.SmbFile file) {
        this.file = file;
        this.locator = new SmbFileLocator(file.getLocator());
    }

    public final boolean exists() throws SmbException {
        try {
            if (!file.exists()) {
                return false;
            }
            size = locator.isRoot() ? 0L : file.length();
            // the library reports no attributes for a share's root, which is still a folder
            attributes = file.getAttributes() | (file.isDirectory() ? jcifs.SmbConstants.ATTR_DIRECTORY : 0);
            return true;
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final String getName() {
        return file.getName();
    }

    public final int getType() throws SmbException {
        try {
            return file.getType();
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final long lastModified() throws SmbException {
        try {
            return file.lastModified();
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final void delete() throws SmbException {
        try {
            file.delete();
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final void renameTo(SmbFile destination) throws SmbException {
        try {
            file.renameTo(destination.file);
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final TreeHandle ensureTreeConnected() {
        return new TreeHandle(this);
    }

    @Override
    public final void close() {
        file.close();
    }
}
