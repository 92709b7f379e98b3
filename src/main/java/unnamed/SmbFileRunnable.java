/*
 * Does one of two jobs on an SMB path, chosen by whether a local file was given. Both resolve
 * paths against the connection: through a URL carrying credentials when its mode is 1, else
 * through its active context. Both report to the page via runJsEvent, with string arguments quoted
 * as JSON. Viewing first copies the file with downloadToFile. It then exposes the copy through the
 * app's FileProvider and starts a view intent on the UI thread.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bravimex.apps.filebrowser.R;

import org.json.JSONObject;

import java.io.File;

/**
 * Renames an SMB path to a new name in the same folder (smbRenameDone(callbackId, path, ok)), or
 * copies an SMB file to the cache and opens it in another app (smbViewFileDone(callbackId, ok)).
 */
public final class SmbFileRunnable implements Runnable {
    public final WebAppBridge bridge;
    public final SmbConnection connection;
    public final String path;
    public final String newName;
    public final File file;
    public final String callbackId;

    public SmbFileRunnable(WebAppBridge bridge, SmbConnection connection, String path, String newName, String callbackId, byte kind) {
        this.bridge = bridge;
        this.connection = connection;
        this.path = path;
        this.newName = newName;
        this.file = null;
        this.callbackId = callbackId;
    }

    public SmbFileRunnable(WebAppBridge bridge, SmbConnection connection, String path, File file, String callbackId) {
        this.bridge = bridge;
        this.connection = connection;
        this.path = path;
        this.newName = null;
        this.file = file;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        // A null file marks an object made by the rename constructor.
        if (file == null) {
            boolean ok = rename();
            // Without a callback id the result is not reported.
            if (callbackId != null) {
                bridge.runJsEvent("smbRenameDone", JSONObject.quote(callbackId), JSONObject.quote(path), Boolean.toString(ok));
            }
            return;
        }
        boolean ok = connection.downloadToFile(file, path);
        if (ok) {
            AppRuntime runtime = bridge.state;
            // The file must lie in a folder that this FileProvider authority shares, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(runtime.activity, runtime.activity.getString(R.string.wac_file_provider), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, MimeTypes.getMimeTypeFromName(file.getName()));
            // Read permission lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app handles the type, IntentRunnable only logs it, and the page still hears
            // true.
            runtime.activity.runOnUiThread(new IntentRunnable(bridge, intent, (byte) 0));
        }
        if (callbackId != null) {
            bridge.runJsEvent("smbViewFileDone", JSONObject.quote(callbackId), Boolean.toString(ok));
        }
    }

    private boolean rename() {
        // A name with a slash would point into another folder, so it fails without contacting the
        // server.
        if (newName == null || newName.isEmpty() || newName.contains("/")) {
            return false;
        }
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String target = trimmed.substring(0, trimmed.lastIndexOf('/') + 1) + newName + (path.endsWith("/") ? "/" : "");
        // Try-with-resources closes both handles in reverse order, even when the rename throws.
        try (SmbFile source = resolve(path); SmbFile destination = resolve(target)) {
            source.renameTo(destination);
            return true;
        } catch (Exception e) {
            Log.w("SMB", "rename failed for " + path, e);
            return false;
        }
    }

    private SmbFile resolve(String url) throws Exception {
        // Mode 1 builds the file on the library's default context from a URL carrying the
        // credentials. Other modes need the active context to be an SmbAuthContext for the cast.
        if (connection.mode == 1) {
            return new SmbFile(connection.buildCredentialUrl(url));
        }
        return ((SmbAuthContext) connection.getActiveContext()).resolveFile(url);
    }
}
