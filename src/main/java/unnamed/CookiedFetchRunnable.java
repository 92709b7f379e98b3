package unnamed;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Fetches a URL with the page's method, body, headers (a JSON object of names to values) and
 * cookies. The response text is kept under the key (the file name, or the URL when there is
 * none) for getFinalCookiedResponse, and the page hears onAndroidCookiedFetch(key, status);
 * status is -1 when the fetch failed.
 */
public final class CookiedFetchRunnable implements Runnable {
    public final WebAppBridge bridge;
    public final String url;
    public final String method;
    public final String body;
    public final String cookies;
    public final String fileName;
    public final String headers;

    public CookiedFetchRunnable(WebAppBridge bridge, String url, String method, String body, String cookies, String fileName, String headers) {
        this.bridge = bridge;
        this.url = url;
        this.method = method;
        this.body = body;
        this.cookies = cookies;
        this.fileName = fileName;
        this.headers = headers;
    }

    @Override
    public final void run() {
        String key = fileName != null && !fileName.isEmpty() ? fileName : url;
        int status = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == null || method.isEmpty() ? "GET" : method.toUpperCase());
            if (cookies != null && !cookies.isEmpty()) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (headers != null && !headers.isEmpty()) {
                JSONObject headerObject = new JSONObject(headers);
                Iterator<String> names = headerObject.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    connection.setRequestProperty(name, headerObject.getString(name));
                }
            }
            if (body != null && !body.isEmpty()) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        response.write(buffer, 0, read);
                    }
                }
            }
            synchronized (bridge.state.cookiedResponses) {
                bridge.state.cookiedResponses.put(key, response.toString("UTF-8"));
            }
        } catch (Exception e) {
            Log.w("cookiedFetch", "fetch failed for " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        bridge.runJsEvent("onAndroidCookiedFetch", JSONObject.quote(key), Integer.toString(status));
    }
}
