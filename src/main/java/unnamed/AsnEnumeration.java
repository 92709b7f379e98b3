/*
 * Enumerates ASN.1 objects from a reader, keeping one object of lookahead in next, and stops once
 * the reader yields null.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class AsnEnumeration implements Enumeration {
    public AsnReader reader;
    public AsnObject next;

    public final AsnObject readNext() {
        try {
            return reader.readObject();
        } catch (IOException e) {
            // I/O failures are rethrown as unchecked parse errors, because Enumeration methods
            // cannot throw IOException.
            throw new AsnParseException("malformed ASN.1: " + e, e);
        }
    }

    public final boolean hasMoreElements() {
        return next != null;
    }

    public final Object nextElement() {
        if (next != null) {
            AsnObject object = next;
            next = readNext();
            return object;
        } else {
            Failures.noSuchElement();
            return null;
        }
    }
}
