/*
 * Holds the jcifs PropertyConfiguration that SmbBaseContext passes to its BaseContext.
 */
package unnamed;

import jcifs.CIFSException;
import jcifs.config.PropertyConfiguration;

import java.util.Properties;

/**
 * The SMB client settings (jcifs.* properties).
 */
public final class SmbConfig {
    public final PropertyConfiguration configuration;

    /**
     * Throws CIFSException when jcifs rejects the properties.
     */
    public SmbConfig(Properties properties) throws CIFSException {
        this.configuration = new PropertyConfiguration(properties);
    }
}
