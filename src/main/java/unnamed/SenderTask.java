/*
 * Drains the entry's outbox to the connection's writer, one line per item, until the thread is
 * interrupted.
 */
package unnamed;

import java.io.PrintWriter;

/**
 * Writes each queued line to the connection until it is interrupted.
 */
public final class SenderTask implements Runnable {
    public final TcpClientEntry entry;
    public final PrintWriter writer;
    public final byte kind;

    public SenderTask(TcpClientEntry entry, PrintWriter writer, byte kind) {
        this.entry = entry;
        this.writer = writer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // The take call waits while the outbox is empty. An interrupt during that wait
                // throws InterruptedException, which ends the task.
                writer.println(entry.outbox.take());
            }
        } catch (InterruptedException ignored) {
        }
    }
}
