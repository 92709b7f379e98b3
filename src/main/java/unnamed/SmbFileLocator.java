package unnamed;

import jcifs.SmbResourceLocator;

import java.net.URL;

/**
 * Where an SMB resource is: its URL, its UNC path, and whether it is the root (smb://).
 */
public final class SmbFileLocator {
    public final SmbResourceLocator locator;
    public final URL url;

    public SmbFileLocator(SmbResourceLocator locator) {
        this.locator = locator;
        this.url = locator.getURL();
    }

    public final boolean isRoot() {
        return locator.isRoot();
    }

    public final String getBaseName() {
        return locator.getUNCPath();
    }

    public final Object release() {
        return null;
    }
}
