/*
 * Looks up a KMS client for a key URI among the registered clients; every call ends in an
 * exception.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class KmsClients {
    public static final CopyOnWriteArrayList clients = new CopyOnWriteArrayList<>();

    /**
     * With no registered clients it throws GeneralSecurityException naming the URI; otherwise the
     * first entry leads to a ClassCastException.
     */
    public static void getClient(String keyUri) {
        try {
            Iterator it = clients.iterator();
            if (it.hasNext()) {
                // Registered entries are never of a supported client type
                it.next().getClass();
                throw new ClassCastException();
            }
            throw new GeneralSecurityException("No KMS client does support: " + keyUri);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * The cast to T is erased, so a checked exception is rethrown without being declared or
     * wrapped; the RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
