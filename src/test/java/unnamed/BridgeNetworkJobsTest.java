/*
 * Tests WebAppBridge's network jobs: the TCP client and server, the local file server, the LAN
 * scan and the cookied fetch. Each test uses real loopback sockets or a JDK HTTP server as the
 * peer and waits for the page callbacks with BridgeTestSupport.awaitUrl. tearDown clears the
 * LanScanner address property, so an address forced by one test never reaches the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.bravimex.apps.apeappscore.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BridgeNetworkJobsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private MainActivity activity;
    private WebAppBridge bridge;

    @Before
    public void setUp() {
        activity = BridgeTestSupport.start();
        bridge = BridgeTestSupport.bridge(activity);
    }

    @After
    public void tearDown() {
        System.clearProperty(LanScanner.ADDRESS_PROPERTY);
    }

    /**
     * Builds the prefix of a TCP event callback with the id and type quoted as JSON strings, such
     * as javascript:onAndroidTcpEvent("t1","message", for id t1; the payload follows the comma.
     */
    private static String event(String id, String type) {
        return "javascript:onAndroidTcpEvent(" + JSONObject.quote(id) + "," + JSONObject.quote(type) + ",";
    }

    @Test
    public void tcpClientConnectsSendsReceivesAndCloses() throws Exception {
        // Port 0 takes any free port, and the server is bound to the loopback address only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String id = bridge.createTCPSocket("127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
                PrintWriter out = new PrintWriter(peer.getOutputStream(), true);

                // The bridge reads line by line, so the message arrives without its line break.
                out.println("hello page");
                String received = BridgeTestSupport.awaitUrl(activity, event(id, "message"));
                assertTrue(received, received.contains("\"data\":\"hello page\""));

                bridge.sendTCPClientMessage(id, "hello server");
                assertEquals("hello server", in.readLine());

                bridge.closeTCPClient(id);
                // After the bridge closes the client, the peer reads end of stream.
                assertNull(in.readLine());
            }

            // a connection reset by the peer ends the client's sender thread as well
            java.util.Set<Thread> before = senderThreads();
            String resetId = bridge.createTCPSocket("127.0.0.1", server.getLocalPort());
            Socket peer = server.accept();
            new PrintWriter(peer.getOutputStream(), true).println("then reset");
            BridgeTestSupport.awaitUrl(activity, event(resetId, "message"));
            java.util.Set<Thread> senders = senderThreads();
            senders.removeAll(before);
            assertEquals(1, senders.size());
            // Linger with a zero timeout makes close reset the connection instead of ending it
            // normally.
            peer.setSoLinger(true, 0);
            peer.close();
            assertTrue(BridgeTestSupport.awaitUrl(activity, event(resetId, "disconnect")).startsWith(event(resetId, "disconnect")));
            Thread sender = senders.iterator().next();
            // Waits at most five seconds for the sender thread to end.
            sender.join(5000);
            assertFalse(sender.isAlive());
        }
    }

    /** The live threads that write a TCP client's outgoing lines. */
    private static java.util.Set<Thread> senderThreads() {
        // Any thread with a SenderTask frame anywhere on its stack counts, wherever that frame
        // sits.
        java.util.Set<Thread> threads = new java.util.HashSet<>();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().equals(SenderTask.class.getName())) {
                    threads.add(entry.getKey());
                }
            }
        }
        return threads;
    }

    @Test
    public void tcpServerAcceptsAnswersAndStops() throws Exception {
        int port;
        // Binding to port 0 and closing again yields a free port number for the bridge's server.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        String serverId = bridge.createTCPServer(port);
        try (Socket client = new Socket("127.0.0.1", port)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
            new PrintWriter(client.getOutputStream(), true).println("from client");

            String url = BridgeTestSupport.awaitUrl(activity, "javascript:onAndroidTcpEvent(");
            // The event payload is the JSON object between the first "{" and the last "}"; its id
            // names the accepted connection on the server side.
            JSONObject data = new JSONObject(url.substring(url.indexOf('{'), url.lastIndexOf('}') + 1));
            assertEquals("from client", data.getString("data"));
            String clientId = data.getString("id");

            bridge.sendTCPServerMessage(serverId, clientId, "from server");
            assertEquals("from server", in.readLine());

            client.close();
            assertTrue(BridgeTestSupport.awaitUrl(activity, event(clientId, "disconnect")).startsWith(event(clientId, "disconnect")));
        }
        bridge.closeTCPServer(serverId);
        assertRefused(port);
    }

    /** The port stops taking connections (a socket closed during accept may take a moment). */
    private static void assertRefused(int port) throws Exception {
        // Tries up to 50 times, 20 ms apart, each with a 500 ms connect timeout; only a refused
        // connection counts as stopped.
        for (int i = 0; i < 50; i++) {
            try (Socket probe = new Socket()) {
                probe.connect(new InetSocketAddress("127.0.0.1", port), 500);
            } catch (java.net.ConnectException expected) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("port " + port + " still takes connections");
    }

    /**
     * Answers with the body as UTF-8 text on status 200, and with "status N" for any other status.
     */
    private static String fetch(String url, String method, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        if (status != 200) {
            return "status " + status;
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void fileServerServesUploadsAndStops() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        bridge.setFileServerPort(port);
        String endpoint = bridge.getUploadFileEndpoint();
        assertEquals("http://127.0.0.1:" + port + "/upload", endpoint);

        // The upload answers with the name it stored the body under in the cache folder.
        String stored = fetch(endpoint + "?name=clip.txt", "POST", "uploaded body".getBytes());
        assertTrue(new File(bridge.state.cacheDir, stored).exists());
        // The stored name is URL-encoded, since it travels as a query parameter.
        String served = fetch("http://127.0.0.1:" + port + "/getfile?fileId=" + Uri.encode(stored), "GET", null);
        assertEquals("uploaded body", served);
        assertEquals("status 404", fetch("http://127.0.0.1:" + port + "/getfile?fileId=missing.bin", "GET", null));

        File launched = temp.newFile("launched.txt");
        Files.write(launched.toPath(), "launch bytes".getBytes());
        // Built through a controller so the activity can be taken through pause, stop and destroy
        // later.
        ActivityController<MainActivity> secondController = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(launched))).setup();
        MainActivity second = secondController.get();
        WebAppBridge secondBridge = BridgeTestSupport.bridge(second);
        secondBridge.getLaunchFileName();
        assertEquals("launch bytes", fetch(secondBridge.serveLaunchFile(), "GET", null));

        bridge.endSMBStream();
        BridgeTestSupport.lastUrl(activity);
        // Ending the stream stops the server and clears the bridge's reference to it.
        assertNull(bridge.state.server);
        assertRefused(port);

        // The second bridge's own server, which destroying its activity must shut down.
        int secondPort = secondBridge.state.serverPort;
        secondController.pause().stop().destroy();
        assertNull(secondBridge.state.server);
        assertRefused(secondPort);
    }

    @Test
    public void lanScanProbesTheConfiguredNetwork() throws Exception {
        // Forces loopback as the local address, so the scan only probes 127.0.0.x hosts.
        System.setProperty(LanScanner.ADDRESS_PROPERTY, "127.0.0.1");
        assertEquals("127.0.0.1", bridge.getLANIpAddress());
        bridge.scanLAN(200, 5000, "scan");
        String url = BridgeTestSupport.awaitUrl(activity, "javascript:onAndroidLanScanResult(", 20);
        JSONArray hosts = new JSONArray(url.substring(url.indexOf('['), url.lastIndexOf(']') + 1));
        assertTrue(hosts.toString().contains("\"127.0.0.1\""));
        for (int i = 0; i < hosts.length(); i++) {
            assertTrue(hosts.getString(i).startsWith("127.0.0."));
        }
    }

    @Test
    public void lanScanWithoutAnAddressReportsNoHosts() throws Exception {
        // With an empty address the scan reports the given tag and an empty host list.
        System.setProperty(LanScanner.ADDRESS_PROPERTY, "");
        bridge.scanLAN(200, 1000, "none");
        assertEquals("javascript:onAndroidLanScanResult(\"none\",[])", BridgeTestSupport.awaitUrl(activity, "javascript:onAndroidLanScanResult("));
    }

    @Test
    public void cookiedFetchSendsItsPartsAndKeepsTheResponse() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers 200 only when method, cookie, extra header and body all arrived as sent;
        // otherwise 400.
        server.createContext("/api", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean right = "PUT".equals(exchange.getRequestMethod())
                    && "session=abc".equals(exchange.getRequestHeaders().getFirst("Cookie"))
                    && "yes".equals(exchange.getRequestHeaders().getFirst("X-Check"))
                    && "payload".equals(body);
            byte[] answer = (right ? "all parts arrived" : "wrong request").getBytes();
            exchange.sendResponseHeaders(right ? 200 : 400, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
            // The method is given in lower case and must arrive as PUT. The response is kept under
            // the name "result.json".
            bridge.cookiedFetch(url, "payload", "result.json", "{\"X-Check\":\"yes\"}", "put", "session=abc");
            assertEquals("javascript:onAndroidCookiedFetch(\"result.json\",200)", BridgeTestSupport.awaitUrl(activity, "javascript:onAndroidCookiedFetch("));
            assertEquals("all parts arrived", bridge.getFinalCookiedResponse("result.json"));
            // The kept response can be read once; a second read finds nothing.
            assertNull(bridge.getFinalCookiedResponse("result.json"));
        } finally {
            server.stop(0);
        }
    }
}
