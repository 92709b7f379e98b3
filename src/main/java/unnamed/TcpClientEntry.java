package unnamed;

import android.util.Log;

import java.net.Socket;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One TCP connection: its id, socket, the queue of lines to send, and the single thread that
 * connects it and then runs its read loop.
 */
public final class TcpClientEntry {
    public final String id = UUID.randomUUID().toString();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final LinkedBlockingQueue<String> outbox = new LinkedBlockingQueue<>();
    public final ClientEventListener listener;
    public volatile Socket socket;
    public Object worker;

    /**
     * A client connection: it connects on its own thread, before the read loop runs there.
     */
    public TcpClientEntry(String host, int port, ClientEventListener listener) {
        this.listener = listener;
        executor.submit(() -> {
            try {
                socket = new Socket(host, port);
            } catch (Exception e) {
                Log.e("TCPClient", "Could not connect to " + host + ":" + port, e);
            }
        });
    }

    /**
     * A connection a server accepted.
     */
    public TcpClientEntry(Socket socket, ClientEventListener listener) {
        this.socket = socket;
        this.listener = listener;
    }
}
