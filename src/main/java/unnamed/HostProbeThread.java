package unnamed;

import java.net.InetAddress;

/**
 * Probes one address of the scan and records whether it answered within the ping timeout.
 */
public final class HostProbeThread extends Thread {
    public final LanScanner scanner;
    public final String host;

    public HostProbeThread(LanScanner scanner, String host) {
        this.scanner = scanner;
        this.host = host;
    }

    @Override
    public final void run() {
        boolean reachable = false;
        if (!scanner.cancelled) {
            try {
                reachable = InetAddress.getByName(host).isReachable(scanner.pingTimeout);
            } catch (Exception ignored) {
            }
        }
        scanner.probed(host, reachable);
    }
}
