/*
 * Reads and writes a value through file streams and supplies a default value.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public interface StreamSerializer {
    Object createDefault();

    Object read(FileInputStream input);

    void write(Object value, FileOutputStream output) throws IOException;
}
