package unnamed;

import jcifs.CIFSException;

import java.net.MalformedURLException;

/**
 * An SMB file, folder, share or server. k() checks that it exists and refreshes its size (a) and
 * attributes (b); l() is its name (folders end in "/"), m() its type, o() its modification time.
 */
public final class SmbFile implements AutoCloseable {
    public static final DebugLog k = new DebugLog("SmbFile");

    public final jcifs.smb.SmbFile d;
    public final SmbFileLocator i;
    public long a;
    public int b;
    public long c;
    public long e;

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
        this.d = file;
        this.i = new SmbFileLocator(file.getLocator());
    }

    public final boolean k() throws SmbException {
        try {
            if (!d.exists()) {
                return false;
            }
            a = i.isRoot() ? 0L : d.length();
            // the library reports no attributes for a share's root, which is still a folder
            b = d.getAttributes() | (d.isDirectory() ? jcifs.SmbConstants.ATTR_DIRECTORY : 0);
            return true;
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final String l() {
        return d.getName();
    }

    public final int m() throws SmbException {
        try {
            return d.getType();
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final long o() throws SmbException {
        try {
            return d.lastModified();
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final void e() throws SmbException {
        try {
            d.delete();
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final void renameTo(SmbFile destination) throws SmbException {
        try {
            d.renameTo(destination.d);
        } catch (CIFSException ex) {
            throw SmbException.wrap(ex);
        }
    }

    public final TreeHandle j() {
        return new TreeHandle(this);
    }

    @Override
    public final void close() {
        d.close();
    }
}
