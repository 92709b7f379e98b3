/*
 * Runs one SMB request off the page's thread and reports back through the bridge. run picks the
 * work from kind. listing turns the connection's entries into a JSON string. stream first needs
 * the local file server and the cache folder, then builds the server URL and hands the copy to the
 * runtime's background executor. A failed listing or delete is logged and reported to the page as
 * null or false.
 */
package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedList;

/**
 * SMB work by kind: 1 lists a path for the page (smbListingResult), 2 deletes a path
 * (smbDeleteDone(callbackId, path, ok)), 0 streams a file: it is copied to the cache on a
 * background thread and handed out by the local file server (smbStreamFileReady).
 */
public final class SmbListRunnable implements Runnable {
    public final WebAppBridge bridge;
    public final SmbConnection connection;
    public final String path;
    public final String callbackId;
    /**
     * Any value other than 0 or 1 falls to the delete branch in run.
     */
    public final byte kind;

    public SmbListRunnable(WebAppBridge bridge, SmbConnection connection, String path, String callbackId, byte kind) {
        this.bridge = bridge;
        this.connection = connection;
        this.path = path;
        this.callbackId = callbackId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                stream();
                return;
            case 1:
                bridge.sendSmbListingResult(callbackId, path, listing());
                return;
            default:
                boolean ok;
                try {
                    connection.delete(path);
                    ok = true;
                } catch (Exception e) {
                    Log.w("SMB", "delete failed for " + path, e);
                    ok = false;
                }
                // Without a callback id the delete still runs, but the page is not told the
                // outcome.
                if (callbackId != null) {
                    bridge.runJsEvent("smbDeleteDone", JSONObject.quote(callbackId), JSONObject.quote(path), Boolean.toString(ok));
                }
        }
    }

    /**
     * The entries as a JSON array of {name, isDirectory, size, modified, type}, or null when the
     * path cannot be listed.
     */
    private String listing() {
        try {
            LinkedList entries = connection.listPath(path);
            if (entries == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (Object item : entries) {
                FileEntry entry = (FileEntry) item;
                JSONObject json = new JSONObject();
                // Directory names lose their last character, so a name with a trailing separator
                // such as "docs/" is sent as "docs". An empty directory name makes substring
                // throw, which ends in the null listing below.
                json.put("name", entry.isDirectory ? entry.name.substring(0, entry.name.length() - 1) : entry.name);
                json.put("isDirectory", entry.isDirectory);
                json.put("size", entry.size);
                json.put("modified", entry.modified);
                json.put("type", entry.type);
                array.put(json);
            }
            return array.toString();
        } catch (Exception e) {
            Log.w("SMB", "listing failed for " + path, e);
            return null;
        }
    }

    private void stream() {
        AppRuntime runtime = bridge.state;
        // The URL handed to the page points at the local file server, so when the server cannot be
        // started there is nothing to stream and the page gets null at once.
        if (connection == null || path == null || !runtime.startFileServer()) {
            bridge.sendSmbStreamReady(callbackId, null);
            return;
        }
        if (runtime.cacheDir == null) {
            runtime.initCacheDir();
        }
        String cacheName = WebAppBridge.uniqueFileName(path);
        File file = new File(runtime.cacheDir, cacheName);
        // The cache name doubles as the fileId the server is asked for; Uri.encode keeps its
        // characters from breaking the query string.
        String url = "http://127.0.0.1:" + runtime.serverPort + "/getfile?fileId=" + android.net.Uri.encode(cacheName);
        // run returns before the copy finishes. The page gets the URL only when downloadToFile
        // returns true, and null otherwise.
        runtime.backgroundExecutor.execute(() -> bridge.sendSmbStreamReady(callbackId, connection.downloadToFile(file, path) ? url : null));
    }
}
