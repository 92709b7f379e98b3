package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Binds the file server's socket to 127.0.0.1 on its port (0 picks a free one), reports that it
 * is bound or why it failed, then accepts connections.
 */
public final class ListenerRunnable implements Runnable {
    public final FileServer server;
    public volatile boolean finished = false;
    public volatile Object failure = null;

    public ListenerRunnable(FileServer server) {
        this.server = server;
    }

    @Override
    public final void run() {
        try {
            server.serverSocket.bind(new InetSocketAddress("127.0.0.1", server.port));
        } catch (IOException e) {
            failure = e;
            return;
        }
        finished = true;
        server.acceptLoop();
    }
}
