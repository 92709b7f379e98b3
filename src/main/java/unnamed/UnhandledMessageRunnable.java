/*
 * Fails on a handler message that cannot be handled. run always throws AssertionError naming
 * message.what: kind 0 reports an unknown handler message, and any other kind an unhandled stats
 * message.
 */
package unnamed;

import android.os.Message;

public final class UnhandledMessageRunnable implements Runnable {
    public final byte kind;
    public final Message message;

    public UnhandledMessageRunnable(Message message, byte kind) {
        this.kind = kind;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                throw new AssertionError("Unknown handler message received: " + this.message.what);
            default:
                throw new AssertionError("Unhandled stats message." + this.message.what);
        }
    }
}
