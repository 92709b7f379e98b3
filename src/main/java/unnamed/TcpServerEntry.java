package unnamed;

/**
 * A TCP server the page opened: its id, the sink for its clients' events and its accept thread.
 */
public final class TcpServerEntry {
    public String id;
    public TcpEventSink sink;
    public TcpServerThread thread;
}
