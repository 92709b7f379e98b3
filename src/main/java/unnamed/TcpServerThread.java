/*
 * Listens on one port. In run it accepts sockets in a loop and wraps each one in a TcpClientEntry
 * stored in clients under its random id. It then submits DispatchRunnable kind 21 to that client's
 * own single-thread executor, so client work never blocks the accept loop. If the port cannot be
 * opened, the constructor clears running and run returns at once. Any accept error ends the loop,
 * and it is logged only if running was still true.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accepts clients on the port until it is stopped; each client gets an id and its own read loop,
 * whose events go to the sink.
 */
public final class TcpServerThread extends Thread {
    public final TcpServerEntry entry;
    public final TcpEventSink sink;
    public final ConcurrentHashMap<String, TcpClientEntry> clients = new ConcurrentHashMap<>();
    public volatile boolean running = true;
    public ServerSocket serverSocket;

    public TcpServerThread(TcpServerEntry entry, int port, TcpEventSink sink) {
        this.entry = entry;
        this.sink = sink;
        try {
            this.serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            Log.e("TCPServer", "Could not listen on port " + port, e);
            this.running = false;
        }
    }

    @Override
    public final void run() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                TcpClientEntry client = new TcpClientEntry(socket, sink);
                clients.put(client.id, client);
                client.executor.submit(new DispatchRunnable(client, (byte) 21));
            } catch (IOException e) {
                if (running) {
                    Log.e("TCPServer", "accept failed", e);
                }
                running = false;
            }
        }
    }
}
