/*
 * Runs one of two operations on a CancellableOperation, chosen by the byte code fixed at
 * construction: code 0 cancels its pending work, and any other code executes it.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final byte action;
    public final CancellableOperation target;

    public ActionRunnable(CancellableOperation operation, byte b) {
        this.action = b;
        this.target = operation;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                this.target.pending.cancel();
                return;
            default:
                this.target.execute();
        }
    }
}
