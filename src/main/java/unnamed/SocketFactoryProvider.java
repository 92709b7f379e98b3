package unnamed;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Makes the file server's listening socket.
 */
public final class SocketFactoryProvider {
    public final ServerSocket create() throws IOException {
        return new ServerSocket();
    }
}
