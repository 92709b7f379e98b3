package unnamed;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local HTTP server on 127.0.0.1 that hands files to the page and takes uploads from it:
 * GET /getfile?fileId=NAME answers the bytes of NAME in rootDir, POST /upload stores the body in
 * rootDir and answers the name it was stored under. AppRuntime starts it through
 * ListenerRunnable on serverSocket.
 */
public final class FileServer {
    public static final String LOG = "FileServer";

    public final int port;
    public volatile ServerSocket serverSocket;
    public Thread thread;
    public File rootDir;
    public final SocketFactoryProvider socketFactory = new SocketFactoryProvider();
    private final ExecutorService workers = Executors.newCachedThreadPool();

    public FileServer(int port) {
        this.port = port;
    }

    public final void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        if (thread != null) {
            thread.interrupt();
        }
        workers.shutdownNow();
    }

    /**
     * Accepts connections until the socket is closed; each is answered on a worker thread.
     */
    public final void acceptLoop() {
        while (serverSocket != null && !serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> handle(socket));
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    Log.w(LOG, "accept failed", e);
                }
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            long contentLength = 0;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("content-length")) {
                    contentLength = Long.parseLong(line.substring(colon + 1).trim());
                }
            }
            OutputStream out = s.getOutputStream();
            if (parts.length < 2) {
                respond(out, 400, "text/plain", "Bad Request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Uri target = Uri.parse("http://127.0.0.1" + parts[1]);
            String method = parts[0];
            if (method.equals("GET") && "/getfile".equals(target.getPath())) {
                serveFile(out, target.getQueryParameter("fileId"));
            } else if (method.equals("POST") && "/upload".equals(target.getPath())) {
                storeUpload(in, out, contentLength, target.getQueryParameter("name"));
            } else {
                respond(out, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Log.w(LOG, "request failed", e);
        }
    }

    private File fileIn(String name) throws IOException {
        if (name == null || name.isEmpty() || rootDir == null) {
            return null;
        }
        File file = new File(rootDir, name);
        String root = rootDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(root) ? file : null;
    }

    private void serveFile(OutputStream out, String fileId) throws IOException {
        File file = fileIn(fileId);
        if (file == null || !file.isFile()) {
            respond(out, 404, "text/plain", "File not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = MimeTypeUtil.mimeTypeFor(file.getName());
        writeHead(out, 200, type.equals("*/*") ? "application/octet-stream" : type, file.length());
        try (FileInputStream fileIn = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            int read;
            while ((read = fileIn.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.flush();
    }

    private void storeUpload(InputStream in, OutputStream out, long contentLength, String name) throws IOException {
        String storedName = WebAppBridge.uniqueFileName(name == null ? "upload" : name);
        File file = fileIn(storedName);
        if (file == null) {
            respond(out, 400, "text/plain", "Bad upload name".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            byte[] buffer = new byte[65536];
            long remaining = contentLength;
            while (remaining > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (read == -1) {
                    break;
                }
                fileOut.write(buffer, 0, read);
                remaining -= read;
            }
        }
        respond(out, 200, "text/plain", storedName.getBytes(StandardCharsets.UTF_8));
    }

    private static void writeHead(OutputStream out, int status, String type, long length) throws IOException {
        String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : "Bad Request";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nAccess-Control-Allow-Origin: *\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
    }

    private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        writeHead(out, status, type, body.length);
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }
}
