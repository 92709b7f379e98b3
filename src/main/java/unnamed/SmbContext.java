package unnamed;

import jcifs.CIFSContext;

/**
 * An SMB client context: settings plus credentials.
 */
public interface SmbContext extends CIFSContext {
}
