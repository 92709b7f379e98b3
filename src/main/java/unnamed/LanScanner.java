package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The state of one scan of the local /24 network. The local address comes from the system
 * property lanscanner.address when it is set (a run or a test points it at 127.0.0.1; set empty,
 * there is no address), else from the device's first site-local IPv4 address.
 */
public final class LanScanner {
    public static final String ADDRESS_PROPERTY = "lanscanner.address";

    public CallbackResultListener listener;
    public ArrayList results;
    public volatile int completed;
    public volatile boolean allStarted;
    public volatile boolean finished;
    public volatile boolean cancelled;
    public int pingTimeout;
    public int scanTimeout;

    public static String localIpAddress() {
        String configured = System.getProperty(ADDRESS_PROPERTY);
        if (configured != null) {
            return configured.trim().isEmpty() ? null : configured.trim();
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress() && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Reports the hosts found so far, once; a cancelled scan reports nothing.
     */
    public final synchronized void finish() {
        if (finished) {
            return;
        }
        finished = true;
        CallbackResultListener target = listener;
        if (target != null && !cancelled) {
            target.onResult(new ArrayList(results));
        }
    }

    /**
     * Records one probe; the last of the 255 ends the scan.
     */
    public final synchronized void probed(String host, boolean reachable) {
        if (reachable) {
            results.add(host);
        }
        completed++;
        if (completed >= 255 && allStarted) {
            finish();
        }
    }
}
