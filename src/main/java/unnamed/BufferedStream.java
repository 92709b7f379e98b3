/*
 * Input stream whose subclasses can also copy their content into a DataWriter.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class BufferedStream extends InputStream {
    public abstract void writeTo(DataWriter writer) throws IOException;
}
