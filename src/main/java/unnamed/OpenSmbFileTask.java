package unnamed;

import org.json.JSONObject;

import java.io.File;

/**
 * Copies an SMB file to the cache for the page, which then reads it from the local file server:
 * smbOpenFileDone(callbackId, path, url), with a null url when the copy failed.
 */
public final class OpenSmbFileTask implements Runnable {
    public final WebAppBridge bridge;
    public final SmbConnection connection;
    public final String path;
    public final File file;
    public final String callbackId;
    public final String url;

    public OpenSmbFileTask(WebAppBridge bridge, SmbConnection connection, String path, File file, String callbackId, String url) {
        this.bridge = bridge;
        this.connection = connection;
        this.path = path;
        this.file = file;
        this.callbackId = callbackId;
        this.url = url;
    }

    @Override
    public final void run() {
        boolean ok = connection.downloadToFile(file, path);
        if (callbackId != null) {
            bridge.runJsEvent("smbOpenFileDone", JSONObject.quote(callbackId), JSONObject.quote(path), ok ? JSONObject.quote(url) : "null");
        }
    }
}
