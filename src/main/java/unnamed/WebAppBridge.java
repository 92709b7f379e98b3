/*
 * Exposes native Android services to script running in the hosted WebView: each
 * @JavascriptInterface method can be called from the page once this object is registered with the
 * WebView, and reads or changes the shared AppRuntime held in state. Bridge calls arrive on a
 * WebView background thread, so methods that touch views, ads, launchers or results post a
 * runnable to the activity's UI thread, and slow work such as fetches and SMB transfers goes to
 * backgroundExecutor, a fresh executor or an enqueued worker. Results come back either as a return
 * value, often a JSON string, or later as a page event through runJsEvent. Long-lived handles live
 * in runtime maps keyed by ids the page receives and passes back: SMB connections, TCP clients and
 * servers, write sessions, cookied responses and parked SMB listings. Files reach the page by
 * being copied into cacheDir and served through a loopback URL, which needs startFileServer to
 * succeed first.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.apeappscore.SMBDownloadWorker;
import com.bravimex.apps.apeappscore.SMBUploadWorker;
import com.bravimex.apps.filebrowser.R;
import com.facebook.ads.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

// JavaScript interface exposed to the hosted web app.
public final class WebAppBridge {
    /**
     * Shared runtime holding the activity, WebView, storage folders, launchers and the id-keyed
     * registries; this bridge keeps no other state of its own, so every call sees what earlier
     * calls left in it.
     */
    public final AppRuntime state;

    /**
     * Only stores the runtime; nothing is registered, opened or started until the page calls one
     * of the bridge methods.
     */
    public WebAppBridge(AppRuntime state) {
        this.state = state;
    }

    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved before the prefix
     * test. A separator is appended to the base so that base '/data/files' does not match
     * '/data/files2/x', and the base folder itself does not count as inside itself. An IOException
     * while resolving either path yields false, so callers treat an unresolvable name as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Keeps only the text after the last '/' (character 47), percent-decodes it, then turns any
     * slash or backslash the decoding produced into '_', so the result is a single path segment. A
     * random UUID prefix keeps repeated downloads of the same remote name apart, e.g.
     * 'dir/a%2Fb.txt' becomes '<uuid>-a_b.txt'. A null name throws NullPointerException.
     */
    public static String uniqueFileName(String targetName) {
        String safe = Uri.decode(targetName.substring(targetName.lastIndexOf(47) + 1)).replace('/', '_').replace('\\', '_');
        return UUID.randomUUID() + "-" + safe;
    }

    /**
     * Creates a new engine and passes the text to TtsInitListener, the listener that receives the
     * engine's init callback; the engine is not ready to speak until that callback fires, which
     * can be after this method returns.
     */
    public final void initTextToSpeech(String text) {
        AppRuntime manager = this.state;
        MainActivity activity = manager.activity;
        TtsInitListener listener = new TtsInitListener(this, text);
        manager.textToSpeech = new TextToSpeech(activity, listener);
    }

    /**
     * Moves the outcome of an import-file save onto the UI thread through ImportResultRunnable,
     * carrying the file id and the success flag; the save methods below call this from the bridge
     * thread on both success and failure.
     */
    public final void reportImportResult(int fileId, boolean saved) {
        state.activity.runOnUiThread(new ImportResultRunnable(this, fileId, saved));
    }

    /**
     * Returns true unconditionally, so a page can tell it is running inside this native host by
     * whether the call succeeds.
     */
    @JavascriptInterface
    public boolean checkForWAC() {
        return true;
    }

    /**
     * True when the build has no remote host (remote_host is "0") or is set to serve local content
     * (serve_local is "1"); both are string resources, so the answer is fixed for a given build
     * and never changes at runtime.
     */
    @JavascriptInterface
    public boolean checkIfPackaged() {
        Context context = state.activity;
        return context.getString(R.string.remote_host).contentEquals("0")
                || context.getString(R.string.serve_local).contentEquals("1");
    }

    /**
     * Hands the SKU to StringActionRunnable with tag 1 on the UI thread and returns nothing, so
     * any answer about the SKU can only reach the page later, not through this call.
     */
    @JavascriptInterface
    public void checkSKU(String sku) {
        state.activity.runOnUiThread(new StringActionRunnable(this, sku, (byte) 1));
    }

    /**
     * Empties cacheDir but keeps the folder itself: subfolders go through deleteDirectory and
     * plain files are deleted one by one, with failures ignored. Cached copies made by
     * serveImportFileUrl, openSMBFile and viewSMBFile live here, so URLs handed out earlier stop
     * resolving afterwards.
     */
    @JavascriptInterface
    public void clearCacheStorage() {
        AppRuntime manager = this.state;
        // The cache folder is created lazily, so it must be initialized before listFiles can read
        // it.
        if (manager.cacheDir == null) {
            manager.initCacheDir();
        }
        File[] listFiles = manager.cacheDir.listFiles();
        // listFiles returns null when the folder cannot be read, which leaves nothing to delete.
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    AppRuntime.deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * Asks the credential manager to clear both the stored credential state and the restore
     * credential, then removes the local sync marker so isRestoreCredentialSynced reports false.
     * The two requests complete asynchronously on the restorer's executor and their results go to
     * the callbacks, not back to the page.
     */
    @JavascriptInterface
    public void clearRestoreCredential() {
        CredentialRestorer credentialRestorer = this.state.credentialRestorer;
        // Restore credentials need API 28 or later; a missing or disabled restorer or an older
        // device returns here, leaving the sync marker in place.
        if (credentialRestorer == null || Build.VERSION.SDK_INT < 28 || credentialRestorer.disabled) {
            return;
        }
        try {
            // The state clear is submitted before the restore-credential clear; if the first
            // submission throws, the second is skipped, the error is logged and the marker below
            // is still deleted.
            credentialRestorer.manager.execute(new TypedRequest("androidx.credentials.TYPE_CLEAR_CREDENTIAL_STATE"), credentialRestorer.executor, new ClearCredentialCallback((byte) 8));
            credentialRestorer.manager.execute(new TypedRequest("androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL"), credentialRestorer.executor, new ClearRestoreCallback((byte) 8));
        } catch (Exception e) {
            Log.w("ApeRestoreCredential", "clear restore credential threw", e);
        }
        try {
            // The marker lives in the no-backup files folder, which the platform excludes from
            // device backups, so it describes this install only.
            File file = new File(credentialRestorer.activity.getNoBackupFilesDir(), "restore_credential_synced");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.w("ApeRestoreCredential", "Could not delete the sync marker", e);
        }
    }

    /**
     * Does nothing; page calls to it succeed without any effect.
     */
    @JavascriptInterface
    public void clearSplash() {
    }

    /**
     * Tears a client down in order: stop its executor with shutdownNow, which interrupts running
     * tasks, close the socket if still open, then drop the worker reference. Any failure is logged
     * and the entry is still removed from tcpClients, so a second close with the same id finds
     * nothing and is ignored, as are unknown ids.
     */
    @JavascriptInterface
    public void closeTCPClient(String clientId) {
        HashMap clients = this.state.tcpClients;
        if (clients.containsKey(clientId)) {
            try {
                TcpClientEntry entry = (TcpClientEntry) clients.get(clientId);
                Socket socket = entry.socket;
                entry.executor.shutdownNow();
                if (socket != null) {
                    try {
                        if (!socket.isClosed()) {
                            socket.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                entry.worker = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            clients.remove(clientId);
        }
    }

    /**
     * Clears the listener thread's running flag, then closes its server socket and detaches the
     * event sink. A failure in any step is logged and the entry is removed from tcpServers
     * regardless, so the id becomes unknown to sendTCPServerMessage and to later closes.
     */
    @JavascriptInterface
    public void closeTCPServer(String serverId) {
        HashMap servers = state.tcpServers;
        if (servers.containsKey(serverId)) {
            try {
                TcpServerEntry entry = (TcpServerEntry) servers.get(serverId);
                TcpServerThread tcpServerThread = entry.thread;
                tcpServerThread.running = false;
                try {
                    tcpServerThread.serverSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                entry.sink = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            servers.remove(serverId);
        }
    }

    /**
     * Removes the session from the registry first, under the registry lock, so writeSessionChunk
     * and truncateWriteSession can no longer look it up. Returns the channel size in bytes at
     * close time, or -1 for an unknown id, an already closed session or any failure; session.close
     * runs on each path that found a session.
     */
    @JavascriptInterface
    public long closeWriteSession(String sessionId) {
        WriteSession session;
        synchronized (state.writeSessions) {
            session = (WriteSession) state.writeSessions.remove(sessionId);
        }
        if (session == null) {
            return -1L;
        }
        try {
            long size;
            // Size is read under the session's own monitor, the lock the chunk and truncate calls
            // also hold, so it reflects only completed writes.
            synchronized (session) {
                if (session.closed) {
                    throw new IOException("write session is closed");
                }
                size = session.channel.size();
            }
            session.close();
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            session.close();
            return -1L;
        }
    }

    /**
     * Runs the request on backgroundExecutor and returns at once. The runnable takes its arguments
     * in a different order from this method: url, method, body, cookies, fileName, headers.
     * Responses are held in cookiedResponses, which getFinalCookiedResponse reads and removes by
     * key.
     */
    @JavascriptInterface
    public void cookiedFetch(String url, String body, String fileName, String headers, String method, String cookies) {
        state.backgroundExecutor.execute(new CookiedFetchRunnable(this, url, method, body, cookies, fileName, headers));
    }

    /**
     * Copies one regular file to a destination path, creating or overwriting the destination; both
     * paths are trimmed and must be non-blank. Results are JSON built by AppRuntime: a success
     * with no message, or an error result carrying the message shown here. try-with-resources
     * closes both streams even when the copy throws.
     */
    @JavascriptInterface
    public String copyFile(String sourcePath, String destinationPath) {
        if (sourcePath == null || sourcePath.trim().length() == 0) {
            return AppRuntime.buildResultJson("Source or destination path is empty", "error", false);
        }
        if (destinationPath == null || destinationPath.trim().length() == 0) {
            return AppRuntime.buildResultJson("Source or destination path is empty", "error", false);
        }
        File file = new File(sourcePath.trim());
        File file2 = new File(destinationPath.trim());
        // Directories and missing sources are rejected before the destination is opened, so a bad
        // source leaves any existing destination untouched.
        if (!file.exists() || !file.isFile()) {
            return AppRuntime.buildResultJson("Source file does not exist", "error", false);
        }
        try (InputStream inputStream = new FileInputStream(file);
             OutputStream outputStream = new FileOutputStream(file2)) {
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            return AppRuntime.buildSimpleResult(null, true);
        } catch (Exception e) {
            e.printStackTrace();
            return AppRuntime.buildResultJson("Unable to copy file", "error", false);
        }
    }

    /**
     * An existing directory counts as success and an existing file at the path is an error. mkdir
     * creates only the last segment, so the parent must already exist, otherwise the result
     * carries 'Unable to create folder' with a false flag.
     */
    @JavascriptInterface
    public String createFolderAtPath(String path) {
        if (path == null || path.trim().length() == 0) {
            return AppRuntime.buildResultJson("Path is empty", "error", false);
        }
        File file = new File(path.trim());
        if (file.exists()) {
            if (file.isDirectory()) {
                return AppRuntime.buildSimpleResult(null, true);
            }
            return AppRuntime.buildResultJson("A file already exists at that path", "error", false);
        }
        boolean mkdir = file.mkdir();
        return AppRuntime.buildSimpleResult(!mkdir ? "Unable to create folder" : null, mkdir);
    }

    /**
     * Accepts JSON from 2 up to 131072 characters; null, one-character or longer input is answered
     * at once through respond with null, so the page still gets a reply for callbackId. With no
     * restorer at all nothing is answered. The last argument to store is passed as true here.
     */
    @JavascriptInterface
    public void createRestoreCredential(String credentialJson, String callbackId) {
        CredentialRestorer credentialRestorer = this.state.credentialRestorer;
        if (credentialRestorer == null) {
            return;
        }
        if (credentialJson != null && credentialJson.length() > 1 && credentialJson.length() <= 131072) {
            credentialRestorer.store(credentialJson, callbackId, true);
        } else {
            credentialRestorer.respond(callbackId, null);
        }
    }

    /**
     * Unknown connection ids are ignored silently with no callback. The work runs on a new
     * single-thread executor created for this call rather than on backgroundExecutor, carried by
     * TaggedRunnable with tag 7 holding the connection and path.
     */
    @JavascriptInterface
    public void createSMBDirectory(String connectionId, String remotePath) {
        SmbConnection networkBrowser = (SmbConnection) state.smbConnections.get(connectionId);
        if (networkBrowser == null) {
            return;
        }
        Executors.newSingleThreadExecutor().execute(new TaggedRunnable(networkBrowser, remotePath, (byte) 7));
    }

    /**
     * Registers a connection for the given SMB mode and server and returns its id, the decimal
     * text of sequence before the increment, e.g. sequence 4 returns '4' and leaves 5. Later SMB
     * calls look the connection up by this id; credentials are attached separately with
     * smbAuthenticate.
     */
    @JavascriptInterface
    public String createSMBOperation(int mode, String serverName) {
        SmbConnection networkBrowser = new SmbConnection(mode, serverName);
        AppRuntime manager = this.state;
        String id = Integer.toString(manager.sequence++);
        manager.smbConnections.put(id, networkBrowser);
        return id;
    }

    /**
     * Delegates straight to the activity from the bridge thread; this method does not move the
     * call to the UI thread.
     */
    @JavascriptInterface
    public void createShortcut(String name, String packageName, String intentText) {
        state.activity.createShortcut(name, packageName, intentText);
    }

    /**
     * Builds the server entry, registers it in tcpServers under a fresh random UUID, then starts
     * the listener thread on the requested port. Registration happens before the thread starts, so
     * sendTCPServerMessage and closeTCPServer can find the server as soon as the id is returned;
     * events from the server go through a TcpEventSink tied to this bridge.
     */
    @JavascriptInterface
    public String createTCPServer(int port) {
        TcpEventSink tcpEventSink = new TcpEventSink(this);
        TcpServerEntry tcpServerEntry = new TcpServerEntry();
        tcpServerEntry.id = null;
        tcpServerEntry.sink = tcpEventSink;
        String uuid = UUID.randomUUID().toString();
        tcpServerEntry.id = uuid;
        this.state.tcpServers.put(uuid, tcpServerEntry);
        TcpEventSink tcpEventSink2 = tcpServerEntry.sink;
        (tcpServerEntry.thread = new TcpServerThread(tcpServerEntry, port, tcpEventSink2)).start();
        return uuid;
    }

    /**
     * The entry generates its own id, which is registered before the connect task is submitted, so
     * the returned id is usable at once even though connecting is still in progress on the entry's
     * executor. DispatchRunnable with tag 21 is that first task, and later outbox messages are
     * queued behind it.
     */
    @JavascriptInterface
    public String createTCPSocket(String host, int port) {
        TcpClientEntry tcpClientEntry = new TcpClientEntry(host, port, new TcpEventSink(this));
        HashMap clients = state.tcpClients;
        String id = tcpClientEntry.id;
        clients.put(id, tcpClientEntry);
        DispatchRunnable connectTask = new DispatchRunnable(tcpClientEntry, (byte) 21);
        tcpClientEntry.executor.submit(connectTask);
        return id;
    }

    /**
     * Posts the event name and argument strings to the UI thread through RunJsRunnable, since
     * WebView calls must run there. Callers pass arguments already encoded, quoting strings with
     * JSONObject.quote and passing 'null', 'true' or 'false' as literal text.
     */
    public final void runJsEvent(String eventName, String... args) {
        state.activity.runOnUiThread(new RunJsRunnable(this, eventName, args, (byte) 1));
    }

    /**
     * Looks the name up in the folder first as a file, then as a directory, without creating
     * either, and deletes the first match through DocumentsContract with that entry's own context
     * and document URI. Returns false when no entry matches, when the provider refuses, or when
     * anything throws.
     */
    @JavascriptInterface
    public boolean deleteDirectoryFile(int folderId, String fileName) {
        AppRuntime manager = this.state;
        boolean deleted = false;
        try {
            TaggedHolder directoryEntry = manager.findDirectoryEntry(folderId, fileName, false, false);
            if (directoryEntry == null) {
                directoryEntry = manager.findDirectoryEntry(folderId, fileName, false, true);
            }
            if (directoryEntry == null) {
                return false;
            }
            try {
                deleted = DocumentsContract.deleteDocument(((Context) directoryEntry.first).getContentResolver(), (Uri) directoryEntry.second);
            } catch (Exception unused) {
            }
            return deleted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resolves the name under storageDir and deletes only if the canonical result stays inside
     * that folder, so '../x' or an absolute-looking name leading outside is ignored. Blank or null
     * names and failures return without any report to the page.
     */
    @JavascriptInterface
    public void deleteFile(String name) {
        if (name == null || name.trim().length() == 0) {
            return;
        }
        try {
            File file = new File(state.storageDir + "/" + name);
            if (isInside(state.storageDir, file)) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes an imported document by id and, only on success, drops its handle from entries, so a
     * failed delete can be retried with the same id.
     */
    @JavascriptInterface
    public boolean deleteImportFile(int fileId) {
        AppRuntime manager = this.state;
        try {
            ImportHolder uriFileHandle;
            // -999 refers to the file the app was launched with
            if (fileId == -999) {
                // The launch handle is cleared before deletion is attempted, so even a failed
                // delete leaves openLaunchFile and saveLaunchFile with no handle until
                // getLaunchFileName rebuilds it.
                uriFileHandle = manager.launchFileHandle;
                manager.launchFileHandle = null;
            } else {
                uriFileHandle = manager.findImportFile(fileId);
            }
            if (uriFileHandle == null) {
                return false;
            }
            boolean deleted = false;
            Uri uri = uriFileHandle.uri;
            if (uri != null) {
                try {
                    // file: URIs, such as the launch file built from a path, are deleted on disk;
                    // other schemes go through DocumentsContract using the handle's activity
                    // resolver.
                    if ("file".equals(uri.getScheme())) {
                        String path = uri.getPath();
                        if (path != null && new File(path).delete()) {
                            deleted = true;
                        }
                    } else {
                        deleted = DocumentsContract.deleteDocument(uriFileHandle.runtime.activity.getContentResolver(), uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deleted = false;
                }
            }
            if (deleted) {
                ArrayList importFiles = manager.entries;
                if (importFiles != null) {
                    importFiles.remove(uriFileHandle);
                }
            }
            return deleted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Queue mode 0 is QUEUE_FLUSH, which drops anything queued or being spoken; the text doubles
     * as the utterance id. On first use the engine is created here and is not yet initialized, so
     * this speak may not be heard; any exception is dropped.
     */
    @JavascriptInterface
    public void doTTS(String text) {
        AppRuntime manager = this.state;
        if (manager.textToSpeech == null) {
            initTextToSpeech(text);
        }
        try {
            manager.textToSpeech.speak(text, 0, null, text);
        } catch (Exception unused) {
        }
    }

    /**
     * Picks the voice by exact name before speaking; an unknown name leaves the current voice in
     * place. When the engine was created in this call, getVoices can be null before init, the loop
     * then throws and the catch drops the whole request, so nothing is spoken.
     */
    @JavascriptInterface
    public void doTTSWithVoice(String text, String voiceName) {
        AppRuntime manager = this.state;
        if (manager.textToSpeech == null) {
            initTextToSpeech(text);
        }
        try {
            if (voiceName != null) {
                Voice match = null;
                for (Voice voice : manager.textToSpeech.getVoices()) {
                    if (voice.getName().equals(voiceName)) {
                        match = voice;
                        break;
                    }
                }
                if (match != null) {
                    manager.textToSpeech.setVoice(match);
                }
            }
            manager.textToSpeech.speak(text, 0, null, text);
        } catch (Exception unused) {
        }
    }

    /**
     * Tries the name as a file and then as a directory, with create false so nothing is made; true
     * if either lookup finds an entry.
     */
    @JavascriptInterface
    public boolean doesDirectoryFileExist(int folderId, String fileName) {
        AppRuntime manager = this.state;
        return manager.findDirectoryEntry(folderId, fileName, false, false) != null || manager.findDirectoryEntry(folderId, fileName, false, true) != null;
    }

    /**
     * Reports only whether the activity received a file at launch; it does not touch the disk, and
     * getLaunchFileName must still run to build launchFileHandle for the reads and writes on the
     * launch file.
     */
    @JavascriptInterface
    public boolean doesLaunchFileExist() {
        return state.activity.openedFile != null;
    }

    /**
     * Enqueues an SMBDownloadWorker that copies a remote file into an imported document. Its input
     * map carries the connection's SMB level, server name, username, password and domain, the
     * remote path and the handle's URI, plus dlId, the next workCounter value, to tell jobs apart.
     * An unknown connection, an id of 0 or less or an unknown handle returns silently.
     */
    @JavascriptInterface
    public void downloadSMBToExportFile(String connectionId, String unused, String remotePath, int fileId) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        if (networkBrowser == null || fileId <= 0) {
            return;
        }
        ImportHolder uriFileHandle = manager.findImportFile(fileId);
        if (uriFileHandle == null) {
            return;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("smbLevel", networkBrowser.mode);
        linkedHashMap.put("dlId", manager.workCounter++);
        linkedHashMap.put("ip", networkBrowser.serverName);
        linkedHashMap.put("username", networkBrowser.username);
        linkedHashMap.put("password", networkBrowser.password);
        linkedHashMap.put("domain", networkBrowser.domain);
        linkedHashMap.put("path", remotePath);
        linkedHashMap.put("uri", uriFileHandle.uri.toString());
        // isDirectory is taken from the handle's modified flag, the same flag getDirectoryFiles
        // and saveFolderReference treat as marking a picked folder.
        linkedHashMap.put("isDirectory", uriFileHandle.modified);
        WorkRequestBuilder smbAuthContext = new WorkRequestBuilder(SMBDownloadWorker.class);
        SmbWorkerInput data = new SmbWorkerInput(linkedHashMap);
        // The input is passed through WorkerDataUtil and then set on the builder's work spec
        // before build, so the built request carries it.
        WorkerDataUtil.putInput(data);
        ((WorkSpecRecord) smbAuthContext.workSpec).inputData = data;
        WorkRequest workRequest = smbAuthContext.build();
        MainActivity activity = manager.activity;
        WorkManagerHelper.getInstance(activity).enqueue(workRequest);
    }

    /**
     * The listing text is not sent through the event: it is parked in concurrentCache under a
     * fresh key from atomicSequence and only the quoted key goes to the page, which fetches and
     * removes it with getSMBResult. For key 5 the event gets "cb", "/path", "5" and true; a null
     * listing sends the literal null and false.
     */
    public final void sendSmbListingResult(String callbackId, String path, String listing) {
        String resultKey;
        if (listing != null) {
            AppRuntime manager = this.state;
            String key = Integer.toString(manager.atomicSequence.getAndIncrement());
            manager.concurrentCache.put(key, listing);
            resultKey = JSONObject.quote(key);
        } else {
            resultKey = null;
        }
        runJsEvent("smbListingResult", JSONObject.quote(callbackId), JSONObject.quote(path), resultKey == null ? "null" : resultKey,
                Boolean.toString(listing != null));
    }

    /**
     * Posts ActivityAction with tag 8 to the UI thread; no bridge state is changed here.
     */
    @JavascriptInterface
    public void endSMBStream() {
        state.activity.runOnUiThread(new ActivityAction(this, (byte) 8));
    }

    /**
     * Encodes the text as UTF-8 and continues as exportFileBytes; a null content throws
     * NullPointerException on the bridge thread before the picker opens.
     */
    @JavascriptInterface
    public void exportFile(String fileName, String content) {
        exportFileBytes(fileName, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Parks the bytes in pendingData, then opens the system create-document picker; nothing is
     * written here, pendingData waits for whoever handles openFileLauncher's result, and a second
     * export before that replaces it. With a null name the picker offers any type; otherwise the
     * MIME type is guessed from the name and the name is suggested as the title. Failures to
     * launch are only logged.
     */
    @JavascriptInterface
    public void exportFileBytes(String fileName, byte[] bytes) {
        AppRuntime manager = this.state;
        try {
            manager.pendingData = bytes;
            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
            if (fileName == null) {
                intent.setType("*/*");
            } else {
                intent.setType(MimeTypeUtil.mimeTypeFor(fileName));
                intent.putExtra("android.intent.extra.TITLE", fileName);
            }
            intent.addCategory("android.intent.category.OPENABLE");
            manager.openFileLauncher.launch(intent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendSmbStreamReady(String callbackId, String url) {
        if (callbackId == null) {
            return;
        }
        runJsEvent("smbStreamFileReady", JSONObject.quote(callbackId) + "," + (url == null ? "null" : JSONObject.quote(url)));
    }

    /**
     * Flag 2 is SHOW_FORCED, so the keyboard stays up until it is explicitly hidden; being a
     * toggle, calling it while the keyboard is shown hides it instead. The WebView's window token
     * is used because the request concerns the page.
     */
    @JavascriptInterface
    public void forceOpenKeyboard() {
        AppRuntime manager = this.state;
        InputMethodManager inputMethodManager = (InputMethodManager) manager.activity.getSystemService("input_method");
        inputMethodManager.toggleSoftInputFromWindow(manager.webView.getApplicationWindowToken(), 2, 0);
    }

    /**
     * Copies the whole document into cacheDir and returns a loopback URL that names the copy by
     * its cache name, or null when the handle is null, the server cannot start, or reading or
     * writing fails. The name is rebuilt as base_millis.ext with the extension lower-cased, e.g.
     * 'Photo.JPG' at millis 123 gives 'Photo_123.jpg'.
     */
    public final String serveImportFileUrl(ImportHolder uriFileHandle) {
        AppRuntime manager = this.state;
        if (uriFileHandle == null) {
            return null;
        }
        String baseName = uriFileHandle.name;
        if (!manager.startFileServer()) {
            return null;
        }
        if (manager.cacheDir == null) {
            manager.initCacheDir();
        }
        // A name with no dot keeps an empty extension, so the cache name ends in a bare dot, e.g.
        // 'README_123.'.
        String extension = "";
        if (baseName != null && baseName.contains(".")) {
            try {
                String suffix = baseName.substring(baseName.lastIndexOf(".") + 1);
                // The base drops any leading path up to the last '/' as well as the extension; a
                // name that is null stays null here and becomes 'file' below.
                baseName = baseName.substring(baseName.lastIndexOf("/") + 1, baseName.lastIndexOf("."));
                extension = suffix;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (baseName == null) {
            baseName = "file";
        }
        String cacheName = baseName + "_" + System.currentTimeMillis() + "." + extension.toLowerCase();
        String absolutePath = new File(manager.cacheDir, cacheName).getAbsolutePath();
        // The URL is built before the copy is written, but it is only returned once the write
        // succeeds.
        String url = "http://127.0.0.1:" + manager.serverPort + "/getfile?fileId=" + Uri.encode(cacheName);
        try {
            // The whole document is read into memory in one array before writing, so its size is
            // bounded by the heap.
            byte[] bytes = uriFileHandle.readAllBytes();
            File file = new File(absolutePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.close();
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns JSON with three data-URI strings: base is the whole icon, and bg and fg are an
     * adaptive icon's background and foreground layers, left empty for other icons or when a layer
     * cannot be encoded. Unknown packages throw NameNotFoundException, which is caught into '{}',
     * as is any other failure. Values are inserted between quotes without escaping.
     */
    @JavascriptInterface
    public String getAppIcon(String packageName) {
        try {
            PackageManager packageManager = state.packageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return "{}";
            }
            Drawable drawable = packageInfo.applicationInfo.loadIcon(packageManager);
            if (drawable == null) {
                return "{}";
            }
            String base = AppRuntime.drawableToDataUri(drawable);
            String background = "";
            if (base == null) {
                base = "";
            }
            String foreground;
            if (drawable instanceof AdaptiveIconDrawable) {
                Drawable backgroundDrawable = ((AdaptiveIconDrawable) drawable).getBackground();
                Drawable foregroundDrawable = ((AdaptiveIconDrawable) drawable).getForeground();
                background = AppRuntime.drawableToDataUri(backgroundDrawable);
                foreground = AppRuntime.drawableToDataUri(foregroundDrawable);
                if (background == null) {
                    background = "";
                }
                if (foreground == null) {
                    foreground = "";
                }
            } else {
                foreground = "";
            }
            return "{\"base\":\"" + base + "\",\"bg\":\"" + background + "\",\"fg\":\"" + foreground + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Queries usage buckets with interval 0 (INTERVAL_DAILY) over the last 30 days, counted back
     * with field 6, which is Calendar.DAY_OF_YEAR. Returns null rather than an empty array when
     * nothing comes back, which is also what the platform yields without usage access. Each bucket
     * becomes one JSON object, so a package with several daily buckets can appear more than once;
     * packages that are no longer installed are skipped.
     */
    @JavascriptInterface
    public String getAppUsageStats() {
        JSONArray array = new JSONArray();
        Context context = state.activity;
        PackageManager packageManager = context.getPackageManager();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = calendar.getTimeInMillis();
        calendar.add(6, -30);
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(0, calendar.getTimeInMillis(), timeInMillis);
        if (usageStatsList == null || usageStatsList.isEmpty()) {
            System.out.println("No usage stats available. Ensure permissions are granted.");
            return null;
        }
        for (UsageStats usageStats : usageStatsList) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(usageStats.getPackageName(), 0);
                try {
                    JSONObject json = new JSONObject();
                    json.put("package", usageStats.getPackageName());
                    json.put("lastUsed", usageStats.getLastTimeUsed());
                    json.put("firstUsed", usageStats.getFirstTimeStamp());
                    json.put("name", applicationInfo.loadLabel(packageManager));
                    // Bit 1 of flags is ApplicationInfo.FLAG_SYSTEM, set for apps that are part of
                    // the system image.
                    if ((applicationInfo.flags & 1) == 0) {
                        json.put("system", false);
                    } else {
                        json.put("system", true);
                    }
                    // apkSize is the length in bytes of the base APK at sourceDir; split APKs in
                    // other files are not added.
                    json.put("apkSize", new File(applicationInfo.sourceDir).length());
                    array.put(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // package no longer installed; only logged below
            }
            // These log lines run for every bucket, including packages skipped above.
            System.out.println("Package: " + usageStats.getPackageName());
            System.out.println("Total Time in Foreground: " + usageStats.getTotalTimeInForeground() + " ms");
        }
        return array.toString();
    }

    /**
     * Build.MODEL is the end-user model name of the hardware, not a name the user gave the device.
     */
    @JavascriptInterface
    public String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * create and isDirectory pass straight to findDirectoryEntry. The JSON describes the found or
     * created entry, with its directory flag read from the entry itself rather than from the
     * argument; null on no match or any error.
     */
    @JavascriptInterface
    public String getDirectoryFile(int folderId, String fileName, boolean create, boolean isDirectory) {
        AppRuntime manager = this.state;
        try {
            TaggedHolder directoryEntry = manager.findDirectoryEntry(folderId, fileName, create, isDirectory);
            if (directoryEntry == null) {
                return null;
            }
            return manager.entryToJson(directoryEntry, directoryEntry.isDirectory()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists one level of a folder picked through the tree picker: the import handle must exist and
     * carry the modified flag, and its URI is opened as a tree. A child that cannot be described
     * is skipped; an unknown id or a handle that is not a folder gives '[]', not null.
     */
    @JavascriptInterface
    public String getDirectoryFiles(int folderId) {
        AppRuntime manager = this.state;
        Log.d("A LOG HERE", "getAndroidDirectoryFiles for " + Integer.toString(folderId));
        JSONArray array = new JSONArray();
        try {
            ImportHolder uriFileHandle = manager.findImportFile(folderId);
            TaggedHolder directoryEntry;
            if (uriFileHandle != null && uriFileHandle.modified) {
                directoryEntry = TaggedHolder.fromTreeUri(manager.activity, uriFileHandle.uri);
            } else {
                directoryEntry = null;
            }
            if (directoryEntry != null) {
                for (TaggedHolder child : directoryEntry.listFiles()) {
                    try {
                        array.put(manager.entryToJson(child, child.isDirectory()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("A LOG HERE", "getAndroidDirectoryFiles result: " + array.toString());
        return array.toString();
    }

    /**
     * Lists one level of a raw filesystem path; a missing path or a plain file gives '[]', and
     * children for which fileInfoJson returns null or throws are left out.
     */
    @JavascriptInterface
    public String getDirectoryListing(String path) {
        JSONArray array = new JSONArray();
        File file = new File(path);
        if (file.exists() && file.isDirectory() && file.listFiles() != null) {
            for (File child : file.listFiles()) {
                if (child != null) {
                    try {
                        JSONObject json = AppRuntime.fileInfoJson(child);
                        if (json != null) {
                            array.put(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return array.toString();
    }

    /**
     * Primary shared storage root as a path string; whether the page can read under it depends on
     * the storage access granted, see supportsRawFilesystemAccess.
     */
    @JavascriptInterface
    public String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Null when fileInfoJson returns nothing for the path.
     */
    @JavascriptInterface
    public String getFileInfoFromPath(String path) {
        JSONObject json = AppRuntime.fileInfoJson(new File(path));
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    /**
     * One-shot read: the response is removed as it is returned, so a second call with the same key
     * gets null. A key holding a null value is indistinguishable from a missing key.
     */
    @JavascriptInterface
    public String getFinalCookiedResponse(String key) {
        HashMap responses = state.cookiedResponses;
        if (!responses.containsKey(key)) {
            return null;
        }
        String response = (String) responses.get(key);
        responses.remove(key);
        return response;
    }

    /**
     * Reads the document as text through readStream. Any failure with a message also shows a long
     * toast (length 1) before null is returned. Ids of 0 or less are rejected, so the launch
     * file's -999 cannot be read here; openLaunchFile covers it.
     */
    @JavascriptInterface
    public String getImportContent(int fileId) {
        AppRuntime manager = this.state;
        if (fileId <= 0) {
            return null;
        }
        try {
            ImportHolder uriFileHandle = manager.findImportFile(fileId);
            if (uriFileHandle == null) {
                return null;
            }
            return AppRuntime.readStream(uriFileHandle.runtime.activity.getContentResolver().openInputStream(uriFileHandle.uri));
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Toast.makeText(manager.activity, e.getMessage(), 1).show();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup and error handling as getImportContent, but the whole document is read into
     * memory and encoded by AppRuntime.toCsv into the returned string.
     */
    @JavascriptInterface
    public String getImportContentBinary(int fileId) {
        AppRuntime manager = this.state;
        Log.d("readAndroidFile", "getImportContentBinary for " + fileId);
        if (fileId <= 0) {
            return null;
        }
        try {
            ImportHolder uriFileHandle = manager.findImportFile(fileId);
            if (uriFileHandle == null) {
                return null;
            }
            return AppRuntime.toCsv(uriFileHandle.readAllBytes());
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Toast.makeText(manager.activity, e.getMessage(), 1).show();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the handle's stored display name, or null for ids of 0 or less, unknown ids and
     * errors.
     */
    @JavascriptInterface
    public String getImportName(int fileId) {
        Log.d("getImportName", "GOT getImportName: " + fileId);
        if (fileId <= 0) {
            return null;
        }
        try {
            ImportHolder uriFileHandle = state.findImportFile(fileId);
            if (uriFileHandle != null) {
                String name = uriFileHandle.name;
                Log.d("A LOG HERE", "returning " + name);
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 'left,top,right,bottom' in density-independent pixels, each raw pixel value divided
     * by display density and rounded, e.g. a 96px inset at density 3.0 gives 32. Display cutout
     * safe insets are used only on API 28 and later; earlier versions report 0 on every side.
     */
    @JavascriptInterface
    public String getInsets() {
        MainActivity mainActivity = this.state.activity;
        View decorView = mainActivity.getWindow().getDecorView();
        WindowInsetsWrapper rootWindowInsets = InsetsCompat.getRootWindowInsets(decorView);
        // No root insets, for example before the view is attached, reports all sides as 0.
        if (rootWindowInsets == null) {
            return "0,0,0,0";
        }
        WindowInsetsImpl insetsImpl = rootWindowInsets.impl;
        DisplayCutoutWrapper displayCutout = insetsImpl.getDisplayCutout();
        float density = mainActivity.getResources().getDisplayMetrics().density;
        int left = 0;
        int top = 0;
        int right;
        int bottom;
        if (displayCutout != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            top = Math.round((sdkInt >= 28 ? CutoutCompat.safeInsetTop(displayCutout.cutout) : 0) / density);
            right = Math.round((sdkInt >= 28 ? CutoutCompat.safeInsetRight(displayCutout.cutout) : 0) / density);
            bottom = Math.round((sdkInt >= 28 ? CutoutCompat.safeInsetBottom(displayCutout.cutout) : 0) / density);
            left = Math.round((sdkInt >= 28 ? CutoutCompat.safeInsetLeft(displayCutout.cutout) : 0) / density);
        } else {
            right = 0;
            bottom = 0;
        }
        // When neither go_fullscreen nor handles_frameless is "1", bottom is replaced by the
        // bottom of the insets for type mask 519; otherwise the cutout bottom stays.
        int bottomValue = mainActivity.getString(R.string.go_fullscreen).contentEquals("0")
                && mainActivity.getString(R.string.handles_frameless).contentEquals("0")
                ? Math.round(insetsImpl.getInsets(519).bottom / density) : bottom;
        // left is passed to InsetsFormatter separately, with the separator and the text already
        // built for top, right and bottom.
        return InsetsFormatter.format(left, ",", new StringBuilder().append(top).append(",").append(right).append(",").append(bottomValue));
    }

    /**
     * Lists every activity that shows in the launcher, sorted by display label, as JSON built by
     * hand: labels are escaped with JSONObject.quote and package names are inserted as they are. A
     * package with several launcher activities appears once per activity.
     */
    @JavascriptInterface
    public String getInstalledApps() {
        Log.d("getInstalledApps", "getInstalledApps");
        PackageManager packageManager = state.packageManager();
        Intent intent = new Intent("android.intent.action.MAIN", (Uri) null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
        StringBuilder sb = new StringBuilder("[");
        int count = 0;
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (count > 0) {
                sb.append(",");
            }
            String label = resolveInfo.loadLabel(packageManager).toString();
            String packageName = resolveInfo.activityInfo.packageName;
            Log.d("getInstalledApps", "getInstalledApps: " + label + " " + packageName);
            sb.append("{\"name\":" + JSONObject.quote(label) + ",\"package\":\"" + packageName + "\"}");
            count++;
        }
        sb.append("]");
        Log.d("getInstalledApps", "getInstalledApps: " + sb.toString());
        return sb.toString();
    }

    /**
     * Reads the activity's isTelevision flag.
     */
    @JavascriptInterface
    public boolean getIsTv() {
        return state.activity.isTelevision;
    }

    /**
     * Delegates to LanScanner; scanLAN uses the same value to derive the subnet it probes.
     */
    @JavascriptInterface
    public String getLANIpAddress() {
        return LanScanner.localIpAddress();
    }

    /**
     * Besides returning the name, this builds launchFileHandle from the activity's opened file;
     * openLaunchFile, openLaunchFileBinary, saveLaunchFile, serveLaunchFile and id -999 all read
     * that handle, so the page must call this first. Each call replaces the handle with a new one.
     * A failure clears the handle and returns null.
     */
    @JavascriptInterface
    public String getLaunchFileName() {
        AppRuntime manager = this.state;
        File file = manager.activity.openedFile;
        if (file != null) {
            ImportHolder uriFileHandle;
            try {
                uriFileHandle = new ImportHolder(manager, Uri.fromFile(file));
                manager.launchFileHandle = uriFileHandle;
            } catch (Exception e) {
                e.printStackTrace();
                manager.launchFileHandle = null;
                uriFileHandle = null;
            }
            if (uriFileHandle != null) {
                return uriFileHandle.name;
            }
        }
        return null;
    }

    /**
     * Returns the activity's launchPath string as is, null when none was set.
     */
    @JavascriptInterface
    public String getLaunchParm() {
        return state.activity.launchPath;
    }

    /**
     * Returns the activity's launchUrl string as is, null when none was set.
     */
    @JavascriptInterface
    public String getLaunchURL() {
        return state.activity.launchUrl;
    }

    /**
     * The host application's package name.
     */
    @JavascriptInterface
    public String getPackageName() {
        return state.activity.getPackageName();
    }

    /**
     * Unallocated bytes on the partition that holds the path; File.getFreeSpace gives 0 when the
     * path does not name one, such as a missing path.
     */
    @JavascriptInterface
    public long getPathFreeSpace(String path) {
        return new File(path).getFreeSpace();
    }

    /**
     * No accent color is provided, so the page always receives null.
     */
    @JavascriptInterface
    public String getPhoneAccentColor() {
        return null;
    }

    /**
     * Read from the platform_code string resource, so it is fixed for a given build.
     */
    @JavascriptInterface
    public String getPlatform() {
        return state.activity.getString(R.string.platform_code);
    }

    /**
     * Returns the activity's lastFlow string as is.
     */
    @JavascriptInterface
    public String getPlayGamesId() {
        return state.activity.lastFlow;
    }

    /**
     * Memory totals come from /proc/meminfo as the strings found there, in kB: 'MemTotal:
     * 3844256 kB' splits on whitespace into 'MemTotal:', '3844256', 'kB' and keeps '3844256'.
     * Lines missing from the file leave '0', and a read error leaves whatever was found so far.
     */
    @JavascriptInterface
    public String getRAMStats() {
        String total = "0";
        String free = "0";
        String availableRaw = "0";
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile("/proc/meminfo", "r");
            while (true) {
                String line = randomAccessFile.readLine();
                if (line == null) {
                    break;
                }
                if (line.contains("MemTotal")) {
                    total = line.split("\\s+")[1];
                }
                if (line.contains("MemFree")) {
                    free = line.split("\\s+")[1];
                }
                if (line.contains("MemAvailable")) {
                    availableRaw = line.split("\\s+")[1];
                }
            }
            randomAccessFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) state.activity.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes; dividing by 1024 reports KiB like the meminfo values.
        Long available = memoryInfo.availMem / 1024L;
        JSONObject json = new JSONObject();
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSizeLong = statFs.getBlockSizeLong();
        long blockCountLong = statFs.getBlockCountLong();
        long availableBlocksLong = statFs.getAvailableBlocksLong();
        // Block count times block size is multiplied before dividing to keep precision, e.g. 1000
        // blocks of 4096 bytes give 4000 KiB.
        long storageTotal = blockCountLong * blockSizeLong / 1024L;
        long storageFree = availableBlocksLong * blockSizeLong / 1024L;
        try {
            json.put("total", total);
            json.put("availableRaw", availableRaw);
            json.put("free", free);
            json.put("available", available);
            json.put("storageTotal", storageTotal);
            json.put("storageFree", storageFree);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Uses the int versionCode field, which holds the low 32 bits of a long version code; any
     * failure gives 0.
     */
    @JavascriptInterface
    public int getReleaseCode() {
        AppRuntime manager = this.state;
        try {
            return manager.packageManager().getPackageInfo(manager.activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Requests the stored restore credential asynchronously; the answer goes to the TaggedHolder
     * callback built around callbackId, not to this return value. The same length bounds as
     * createRestoreCredential apply, plus API 28 and a restorer that is not disabled; failing any
     * of them answers at once with null.
     */
    @JavascriptInterface
    public void getRestoreCredential(String requestJson, String callbackId) {
        CredentialRestorer credentialRestorer = this.state.credentialRestorer;
        if (credentialRestorer == null) {
            return;
        }
        if (requestJson == null || requestJson.length() <= 1 || requestJson.length() > 131072 || Build.VERSION.SDK_INT < 28 || credentialRestorer.disabled) {
            credentialRestorer.respond(callbackId, null);
            return;
        }
        try {
            CredentialOption credentialOption = new CredentialOption(requestJson);
            CredentialRequest credentialRequest = new CredentialRequest(Collections.singletonList(credentialOption));
            Activity activity = credentialRestorer.activity;
            Executor executor = credentialRestorer.executor;
            TaggedHolder credentialCallback = new TaggedHolder(credentialRestorer, callbackId, (byte) 4, false);
            CredentialProvider credentialProvider = CredentialProviderFactory.findProvider(new CredentialProviderFactory(activity, (byte) 0), credentialRequest);
            // With no provider able to serve the request, the callback receives a
            // CredentialException instead of a request being made.
            if (credentialProvider == null) {
                credentialCallback.onFailure(new CredentialException("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                        (byte) 3));
                return;
            }
            credentialProvider.onGetCredential(activity, credentialRequest, null, executor, credentialCallback);
        } catch (Exception e) {
            // A thrown exception still answers the page with null so its callback is not left
            // waiting.
            Log.w("ApeRestoreCredential", "getRestoreCredential threw", e);
            credentialRestorer.respond(callbackId, null);
        }
    }

    /**
     * Turns each app-specific external files folder, one per storage volume, into the root path
     * relativePath derives from it, then describes each root with fileInfoJson. A failure for one
     * volume only drops that volume from the result.
     */
    @JavascriptInterface
    public String getRootFileDirs() {
        JSONArray array = new JSONArray();
        Context context = state.activity;
        File[] externalFilesDirs = context.getExternalFilesDirs(null);
        ArrayList<File> roots = new ArrayList<>();
        for (File file : externalFilesDirs) {
            try {
                String rootPath = AppRuntime.relativePath(context, file);
                roots.add(new File(rootPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (File root : roots) {
            if (root != null) {
                try {
                    JSONObject json = AppRuntime.fileInfoJson(root);
                    if (json != null) {
                        array.put(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }

    /**
     * An unknown connection answers at once with a null listing through sendSmbListingResult, so
     * the page's callback still fires; otherwise SmbListRunnable with tag 1 does the listing on
     * backgroundExecutor.
     */
    @JavascriptInterface
    public void getSMBListing(String connectionId, String callbackId, String path) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        if (networkBrowser == null) {
            sendSmbListingResult(callbackId, path, null);
            return;
        }
        manager.backgroundExecutor.execute(new SmbListRunnable(this, networkBrowser, path, callbackId, (byte) 1));
    }

    /**
     * Removes as it reads, so each parked listing can be fetched once; null or unknown keys give
     * null.
     */
    @JavascriptInterface
    public String getSMBResult(String key) {
        if (key == null) {
            return null;
        }
        return (String) state.concurrentCache.remove(key);
    }

    /**
     * Creating the engine here with null text only starts initialization; until it finishes
     * getVoices can be null, giving '[]', so a first call may come back empty. The default voice
     * is listed first with default true and again among all voices with default false.
     */
    @JavascriptInterface
    public String getTTSVoices() {
        AppRuntime manager = this.state;
        if (manager.textToSpeech == null) {
            initTextToSpeech(null);
        }
        Set<Voice> voices = manager.textToSpeech.getVoices();
        if (voices == null) {
            return "[]";
        }
        JSONArray array = new JSONArray();
        Voice defaultVoice = manager.textToSpeech.getDefaultVoice();
        if (defaultVoice != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("name", defaultVoice.getName());
                json.put("locale", defaultVoice.getLocale().toString());
                json.put("default", true);
                array.put(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (Voice voice : voices) {
            try {
                JSONObject json = new JSONObject();
                json.put("name", voice.getName());
                json.put("locale", voice.getLocale().toString());
                json.put("default", false);
                array.put(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    @JavascriptInterface
    public String getUploadFileEndpoint() {
        AppRuntime manager = this.state;
        if (!manager.startFileServer()) {
            return null;
        }
        return ("http://127.0.0.1:" + manager.serverPort).concat("/upload");
    }

    /**
     * Falls back to '0.0.0' when the package info cannot be read.
     */
    @JavascriptInterface
    public String getVersionString() {
        AppRuntime manager = this.state;
        try {
            return manager.packageManager().getPackageInfo(manager.activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "0.0.0";
        }
    }

    /**
     * Before API 33 posting notifications needs no runtime permission, so the answer is true; from
     * 33 on, 0 is PERMISSION_GRANTED.
     */
    @JavascriptInterface
    public boolean hasNotifyPermission() {
        return Build.VERSION.SDK_INT < 33 || PermissionCompat.checkSelfPermission(state.activity, "android.permission.POST_NOTIFICATIONS") == 0;
    }

    /**
     * True with a restorer on API 28 or later; the restorer's disabled flag is not consulted here,
     * only by the operations themselves.
     */
    @JavascriptInterface
    public boolean hasRestoreCredentialSupport() {
        return this.state.credentialRestorer != null && Build.VERSION.SDK_INT >= 28;
    }

    /**
     * Returns false unconditionally.
     */
    @JavascriptInterface
    public boolean hostHandlesGamepad() {
        return false;
    }

    @JavascriptInterface
    public void importFile(String extensions, boolean multiple) {
        Log.d("AppRuntime", "DO IMPORT FILES: " + extensions);
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        ArrayList<String> mimeTypes = new ArrayList<>();
        if (extensions != null) {
            for (String extension : extensions.split(",")) {
                String trimmed = extension == null ? "" : extension.trim().toLowerCase();
                if (!trimmed.isEmpty() && !trimmed.equals("*")) {
                    if (trimmed.startsWith(".")) {
                        trimmed = trimmed.substring(1);
                    }
                    String mimeType = MimeTypeUtil.mimeTypeFor(".".concat(trimmed));
                    if (!mimeType.equals("*/*") && !mimeType.equals("application/*") && !mimeType.equals("application/octet-stream") && !mimeTypes.contains(mimeType)) {
                        mimeTypes.add(mimeType);
                    }
                }
            }
        }
        if (mimeTypes.isEmpty()) {
            intent.setType("*/*");
        } else if (mimeTypes.size() == 1) {
            intent.setType(mimeTypes.get(0));
        } else {
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes.toArray(new String[0]));
        }
        // The picked documents are handled by openDirectoryLauncher's result callback, not here.
        state.openDirectoryLauncher.launch(intent, null);
    }

    /**
     * Does nothing; supportsAppUpdate reports false to match.
     */
    @JavascriptInterface
    public void installAppUpdate(String url, String version, int versionCode) {
    }

    /**
     * Reflects the last state setFlash recorded, not a query of the camera.
     */
    @JavascriptInterface
    public boolean isFlashOn() {
        return state.flashOn;
    }

    /**
     * Once setFlash has failed, flashUnavailable stays set and this reports false for the rest of
     * the runtime's life, even on a device with a flash.
     */
    @JavascriptInterface
    public boolean isFlashSupported() {
        AppRuntime manager = this.state;
        if (manager.flashUnavailable) {
            return false;
        }
        return manager.activity.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    }

    /**
     * True when interstitialController exists at all, without checking that it has an ad ready;
     * otherwise true only when the secondary interstitial object exists and reports its ad loaded.
     */
    @JavascriptInterface
    public boolean isInterstitialAvailable() {
        MainActivity mainActivity = state.activity;
        if (mainActivity.interstitialController == null) {
            InterstitialAd facebookInterstitial = mainActivity.facebookInterstitial;
            if (facebookInterstitial == null || !facebookInterstitial.isAdLoaded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any successful package-info lookup counts as installed; a missing package logs a stack trace
     * and returns false. launchFileExternal and launchImportFile use this before asking for a
     * launch intent.
     */
    @JavascriptInterface
    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = state.activity.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the marker written by markRestoreCredentialSynced exists; any error reads as
     * not synced.
     */
    @JavascriptInterface
    public boolean isRestoreCredentialSynced() {
        CredentialRestorer credentialRestorer = this.state.credentialRestorer;
        if (credentialRestorer != null) {
            try {
                if (new File(credentialRestorer.activity.getNoBackupFilesDir(), "restore_credential_synced").exists()) {
                    return true;
                }
            } catch (Exception unused) {
            }
        }
        return false;
    }

    /**
     * Reads the activity's rewardGranted flag directly.
     */
    @JavascriptInterface
    public boolean isRewardedReady() {
        return state.activity.rewardGranted;
    }

    /**
     * killBackgroundProcesses only affects processes that are not in the foreground and needs the
     * KILL_BACKGROUND_PROCESSES permission; without it the platform throws SecurityException on
     * the bridge thread.
     */
    @JavascriptInterface
    public void killTask(String packageName) {
        Log.d("killTask", "killTask: " + packageName);
        ((ActivityManager) state.activity.getSystemService("activity")).killBackgroundProcesses(packageName);
    }

    /**
     * Builds a custom tab with default settings, sets the URL on its intent and starts it with the
     * tab's start animation bundle.
     */
    @JavascriptInterface
    public void launchCustomTab(String url) {
        CustomTab customTab = new CustomTabBuilder().build();
        Context context = state.activity;
        Uri uri = Uri.parse(url);
        Intent intent = (Intent) customTab.intent;
        intent.setData(uri);
        context.startActivity(intent, (Bundle) customTab.startAnimationBundle);
    }

    /**
     * Passes no package, so any app that handles the file may open it.
     */
    @JavascriptInterface
    public void launchFileExternal(String path) {
        launchFileExternal(path, null);
    }

    /**
     * Opens a local file or an http URL in another app. A named installed package is launched with
     * action VIEW for URLs or EDIT for files; otherwise a plain VIEW intent lets the system
     * choose. Flags 1 and 2 grant the target read and write access to the URI. Local files are
     * shared through a document URI under a stored tree grant for their Downloads root when one
     * exists, else through the app's FileProvider.
     */
    @JavascriptInterface
    public void launchFileExternal(String path, String packageName) {
        AppRuntime manager = this.state;
        MainActivity mainActivity = manager.activity;
        File file = new File(path);
        // Missing local paths return silently; anything starting with 'http' skips the existence
        // check.
        if (!file.exists() && path.indexOf("http") != 0) {
            return;
        }
        Intent launchIntentForPackage;
        if (packageName != null && isPackageInstalled(packageName)) {
            launchIntentForPackage = manager.packageManager().getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null) {
                if (path.indexOf("http") == 0) {
                    launchIntentForPackage.setAction("android.intent.action.VIEW");
                } else {
                    launchIntentForPackage.setAction("android.intent.action.EDIT");
                }
            }
        } else {
            launchIntentForPackage = null;
        }
        if (launchIntentForPackage == null) {
            launchIntentForPackage = new Intent();
            launchIntentForPackage.setAction("android.intent.action.VIEW");
        }
        String mimeType = MimeTypeUtil.mimeTypeFor(path);
        launchIntentForPackage.addFlags(1);
        launchIntentForPackage.addFlags(2);
        Uri uri;
        if (path.indexOf("http") == 0) {
            Log.d("STREAMER", "BASE PATH ".concat(path));
            String encodedPath = path.replaceAll(" ", "%20");
            Log.d("STREAMER", "TRYING PATH " + encodedPath);
            launchIntentForPackage.putExtra("videoName", file.getName());
            uri = Uri.parse(encodedPath);
        } else {
            String filePath = file.getPath();
            String rootPath = null;
            if (filePath != null) {
                // Finds which app-specific Downloads root holds the file; the last matching root
                // wins, and no match leaves rootPath null, so the preference key becomes
                // 'tree-uri-for-null'.
                for (File dir : mainActivity.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)) {
                    String candidate = AppRuntime.relativePath(mainActivity, dir);
                    if (candidate != null && filePath.startsWith(candidate)) {
                        rootPath = candidate;
                    }
                }
            }
            // '0' is the default when no tree URI is stored for the root.
            String treeUri = PreferenceManager.getDefaultSharedPreferences(mainActivity).getString("tree-uri-for-" + rootPath, "0");
            // Leaving 'resolved' keeps the computed uri; leaving 'unresolved' or 'notFound' falls
            // through to uri null and the no-app toast.
            resolved: {
                unresolved: {
                    try {
                        // Without a stored tree the FileProvider URI is used directly; if
                        // getUriForFile throws, for a file outside the provider's configured
                        // paths, the toast path is taken.
                        if (treeUri.contentEquals("0")) {
                            uri = FileProvider.getUriForFile(mainActivity, mainActivity.getString(R.string.wac_file_provider), file);
                            break resolved;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break unresolved;
                    }
                    Uri tree = Uri.parse(treeUri);
                    boolean granted = false;
                    // The tree counts as granted when any persisted URI permission has the same
                    // path; the loop keeps scanning after a match.
                    for (UriPermission uriPermission : mainActivity.getContentResolver().getPersistedUriPermissions()) {
                        if (uriPermission.getUri().getPath().contentEquals(tree.getPath())) {
                            granted = true;
                        }
                    }
                    notFound: {
                        if (granted) {
                            TaggedHolder entry = TaggedHolder.fromTreeUri(mainActivity, Uri.parse(treeUri));
                            // Strips the root prefix to get a path inside the tree, e.g. root
                            // '/storage/X/Download' and file '/storage/X/Download/a/b.txt' give
                            // 'a/b.txt'; the file being the root itself gives '' and the
                            // FileProvider URI.
                            String relativePath = file.getPath().replace(rootPath + "/", "").trim().replace(rootPath, "").trim();
                            if (relativePath.isEmpty()) {
                                uri = FileProvider.getUriForFile(mainActivity, mainActivity.getString(R.string.wac_file_provider), file);
                                break resolved;
                            }
                            // Walks the tree one segment at a time, matching children by display
                            // name; lastFound remembers the deepest entry matched so far.
                            String[] parts = relativePath.split("/");
                            TaggedHolder lastFound = null;
                            for (String part : parts) {
                                // A missing folder on the way to the file: nothing to open.
                                if (entry == null) {
                                    break notFound;
                                }
                                TaggedHolder[] children = entry.listFiles();
                                TaggedHolder match = null;
                                for (TaggedHolder child : children) {
                                    if (part.equals(DocumentUtils.queryColumn((Context) child.first, (Uri) child.second, "_display_name"))) {
                                        match = child;
                                        break;
                                    }
                                }
                                entry = match;
                                if (entry != null) {
                                    lastFound = entry;
                                }
                            }
                            // create the file inside the deepest folder that was found
                            if (entry == null && lastFound != null) {
                                // Reached only when the last segment was missing, since a missing
                                // earlier segment already left through the null check at the top
                                // of the loop; the new document takes the file's name and guessed
                                // MIME type, and a provider failure leaves entry null and ends in
                                // the toast.
                                String fileMimeType = MimeTypeUtil.mimeTypeFor(file.getName());
                                String name = file.getName();
                                Context context = (Context) lastFound.first;
                                Uri parentUri = (Uri) lastFound.second;
                                Uri createdUri = null;
                                try {
                                    createdUri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, fileMimeType, name);
                                } catch (Exception unused) {
                                }
                                if (createdUri != null) {
                                    entry = new TaggedHolder(context, createdUri, (byte) 8);
                                } else {
                                    entry = null;
                                }
                            }
                            if (entry == null) {
                                break notFound;
                            }
                            uri = (Uri) entry.second;
                        } else {
                            // Without a matching persisted grant uri stays null and the
                            // FileProvider fallback below applies.
                            uri = null;
                        }
                        if (uri == null) {
                            uri = FileProvider.getUriForFile(mainActivity, mainActivity.getString(R.string.wac_file_provider), file);
                        }
                        break resolved;
                    }
                }
                uri = null;
            }
            if (uri == null) {
                // Toast length 1 is LENGTH_LONG.
                Toast.makeText(mainActivity, "You do not have any apps that can open this type of file: ".concat(mimeType), 1).show();
                return;
            }
        }
        launchIntentForPackage.setDataAndType(uri, mimeType);
        if (path.indexOf("http") == 0) {
            // serviceRequested is set before URL intents are started from the UI thread.
            manager.serviceRequested = true;
            mainActivity.runOnUiThread(new IntentRunnable(this, launchIntentForPackage, (byte) 0));
        } else {
            try {
                mainActivity.startActivity(launchIntentForPackage);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed start hands the MIME type to StringActionRunnable with tag 2 on the UI
                // thread.
                mainActivity.runOnUiThread(new StringActionRunnable(this, mimeType, (byte) 2));
            }
        }
    }

    /**
     * Opens an imported file, not a picked folder (modified false), by passing the document URI
     * itself with read and write grants, so no copy is made. The file's name picks the MIME type.
     * An exception from startActivity, such as no app for the type, becomes the 'No app could open
     * this file' result.
     */
    @JavascriptInterface
    public String launchImportFile(int fileId, String packageName) {
        AppRuntime manager = this.state;
        try {
            ImportHolder uriFileHandle = manager.findImportFile(fileId);
            if (uriFileHandle != null && !uriFileHandle.modified) {
                String mimeType = MimeTypeUtil.mimeTypeFor(uriFileHandle.name);
                Intent launchIntentForPackage = null;
                if (packageName != null && isPackageInstalled(packageName)) {
                    launchIntentForPackage = manager.packageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntentForPackage != null) {
                        launchIntentForPackage.setAction("android.intent.action.EDIT");
                    }
                }
                if (launchIntentForPackage == null) {
                    launchIntentForPackage = new Intent();
                    launchIntentForPackage.setAction("android.intent.action.VIEW");
                }
                launchIntentForPackage.addFlags(1);
                launchIntentForPackage.addFlags(2);
                launchIntentForPackage.setDataAndType(uriFileHandle.uri, mimeType);
                manager.activity.startActivity(launchIntentForPackage);
                return AppRuntime.buildSimpleResult(null, true);
            }
            return AppRuntime.buildResultJson("File is no longer available", "error", false);
        } catch (Exception e) {
            e.printStackTrace();
            return AppRuntime.buildResultJson("No app could open this file", "error", false);
        }
    }

    /**
     * Text is sent twice, as EXTRA_TEXT and as the 'wac_shortcut_intent' extra. Without a
     * callbackId the app is started from the UI thread and nothing is reported back; with one, a
     * result launcher is registered with CallbackResultListener for that id and the app is
     * launched through it. Packages with no launch intent are ignored silently.
     */
    @JavascriptInterface
    public void launchSpecificApp(String packageName, String text, String callbackId) {
        AppRuntime manager = this.state;
        Intent launchIntentForPackage = manager.packageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage == null) {
            return;
        }
        if (text != null) {
            launchIntentForPackage.putExtra("android.intent.extra.TEXT", text);
            launchIntentForPackage.putExtra("wac_shortcut_intent", text);
        }
        MainActivity mainActivity = manager.activity;
        if (callbackId == null) {
            mainActivity.runOnUiThread(new IntentRunnable(this, launchIntentForPackage, (byte) 1));
            return;
        }
        ResultContract resultContract = new ResultContract((byte) 1);
        mainActivity.register(new CallbackResultListener(this, callbackId), resultContract).launch(launchIntentForPackage, null);
    }

    /**
     * Opens the usage-access settings for this package; getAppUsageStats gets data only once
     * access is granted there.
     */
    @JavascriptInterface
    public void launchUsagePermissionSettings() {
        Log.d("launchUsagePermissionSettings", "launchUsagePermissionSettings");
        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        Context context = state.activity;
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Opens the system wallpaper chooser directly from the bridge thread.
     */
    @JavascriptInterface
    public void launchWallpaperSettings() {
        state.activity.startActivity(new Intent("android.intent.action.SET_WALLPAPER"));
    }

    /**
     * Locks only phones, meaning smallest width under 600dp, outside multi-window; 14 is
     * SCREEN_ORIENTATION_LOCKED, which freezes the current orientation. Tablets and split-screen
     * windows keep rotating.
     */
    @JavascriptInterface
    public void lockOrientation() {
        MainActivity mainActivity = state.activity;
        if (mainActivity.getResources().getConfiguration().smallestScreenWidthDp < 600 && !mainActivity.isInMultiWindowMode()) {
            mainActivity.setRequestedOrientation(14);
        }
    }

    /**
     * Creates an empty marker in the no-backup folder; an existing marker returns early, and a
     * write failure is only logged.
     */
    @JavascriptInterface
    public void markRestoreCredentialSynced() {
        CredentialRestorer credentialRestorer = this.state.credentialRestorer;
        if (credentialRestorer != null) {
            try {
                File file = new File(credentialRestorer.activity.getNoBackupFilesDir(), "restore_credential_synced");
                if (file.exists()) {
                    return;
                }
                file.createNewFile();
            } catch (Exception e) {
                Log.w("ApeRestoreCredential", "Could not write the sync marker", e);
            }
        }
    }

    /**
     * Decodes the base64 part of a data URL into inputStream for the save picker's result handler,
     * clearing buffer so only one pending source is set. Spaces are turned back into '+' so a '+'
     * that arrived as a space decodes correctly. A data URL without exactly one ';base64,' marker
     * returns after clearing both, and the picker does not open.
     */
    @JavascriptInterface
    public void onBlobExport(String url, String dataUrl, String mimeType) {
        AppRuntime manager = this.state;
        manager.inputStream = null;
        manager.buffer = null;
        String[] parts = dataUrl.split(";base64,");
        if (parts.length != 2) {
            return;
        }
        String base64 = parts[1].replace(" ", "+");
        manager.inputStream = new ByteArrayInputStream(Base64.decode(base64.getBytes(), 0));
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType(mimeType);
        intent.putExtra("android.intent.extra.TITLE", MimeTypeUtil.defaultFileName(mimeType));
        manager.resultLauncher.launch(intent, null);
    }

    /**
     * Text counterpart of onBlobExport: the text is encoded with the platform default charset,
     * UTF-8 on Android, into buffer, inputStream is cleared, and the same save picker is launched
     * with a default name for the MIME type.
     */
    @JavascriptInterface
    public void onTextExport(String url, String text, String mimeType) {
        AppRuntime manager = this.state;
        manager.inputStream = null;
        manager.buffer = null;
        manager.buffer = text.getBytes();
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType(mimeType);
        intent.putExtra("android.intent.extra.TITLE", MimeTypeUtil.defaultFileName(mimeType));
        manager.resultLauncher.launch(intent, null);
    }

    /**
     * Reads a file from storageDir as text by name; blank names, names resolving outside the
     * folder, missing files and read errors all give null.
     */
    @JavascriptInterface
    public String openFile(String name) {
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        try {
            File file = new File(state.storageDir + "/" + name);
            if (!isInside(state.storageDir, file)) {
                return null;
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            String content = AppRuntime.readStream(fileInputStream);
            fileInputStream.close();
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns '' rather than null when no launch handle was built or reading fails, so an empty
     * file and a failure look the same to the page.
     */
    @JavascriptInterface
    public String openLaunchFile() {
        ImportHolder uriFileHandle = state.launchFileHandle;
        if (uriFileHandle == null) {
            return "";
        }
        try {
            return AppRuntime.readStream(uriFileHandle.runtime.activity.getContentResolver().openInputStream(uriFileHandle.uri));
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Binary counterpart of openLaunchFile: the whole launch file is read into memory and encoded
     * by AppRuntime.toCsv; '' on no handle or failure.
     */
    @JavascriptInterface
    public String openLaunchFileBinary() {
        ImportHolder uriFileHandle = state.launchFileHandle;
        if (uriFileHandle == null) {
            return "";
        }
        try {
            return AppRuntime.toCsv(uriFileHandle.readAllBytes());
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Lists names of regular files directly in storageDir, skipping folders and names starting
     * with '.'; the order is whatever listFiles returns, which the platform does not specify.
     */
    @JavascriptInterface
    public String openListing() {
        try {
            JSONArray array = new JSONArray();
            File[] files = state.storageDir.listFiles();
            if (files == null) {
                return "[]";
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    String name = file.getName();
                    if (!name.startsWith(".")) {
                        array.put(name);
                    }
                }
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "[]";
        }
    }

    /**
     * Chooses a unique cache file and its loopback URL up front, then downloads in the background
     * with OpenSmbFileTask, which receives the connection, path, file, callback id and URL. If the
     * connection is unknown or the server cannot start, the page gets smbOpenFileDone with a null
     * URL at once, provided a callback id was given.
     */
    @JavascriptInterface
    public void openSMBFile(String connectionId, String remotePath, String callbackId) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        if (networkBrowser != null && manager.startFileServer()) {
            if (manager.cacheDir == null) {
                manager.initCacheDir();
            }
            String cacheName = uniqueFileName(remotePath);
            File file = new File(manager.cacheDir, cacheName);
            String url = "http://127.0.0.1:" + manager.serverPort + "/getfile?fileId=" + Uri.encode(cacheName);
            manager.backgroundExecutor.execute(new OpenSmbFileTask(this, networkBrowser, remotePath, file, callbackId, url));
            return;
        }
        if (callbackId != null) {
            runJsEvent("smbOpenFileDone", JSONObject.quote(callbackId), JSONObject.quote(remotePath), "null");
        }
    }

    /**
     * Opens a random-access write session on an imported document or, with id -999, on the launch
     * file, and returns JSON with its id, current size and position, e.g.
     * {"id":"w-3","size":2048,...} when nextId was 3. Ids come from nextId under the registry
     * lock, so concurrent opens get different ids. A null mode means 'update'. The session is
     * registered only after its fields were read; on failure it is closed, unregistered and null
     * is returned.
     */
    @JavascriptInterface
    public String openWriteSession(int fileId, String mode, long startPosition) {
        AppRuntime manager = this.state;
        String sessionId = null;
        WriteSession session = null;
        try {
            ImportHolder uriFileHandle = fileId == -999 ? manager.launchFileHandle : manager.findImportFile(fileId);
            if (uriFileHandle == null) {
                return null;
            }
            synchronized (manager.writeSessions) {
                sessionId = "w-" + manager.nextId++;
            }
            session = WriteSession.open(manager.activity.getContentResolver(), uriFileHandle.uri, mode == null ? "update" : mode, startPosition);
            JSONObject json = new JSONObject();
            json.put("id", sessionId);
            long size;
            synchronized (session) {
                if (session.closed) {
                    throw new IOException("write session is closed");
                }
                size = session.channel.size();
            }
            json.put("size", size);
            long position;
            synchronized (session) {
                position = session.position;
            }
            json.put("position", position);
            synchronized (manager.writeSessions) {
                manager.writeSessions.put(sessionId, session);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (session != null) {
                synchronized (manager.writeSessions) {
                    manager.writeSessions.remove(sessionId);
                }
                session.close();
            }
        }
        return null;
    }

    /**
     * Opens the folder-tree picker; the chosen tree is handled by saveFileLauncher's result
     * callback, not here.
     */
    @JavascriptInterface
    public void pickDirectory() {
        Log.d("A LOG HERE", "got pickDirectory");
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        state.saveFileLauncher.launch(intent, null);
    }

    /**
     * Posts ActivityAction with tag 0 to the UI thread.
     */
    @JavascriptInterface
    public void presentGplayRateWindow() {
        state.activity.runOnUiThread(new ActivityAction(this, (byte) 0));
    }

    /**
     * Posts ActivityAction with tag 7 to the UI thread.
     */
    @JavascriptInterface
    public void printCalled() {
        state.activity.runOnUiThread(new ActivityAction(this, (byte) 7));
    }

    /**
     * Hands the SKU and its consumable flag to PurchaseRunnable on the UI thread; the purchase
     * outcome is not returned here.
     */
    @JavascriptInterface
    public void purchaseSKU(String sku, boolean consumable) {
        state.activity.runOnUiThread(new PurchaseRunnable(this, sku, consumable));
    }

    /**
     * A non-blank text is returned to whoever started this activity as EXTRA_TEXT with RESULT_OK
     * (-1) before finishing; otherwise the activity finishes without setting a result.
     */
    @JavascriptInterface
    public void quitApplication(String resultText) {
        Activity activity = state.activity;
        Log.d("CORE WEB VIEW", "Quit Called");
        if (resultText != null && !resultText.trim().isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("android.intent.extra.TEXT", resultText);
            activity.setResult(-1, intent);
        }
        activity.finish();
    }

    /**
     * Reads the file at an arbitrary path into an array sized from file.length() and returns it as
     * base64 with flag 2 (NO_WRAP), so the string has no line breaks. Any failure, including a
     * missing file, gives null.
     */
    @JavascriptInterface
    public String readFileFromPath(String path) {
        File file = new File(path);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            fileInputStream.read(bytes);
            fileInputStream.close();
            return Base64.encodeToString(bytes, 2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes a file or a folder tree at the trimmed path; the result reports 'Unable to delete
     * path' when deleteRecursively returns false.
     */
    @JavascriptInterface
    public String recursiveDelete(String path) {
        if (path == null || path.trim().length() == 0) {
            return AppRuntime.buildResultJson("Path is empty", "error", false);
        }
        boolean deleted = AppRuntime.deleteRecursively(new File(path.trim()));
        return AppRuntime.buildSimpleResult(deleted ? null : "Unable to delete path", deleted);
    }

    /**
     * Registers a package-change receiver once: appSettings is both the receiver and the guard, so
     * repeat calls return early. It listens for package added, removed, install and uninstall
     * broadcasts; these carry package: data URIs, so the filter needs the 'package' scheme to
     * match them. The receiver keeps the activity and WebView it was given.
     */
    @JavascriptInterface
    public void registerForAppChanges() {
        AppRuntime manager = this.state;
        MainActivity mainActivity = manager.activity;
        if (manager.appSettings != null) {
            return;
        }
        Log.d("registerForAppChanges", "APP CHANGE REGISTRATION CALLED");
        WebView webView = manager.webView;
        AppSettings appSettings = new AppSettings();
        appSettings.activity = mainActivity;
        appSettings.webView = webView;
        manager.appSettings = appSettings;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.INSTALL_PACKAGE");
        intentFilter.addAction("android.intent.action.UNINSTALL_PACKAGE");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        PermissionCompat.registerReceiver(mainActivity, manager.appSettings, intentFilter, null);
    }

    /**
     * Posts ActivityAction with tag 9 to the UI thread.
     */
    @JavascriptInterface
    public void removeBanner() {
        state.activity.runOnUiThread(new ActivityAction(this, (byte) 9));
    }

    /**
     * Moves with File.renameTo, which works within one filesystem only, so a move across volumes
     * reports 'Unable to move path'. An existing destination returns status 'exists' instead of
     * 'error', so the page can tell a name clash from other failures, and a missing destination
     * folder is rejected before the move is tried.
     */
    @JavascriptInterface
    public String renamePath(String sourcePath, String destinationPath) {
        if (sourcePath == null || sourcePath.trim().length() == 0) {
            return AppRuntime.buildResultJson("Source or destination path is empty", "error", false);
        }
        if (destinationPath == null || destinationPath.trim().length() == 0) {
            return AppRuntime.buildResultJson("Source or destination path is empty", "error", false);
        }
        File file = new File(sourcePath.trim());
        File file2 = new File(destinationPath.trim());
        if (!file.exists()) {
            return AppRuntime.buildResultJson("Source does not exist", "error", false);
        }
        if (file2.exists()) {
            return AppRuntime.buildResultJson("Destination already exists", "exists", false);
        }
        File parentFile = file2.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            return AppRuntime.buildResultJson("Destination folder does not exist", "error", false);
        }
        boolean renamed = file.renameTo(file2);
        return AppRuntime.buildSimpleResult(renamed ? null : "Unable to move path", renamed);
    }

    /**
     * Posts ActivityAction with tag 4 to the UI thread; the page learns the outcome through
     * hasNotifyPermission, not here.
     */
    @JavascriptInterface
    public void requestNotifyPermission() {
        state.activity.runOnUiThread(new ActivityAction(this, (byte) 4));
    }

    /**
     * Reads back a tree URI stored by saveFolderReference under 'filesystem-folder-reference-'
     * plus the key and describes it as a directory. Null when nothing is stored, the folder no
     * longer exists, or anything throws.
     */
    @JavascriptInterface
    public String restoreFolderReference(String key) {
        Log.d("A LOG HERE", "got restoreAndroidFolderReference for " + key);
        AppRuntime manager = this.state;
        String string = manager.preferences().getString("filesystem-folder-reference-" + key, null);
        try {
            if (string != null) {
                Uri uri = Uri.parse(string);
                TaggedHolder directoryEntry = TaggedHolder.fromTreeUri(manager.activity, uri);
                if (directoryEntry.exists()) {
                    Log.d("A LOG HERE", "returning " + manager.entryToJson(directoryEntry, true).toString());
                    return manager.entryToJson(directoryEntry, true).toString();
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes UTF-8 text to a name under storageDir, creating or truncating the file; blank names
     * and names resolving outside the folder are ignored. The full content is logged before
     * writing.
     */
    @JavascriptInterface
    public void saveFile(String name, String content) {
        if (name == null || name.trim().length() == 0) {
            return;
        }
        Log.d("save file", "try save name: ".concat(name));
        Log.d("save file", "try save content " + content);
        try {
            File file = new File(state.storageDir + "/" + name);
            if (!isInside(state.storageDir, file)) {
                return;
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes(StandardCharsets.UTF_8));
            fileOutputStream.flush();
            fileOutputStream.close();
            Log.d("save file", "saved ".concat(name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes promise id 0 and no callback id.
     */
    @JavascriptInterface
    public void saveFileBytes(String name, byte[] bytes) {
        saveFileBytesWithCallbackid(name, bytes, 0, null);
    }

    /**
     * Writes bytes to a name under storageDir, creating or truncating the file. On every path,
     * success or failure, CallbackRunnable with tag 0 is posted for promiseId, so the page learns
     * the call finished but not whether the write worked.
     */
    @JavascriptInterface
    public void saveFileBytesWithCallbackid(String name, byte[] bytes, int promiseId, String callbackId) {
        AppRuntime manager = this.state;
        Activity activity = manager.activity;
        if (name == null || name.trim().length() == 0) {
            activity.runOnUiThread(new CallbackRunnable(manager, promiseId, (byte) 0));
            return;
        }
        File file = new File(manager.storageDir + "/" + name);
        if (!isInside(manager.storageDir, file)) {
            activity.runOnUiThread(new CallbackRunnable(manager, promiseId, (byte) 0));
            return;
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
            activity.runOnUiThread(new CallbackRunnable(manager, promiseId, (byte) 0));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new CallbackRunnable(manager, promiseId, (byte) 0));
        }
    }

    /**
     * Saves the tree URI of a picked folder, meaning a handle with the modified flag, under the
     * key so restoreFolderReference can find it in a later session. apply writes the preference
     * asynchronously; other handles and errors save nothing.
     */
    @JavascriptInterface
    public void saveFolderReference(String key, int folderId) {
        AppRuntime manager = this.state;
        Log.d("A LOG HERE", "got saveAndroidFolderReference");
        try {
            ImportHolder uriFileHandle = manager.findImportFile(folderId);
            if (uriFileHandle != null && uriFileHandle.modified) {
                Log.d("A LOG HERE", "engaging saveAndroidFolderReference");
                manager.preferences().edit().putString("filesystem-folder-reference-" + key, uriFileHandle.uri.toString()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids of 0 or less return without any report, while unknown ids and write errors report false
     * through reportImportResult. Null content writes an empty file.
     */
    @JavascriptInterface
    public void saveImportFileData(String content, int fileId) {
        if (fileId <= 0) {
            return;
        }
        try {
            ImportHolder uriFileHandle = state.findImportFile(fileId);
            if (uriFileHandle == null) {
                reportImportResult(fileId, false);
                return;
            }
            boolean saved;
            try {
                uriFileHandle.writeAllBytes(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
            }
            reportImportResult(fileId, saved);
        } catch (Exception e) {
            e.printStackTrace();
            reportImportResult(fileId, false);
        }
    }

    /**
     * Byte counterpart of saveImportFileData with the same reporting: nothing for ids of 0 or
     * less, false for unknown ids or write errors, and null bytes write an empty file.
     */
    @JavascriptInterface
    public void saveImportFileDataBytes(byte[] bytes, int fileId) {
        if (fileId <= 0) {
            return;
        }
        try {
            ImportHolder uriFileHandle = state.findImportFile(fileId);
            if (uriFileHandle == null) {
                reportImportResult(fileId, false);
                return;
            }
            boolean saved;
            try {
                Log.d("saveFileBytes", "saveFileBytes");
                uriFileHandle.writeAllBytes(bytes == null ? new byte[0] : bytes);
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
            }
            reportImportResult(fileId, saved);
        } catch (Exception e) {
            e.printStackTrace();
            reportImportResult(fileId, false);
        }
    }

    /**
     * Writes UTF-8 text to the launch file, empty for null; without a handle or on failure nothing
     * is reported to the page.
     */
    @JavascriptInterface
    public void saveLaunchFile(String content) {
        ImportHolder uriFileHandle = state.launchFileHandle;
        if (uriFileHandle == null) {
            return;
        }
        try {
            uriFileHandle.writeAllBytes(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts an empty MediaStore image entry in Pictures named '<millis>.<ext>', jpg when the
     * data URL mentions image/jpeg and png otherwise, and keeps its URI in pendingUri.
     * TaggedRunnable with tag 6 then receives the data URL on backgroundExecutor, and
     * ActivityAction with tag 3 is posted to the UI thread.
     */
    @JavascriptInterface
    public void saveScreenFromData(String dataUrl, boolean share) {
        AppRuntime manager = this.state;
        MainActivity mainActivity = manager.activity;
        ContentResolver contentResolver = mainActivity.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String extension = (dataUrl != null && dataUrl.contains("image/jpeg")) ? "jpg" : "png";
        String displayName = System.currentTimeMillis() + "." + extension;
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", displayName);
        contentValues.put("mime_type", MimeTypeUtil.mimeTypeFor(displayName));
        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
        manager.pendingUri = contentResolver.insert(uri, contentValues);
        manager.backgroundExecutor.execute(new TaggedRunnable(manager, dataUrl, (byte) 6));
        mainActivity.runOnUiThread(new ActivityAction(this, (byte) 3));
    }

    /**
     * Probes every host .1 to .255 of the local /24 subnet in parallel, one HostProbeThread per
     * address; local IP a.b.c.d gives prefix 'a.b.c.' and hosts a.b.c.1 through a.b.c.255. A
     * ScanTimeoutTask is scheduled to fire after scanTimeout milliseconds, and results reach the
     * page through CallbackResultListener for callbackId.
     */
    @JavascriptInterface
    public void scanLAN(int pingTimeout, int scanTimeout, String callbackId) {
        Activity activity = state.activity;
        // From API 37 local-network access needs a runtime permission; without it the permission
        // is requested, StringActionRunnable with tag 4 answers the callback and no scan starts,
        // so the page must call again once access is granted.
        if (Build.VERSION.SDK_INT >= 37 && PermissionCompat.checkSelfPermission(activity, "android.permission.ACCESS_LOCAL_NETWORK") != 0) {
            String[] permissions = {"android.permission.ACCESS_LOCAL_NETWORK"};
            PermissionCompat.requestPermissions(activity, permissions, 244);
            activity.runOnUiThread(new StringActionRunnable(this, callbackId, (byte) 4));
            return;
        }
        CallbackResultListener listener = new CallbackResultListener(this, callbackId);
        LanScanner scanner = new LanScanner();
        // The scanner is kept in restoreOnResume on the runtime.
        state.restoreOnResume = scanner;
        scanner.listener = null;
        ArrayList results = scanner.results = new ArrayList<>();
        // completed starts at 255, the number of probes launched below, and is reset to 0 only
        // once a local IP is known.
        scanner.completed = 255;
        scanner.allStarted = false;
        scanner.finished = false;
        scanner.listener = listener;
        scanner.pingTimeout = pingTimeout;
        scanner.scanTimeout = scanTimeout;
        String localIp = LanScanner.localIpAddress();
        Log.d("IP SCANNER", "local ip listed as: " + localIp);
        if (localIp == null) {
            // With no local IP the scan is marked finished and the listener gets the empty results
            // at once.
            scanner.finished = true;
            listener.onResult(results);
            return;
        }
        String[] octets = localIp.split("\\.");
        new Timer().schedule(new ScanTimeoutTask(scanner), scanTimeout);
        String prefix = octets[0] + "." + octets[1] + "." + octets[2] + ".";
        scanner.completed = 0;
        scanner.allStarted = false;
        scanner.finished = false;
        for (int i = 1; i < 256; i++) {
            String host = new StringBuilder(prefix).append(Integer.toString(i)).toString();
            new HostProbeThread(scanner, host).start();
        }
        // allStarted is set only after all 255 threads have been started.
        scanner.allStarted = true;
    }

    /**
     * Offers the message to the client's outbox, which does not block; unknown ids are ignored and
     * nothing is sent on this thread.
     */
    @JavascriptInterface
    public void sendTCPClientMessage(String clientId, String message) {
        HashMap clients = state.tcpClients;
        if (clients.containsKey(clientId)) {
            try {
                ((TcpClientEntry) clients.get(clientId)).outbox.offer(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null clientId sends the message to every client currently connected to the server;
     * otherwise only the named client gets it, and only while it is still connected. Unknown
     * server ids are ignored.
     */
    @JavascriptInterface
    public void sendTCPServerMessage(String serverId, String clientId, String message) {
        HashMap servers = state.tcpServers;
        if (servers.containsKey(serverId)) {
            try {
                ConcurrentHashMap clients = ((TcpServerEntry) servers.get(serverId)).thread.clients;
                if (clientId != null) {
                    TcpClientEntry tcpClientEntry = (TcpClientEntry) clients.get(clientId);
                    if (tcpClientEntry != null) {
                        tcpClientEntry.outbox.offer(message);
                    }
                } else {
                    for (TcpClientEntry tcpClientEntry : (Collection<TcpClientEntry>) clients.values()) {
                        tcpClientEntry.outbox.offer(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a loopback URL for a cached copy of the imported document, or null for ids of 0 or
     * less and unknown ids; a failure with a message also shows a long toast.
     */
    @JavascriptInterface
    public String serveFileForImport(int fileId) {
        AppRuntime manager = this.state;
        Log.d("readAndroidFile", "serveFileForImport for " + fileId);
        if (fileId <= 0) {
            return null;
        }
        try {
            ImportHolder uriFileHandle = manager.findImportFile(fileId);
            if (uriFileHandle == null) {
                return null;
            }
            Log.d("readAndroidFile", "returning: " + serveImportFileUrl(uriFileHandle));
            return serveImportFileUrl(uriFileHandle);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Toast.makeText(manager.activity, e.getMessage(), 1).show();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when getLaunchFileName has not built launchFileHandle.
     */
    @JavascriptInterface
    public String serveLaunchFile() {
        return serveImportFileUrl(state.launchFileHandle);
    }

    /**
     * Takes effect only while the server is not listening: a live socket and a live thread make
     * the request be ignored and logged. Negative ports are rejected; otherwise the value is
     * stored in preferredPort.
     */
    @JavascriptInterface
    public void setFileServerPort(int port) {
        if (port < 0) {
            return;
        }
        AppRuntime manager = this.state;
        if (manager.server != null) {
            FileServer fileServer = manager.server;
            if (fileServer.serverSocket != null && fileServer.thread != null && !fileServer.serverSocket.isClosed() && fileServer.thread.isAlive()) {
                Log.d("FileServer", "Ignoring setFileServerPort(" + port + "); server already listening on " + manager.serverPort);
                return;
            }
        }
        manager.preferredPort = port;
    }

    /**
     * The camera manager and the first camera id in the list are fetched on first use. Any failure
     * there or in setTorchMode sets flashUnavailable for good and resets flashOn, so later calls
     * return at once. flashOn prevents repeated torch calls, so turning on twice calls the camera
     * once.
     */
    @JavascriptInterface
    public void setFlash(boolean on) {
        AppRuntime manager = this.state;
        if (manager.flashUnavailable) {
            return;
        }
        if (manager.cameraManager == null) {
            CameraManager cameraManager = manager.cameraManager = (CameraManager) manager.activity.getSystemService("camera");
            try {
                manager.cameraId = cameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
                manager.flashUnavailable = true;
                manager.cameraManager = null;
                manager.flashOn = false;
            }
        }
        try {
            if (on && !manager.flashOn) {
                manager.cameraManager.setTorchMode(manager.cameraId, true);
                manager.flashOn = true;
            }
            if (!on && manager.flashOn) {
                manager.cameraManager.setTorchMode(manager.cameraId, false);
                manager.flashOn = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.flashUnavailable = true;
            manager.cameraManager = null;
            manager.flashOn = false;
        }
    }

    /**
     * Hands the flag to FullscreenRunnable on the UI thread.
     */
    @JavascriptInterface
    public void setFullscreen(boolean fullscreen) {
        state.activity.runOnUiThread(new FullscreenRunnable((byte) 0, this, fullscreen));
    }

    /**
     * Stores the handler in lastUrl and enables consentListener only while a handler is set; null
     * disables it.
     */
    @JavascriptInterface
    public void setOnBackHandler(String handler) {
        MainActivity mainActivity = state.activity;
        mainActivity.lastUrl = handler;
        mainActivity.consentListener.setEnabled(handler != null);
    }

    /**
     * Copies the connection's SMB level, server, username, password and domain with the remote
     * path into preferences and enables photo backup; a null path disables it and removes those
     * keys. Unknown connections change nothing.
     */
    @JavascriptInterface
    public void setSMBPhotoBackupLocation(String connectionId, String remotePath) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        if (networkBrowser == null) {
            return;
        }
        SharedPreferences.Editor editor = manager.preferences().edit();
        if (remotePath == null) {
            editor.putBoolean("photo-backup-enabled", false);
            editor.remove("photo-backup-smbLevel");
            editor.remove("photo-backup-ip");
            editor.remove("photo-backup-username");
            editor.remove("photo-backup-password");
            editor.remove("photo-backup-domain");
            editor.remove("photo-backup-path");
        } else {
            editor.putBoolean("photo-backup-enabled", true);
            editor.putInt("photo-backup-smbLevel", networkBrowser.mode);
            editor.putString("photo-backup-ip", networkBrowser.serverName);
            editor.putString("photo-backup-username", networkBrowser.username);
            editor.putString("photo-backup-password", networkBrowser.password);
            editor.putString("photo-backup-domain", networkBrowser.domain);
            editor.putString("photo-backup-path", remotePath);
        }
        editor.apply();
    }

    /**
     * Hands the color string to StringActionRunnable with tag 6 on the UI thread.
     */
    @JavascriptInterface
    public void setStatusBar(String color) {
        state.activity.runOnUiThread(new StringActionRunnable(this, color, (byte) 6));
    }

    /**
     * Sets secondaryFlag on the activity; this class has no call that clears it again.
     */
    @JavascriptInterface
    public void setWebAppHandlesNativeBanners() {
        state.activity.secondaryFlag = true;
    }

    /**
     * Sets adsInitialized on the activity; this class has no call that clears it again.
     */
    @JavascriptInterface
    public void setWebAppHandlesNativeRewards() {
        state.activity.adsInitialized = true;
    }

    /**
     * Shares through the app's FileProvider with read grant (flag 1); a path outside the
     * provider's configured roots makes getUriForFile throw on the bridge thread.
     */
    @JavascriptInterface
    public void shareFileFromPath(String path) {
        File file = new File(path);
        String mimeType = MimeTypeUtil.mimeTypeFor(path);
        Context context = state.activity;
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.wac_file_provider), file);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setFlags(1);
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType(mimeType);
        context.startActivity(Intent.createChooser(intent, "Share File"));
    }

    /**
     * Parks the text in pendingName, then reuses saveScreenFromData with share true.
     */
    @JavascriptInterface
    public void shareImageWithText(String dataUrl, String text) {
        state.pendingName = text;
        saveScreenFromData(dataUrl, true);
    }

    /**
     * Shares an imported file, not a picked folder, by sending the document URI itself with a read
     * grant; the MIME type comes from the file's name. Errors become the 'Unable to share file'
     * result.
     */
    @JavascriptInterface
    public String shareImportFile(int fileId) {
        AppRuntime manager = this.state;
        try {
            ImportHolder uriFileHandle = manager.findImportFile(fileId);
            if (uriFileHandle != null && !uriFileHandle.modified) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setFlags(1);
                intent.putExtra("android.intent.extra.STREAM", uriFileHandle.uri);
                intent.setType(MimeTypeUtil.mimeTypeFor(uriFileHandle.name));
                manager.activity.startActivity(Intent.createChooser(intent, "Share File"));
                return AppRuntime.buildSimpleResult(null, true);
            }
            return AppRuntime.buildResultJson("File is no longer available", "error", false);
        } catch (Exception e) {
            e.printStackTrace();
            return AppRuntime.buildResultJson("Unable to share file", "error", false);
        }
    }

    /**
     * Hands the text to StringActionRunnable with tag 0 on the UI thread.
     */
    @JavascriptInterface
    public void shareText(String text) {
        state.activity.runOnUiThread(new StringActionRunnable(this, text, (byte) 0));
    }

    /**
     * Posts ActivityAction with tag 6 to the UI thread.
     */
    @JavascriptInterface
    public void showAchievements() {
        state.activity.runOnUiThread(new ActivityAction(this, (byte) 6));
    }

    /**
     * Posts ActivityAction with tag 2 to the UI thread.
     */
    @JavascriptInterface
    public void showBanner() {
        Log.d("A LOG HERE", "GOT SHOW BANNER FROM WV");
        state.activity.runOnUiThread(new ActivityAction(this, (byte) 2));
    }

    /**
     * Posts ActivityAction with tag 5 to the UI thread.
     */
    @JavascriptInterface
    public void showInterstitial() {
        state.activity.runOnUiThread(new ActivityAction(this, (byte) 5));
    }

    /**
     * Posts ActivityAction with tag 1 to the UI thread.
     */
    @JavascriptInterface
    public void showInterstitialWithCallback() {
        state.activity.runOnUiThread(new ActivityAction(this, (byte) 1));
    }

    /**
     * Hands the leaderboard id to StringActionRunnable with tag 3 on the UI thread.
     */
    @JavascriptInterface
    public void showLeaderboard(String leaderboardId) {
        state.activity.runOnUiThread(new StringActionRunnable(this, leaderboardId, (byte) 3));
    }

    /**
     * Opens the system app-details screen for the package named by the page.
     */
    @JavascriptInterface
    public void showPackageSystemSettings(String packageName) {
        Log.d("showPackageSystemSettings", "showPackageSystemSettings: " + packageName);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + packageName));
        state.activity.startActivity(intent);
    }

    /**
     * Posts MainActionRunnable with tag 2 built on the activity itself, not on this bridge.
     */
    @JavascriptInterface
    public void showRewardedVideo() {
        MainActivity mainActivity = state.activity;
        mainActivity.runOnUiThread(new MainActionRunnable(mainActivity, (byte) 2));
    }

    /**
     * Passes the credentials to the connection's login; unknown ids are ignored.
     */
    @JavascriptInterface
    public void smbAuthenticate(String connectionId, String username, String password, String domain) {
        SmbConnection networkBrowser = (SmbConnection) state.smbConnections.get(connectionId);
        if (networkBrowser == null) {
            return;
        }
        networkBrowser.login(username, password, domain);
    }

    /**
     * Runs SmbListRunnable with tag 2 on backgroundExecutor; unknown connections are ignored
     * without a callback.
     */
    @JavascriptInterface
    public void smbDelete(String connectionId, String remotePath, String callbackId) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        if (networkBrowser == null) {
            return;
        }
        manager.backgroundExecutor.execute(new SmbListRunnable(this, networkBrowser, remotePath, callbackId, (byte) 2));
    }

    /**
     * Runs SmbFileRunnable with tag 0 on backgroundExecutor with the new name; unknown connections
     * are ignored without a callback.
     */
    @JavascriptInterface
    public void smbRename(String connectionId, String remotePath, String newName, String callbackId) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        if (networkBrowser == null) {
            return;
        }
        manager.backgroundExecutor.execute(new SmbFileRunnable(this, networkBrowser, remotePath, newName, callbackId, (byte) 0));
    }

    /**
     * Stops speech without releasing the engine, so the next doTTS reuses it.
     */
    @JavascriptInterface
    public void stopTTS() {
        TextToSpeech textToSpeech = state.textToSpeech;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * Cancels a running vibration, including the repeating one vibratePhone(0) starts; if no
     * vibrator was ever obtained the call throws and is only logged.
     */
    @JavascriptInterface
    public void stopVibration() {
        try {
            state.vibrator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other SMB calls, the connection is not checked here and the runnable, tag 0, is
     * posted to the UI thread, so an unknown id reaches SmbListRunnable as null.
     */
    @JavascriptInterface
    public void streamSMBFile(String connectionId, String remotePath, String callbackId) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        manager.activity.runOnUiThread(new SmbListRunnable(this, networkBrowser, remotePath, callbackId, (byte) 0));
    }

    /**
     * ImportRunnable with tag 4 carries the leaderboard id and score to the UI thread.
     */
    @JavascriptInterface
    public void submitHighScore(String leaderboardId, int score) {
        state.activity.runOnUiThread(new ImportRunnable(this, leaderboardId, score, (byte) 4));
    }

    /**
     * Returns false unconditionally.
     */
    @JavascriptInterface
    public boolean supportsAppUpdate() {
        return false;
    }

    /**
     * True only on API 30 and later with all-files access granted; earlier versions report false.
     */
    @JavascriptInterface
    public boolean supportsRawFilesystemAccess() {
        return Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager();
    }

    /**
     * Read from the use_transparent string resource, so it is fixed for a given build.
     */
    @JavascriptInterface
    public boolean supportsTransparency() {
        return state.activity.getString(R.string.use_transparent).contentEquals("1");
    }

    /**
     * Flips based on flashOn, the last state setFlash recorded.
     */
    @JavascriptInterface
    public void toggleFlash() {
        if (state.flashOn) {
            setFlash(false);
        } else {
            setFlash(true);
        }
    }

    /**
     * Negative lengths clamp to 0. When the session's position lies past the new end it is pulled
     * back to the end, e.g. position 500 after truncating to 200 becomes 200. Returns the new
     * size, or -1 for a null or unknown id, a closed session or a failure.
     */
    @JavascriptInterface
    public long truncateWriteSession(String sessionId, long length) {
        AppRuntime manager = this.state;
        WriteSession writeSession;
        if (sessionId == null) {
            writeSession = null;
        } else {
            synchronized (manager.writeSessions) {
                writeSession = (WriteSession) manager.writeSessions.get(sessionId);
            }
        }
        if (writeSession == null) {
            return -1L;
        }
        try {
            long size;
            synchronized (writeSession) {
                if (writeSession.closed) {
                    throw new IOException("write session is closed");
                }
                long newLength = Math.max(0L, length);
                writeSession.channel.truncate(newLength);
                size = writeSession.channel.size();
                if (writeSession.position > size) {
                    writeSession.position = size;
                    writeSession.channel.position(size);
                }
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Starts the system uninstall flow for the package; the user still has to confirm it.
     */
    @JavascriptInterface
    public void uninstallApplication(String packageName) {
        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + packageName));
        state.activity.startActivity(intent);
    }

    /**
     * AchievementRunnable carries the id, step count and incremental flag to the UI thread.
     */
    @JavascriptInterface
    public void unlockAchievement(String achievementId, int steps, boolean incremental) {
        state.activity.runOnUiThread(new AchievementRunnable(this, achievementId, steps, incremental));
    }

    /**
     * -1 is SCREEN_ORIENTATION_UNSPECIFIED, returning orientation to the system and undoing
     * lockOrientation.
     */
    @JavascriptInterface
    public void unlockOrientation() {
        state.activity.setRequestedOrientation(-1);
    }

    /**
     * Requires an existing regular file whose name ends in '.zip', checked case-sensitively so
     * '.ZIP' is rejected, and creates the destination with its parents when missing before
     * ZipArchiver extracts into it.
     */
    @JavascriptInterface
    public String unzipFile(String zipPath, String destinationPath) {
        if (zipPath == null || zipPath.trim().length() == 0) {
            return AppRuntime.buildResultJson("Source or destination path is empty", "error", false);
        }
        if (destinationPath == null || destinationPath.trim().length() == 0) {
            return AppRuntime.buildResultJson("Source or destination path is empty", "error", false);
        }
        File file = new File(zipPath.trim());
        File file2 = new File(destinationPath.trim());
        if (!file.exists() || !file.isFile() || !file.getName().endsWith(".zip")) {
            return AppRuntime.buildResultJson("Not a zip file", "error", false);
        }
        if (!file2.exists() && !file2.mkdirs()) {
            return AppRuntime.buildResultJson("Unable to create destination folder", "error", false);
        }
        try {
            new ZipArchiver(file.getPath()).extract(file2.getPath());
            return AppRuntime.buildSimpleResult(null, true);
        } catch (Exception e) {
            e.printStackTrace();
            return AppRuntime.buildResultJson("Unable to extract zip file", "error", false);
        }
    }

    /**
     * The name must resolve inside cacheDir and exist; it is passed to an SMBUploadWorker as a
     * file: URI with isDirectory false, alongside the connection's settings and credentials and a
     * fresh dlId. An unknown connection or missing file returns with only a log line.
     */
    @JavascriptInterface
    public void uploadCacheFileToSMB(String connectionId, String unused, String remotePath, String cacheFileName) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        if (networkBrowser == null) {
            return;
        }
        if (manager.cacheDir == null) {
            manager.initCacheDir();
        }
        File file = new File(manager.cacheDir, cacheFileName);
        if (!isInside(manager.cacheDir, file) || !file.exists()) {
            Log.d("uploadImportFileToSMB", "file not found! " + cacheFileName);
            return;
        }
        String fileUri = Uri.fromFile(file).toString();
        Log.d("uploadCacheFileToSMB", "file found: " + fileUri);
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("smbLevel", networkBrowser.mode);
        linkedHashMap.put("dlId", manager.workCounter++);
        linkedHashMap.put("ip", networkBrowser.serverName);
        linkedHashMap.put("username", networkBrowser.username);
        linkedHashMap.put("password", networkBrowser.password);
        linkedHashMap.put("domain", networkBrowser.domain);
        linkedHashMap.put("path", remotePath);
        linkedHashMap.put("uri", fileUri);
        linkedHashMap.put("isDirectory", Boolean.FALSE);
        WorkRequestBuilder smbAuthContext = new WorkRequestBuilder(SMBUploadWorker.class);
        SmbWorkerInput data = new SmbWorkerInput(linkedHashMap);
        WorkerDataUtil.putInput(data);
        ((WorkSpecRecord) smbAuthContext.workSpec).inputData = data;
        WorkRequest workRequest = smbAuthContext.build();
        MainActivity mainActivity = manager.activity;
        WorkManagerHelper.getInstance(mainActivity).enqueue(workRequest);
        Log.d("uploadImportFileToSMB", "worker crfeated!");
    }

    /**
     * Builds the same worker input as downloadSMBToExportFile but enqueues an SMBUploadWorker,
     * with the imported handle's URI as the source and its modified flag as isDirectory. An
     * unknown connection, an id of 0 or less or an unknown handle only logs.
     */
    @JavascriptInterface
    public void uploadImportFileToSMB(String connectionId, String unused, String remotePath, int fileId) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        if (networkBrowser != null && fileId > 0) {
            ImportHolder uriFileHandle = manager.findImportFile(fileId);
            if (uriFileHandle == null) {
                Log.d("uploadImportFileToSMB", "no holder!");
                return;
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("smbLevel", networkBrowser.mode);
            linkedHashMap.put("dlId", manager.workCounter++);
            linkedHashMap.put("ip", networkBrowser.serverName);
            linkedHashMap.put("username", networkBrowser.username);
            linkedHashMap.put("password", networkBrowser.password);
            linkedHashMap.put("domain", networkBrowser.domain);
            linkedHashMap.put("path", remotePath);
            linkedHashMap.put("uri", uriFileHandle.uri.toString());
            linkedHashMap.put("isDirectory", uriFileHandle.modified);
            WorkRequestBuilder smbAuthContext = new WorkRequestBuilder(SMBUploadWorker.class);
            SmbWorkerInput data = new SmbWorkerInput(linkedHashMap);
            WorkerDataUtil.putInput(data);
            ((WorkSpecRecord) smbAuthContext.workSpec).inputData = data;
            WorkRequest workRequest = smbAuthContext.build();
            MainActivity mainActivity = manager.activity;
            WorkManagerHelper.getInstance(mainActivity).enqueue(workRequest);
            Log.d("uploadImportFileToSMB", "worker crfeated!");
            return;
        }
        Log.d("uploadImportFileToSMB", "unothing ot upload!: " + connectionId + " " + remotePath + " " + fileId);
    }

    /**
     * Duration 0 plays the pattern {0, 100, 0} repeating from index 0, which keeps vibrating until
     * stopVibration; any other value vibrates once for that many milliseconds. The vibrator
     * service is fetched on first use and kept in the runtime.
     */
    @JavascriptInterface
    public void vibratePhone(int duration) {
        AppRuntime manager = this.state;
        if (manager.vibrator == null) {
            try {
                manager.vibrator = (Vibrator) manager.activity.getSystemService("vibrator");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Vibrator vibrator = manager.vibrator;
        if (vibrator != null) {
            try {
                if (duration == 0) {
                    vibrator.vibrate(new long[]{0L, 100L, 0L}, 0);
                } else {
                    vibrator.vibrate(duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads into a unique cache file through SmbFileRunnable on backgroundExecutor; unlike
     * openSMBFile it does not start the file server. An unknown connection answers smbViewFileDone
     * with false when a callback id is given.
     */
    @JavascriptInterface
    public void viewSMBFile(String connectionId, String remotePath, String callbackId) {
        AppRuntime manager = this.state;
        SmbConnection networkBrowser = (SmbConnection) manager.smbConnections.get(connectionId);
        if (networkBrowser == null) {
            if (callbackId != null) {
                runJsEvent("smbViewFileDone", JSONObject.quote(callbackId), "false");
            }
            return;
        }
        if (manager.cacheDir == null) {
            manager.initCacheDir();
        }
        File file = new File(manager.cacheDir, uniqueFileName(remotePath));
        manager.backgroundExecutor.execute(new SmbFileRunnable(this, networkBrowser, remotePath, file, callbackId));
    }

    /**
     * Decodes with flag 0 (DEFAULT), which accepts line breaks; invalid base64 is reported before
     * the file is opened, so a bad payload leaves an existing file untouched. Null content writes
     * an empty file, and the parent folder must already exist.
     */
    @JavascriptInterface
    public String writeBase64ToFile(String path, String base64) {
        if (path == null || path.trim().length() == 0) {
            return AppRuntime.buildResultJson("Path is empty", "error", false);
        }
        File file = new File(path.trim());
        byte[] decoded;
        try {
            decoded = Base64.decode(base64 == null ? "" : base64, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return AppRuntime.buildResultJson("Invalid base64 content", "error", false);
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(decoded);
            fileOutputStream.flush();
            return AppRuntime.buildSimpleResult(null, true);
        } catch (Exception e) {
            e.printStackTrace();
            return AppRuntime.buildResultJson("Unable to write file", "error", false);
        }
    }

    /**
     * Returns success directly instead of through reportImportResult and accepts any id
     * findImportFile resolves; null bytes write an empty file.
     */
    @JavascriptInterface
    public boolean writeDirectoryFileBytes(byte[] bytes, int fileId) {
        try {
            ImportHolder uriFileHandle = state.findImportFile(fileId);
            if (uriFileHandle == null) {
                return false;
            }
            Log.d("saveFileBytes", "saveFileBytes");
            uriFileHandle.writeAllBytes(bytes == null ? new byte[0] : bytes);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns success directly and writes the text as UTF-8, empty for null, to any handle
     * findImportFile resolves.
     */
    @JavascriptInterface
    public boolean writeDirectoryFileContent(int fileId, String content) {
        try {
            ImportHolder uriFileHandle = state.findImportFile(fileId);
            if (uriFileHandle == null) {
                return false;
            }
            uriFileHandle.writeAllBytes(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies an uploaded temp file from cacheDir into an imported document or, with id -999, the
     * launch file. The temp name must resolve inside cacheDir and exist; the file is read fully
     * into memory, written with writeAllBytes and deleted whether or not the write succeeded. Each
     * path ends in reportImportResult.
     */
    @JavascriptInterface
    public void writeImportFileFromUpload(int fileId, String uploadName) {
        AppRuntime manager = this.state;
        ImportHolder uriFileHandle = fileId == -999 ? manager.launchFileHandle : manager.findImportFile(fileId);
        if (uriFileHandle == null) {
            Log.d("CORE WEB VIEW", "NO FILE FOUND FOR IMPORT WRITE!");
            reportImportResult(fileId, false);
            return;
        }
        if (manager.cacheDir == null) {
            manager.initCacheDir();
        }
        File file = new File(manager.cacheDir, uploadName);
        if (!isInside(manager.cacheDir, file) || !file.exists()) {
            Log.d("CORE WEB VIEW", "UPLOADED TEMP FILE MISSING FOR IMPORT WRITE!");
            reportImportResult(fileId, false);
            return;
        }
        boolean saved = false;
        try {
            InputStream inputStream = manager.activity.getContentResolver().openInputStream(Uri.fromFile(file));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Reads one byte per call into a growing buffer until read returns -1.
            for (int read = inputStream.read(); read != -1; read = inputStream.read()) {
                byteArrayOutputStream.write(read);
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            inputStream.close();
            byteArrayOutputStream.close();
            Log.d("saveFileBytes", "saveFileBytes");
            uriFileHandle.writeAllBytes(byteArray == null ? new byte[0] : byteArray);
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.delete();
        reportImportResult(fileId, saved);
    }

    /**
     * Writes the whole chunk under the session lock, looping because FileChannel.write may write
     * fewer bytes than remain. A position of 0 or more seeks first; a negative one writes at the
     * current position, e.g. 100 bytes at -1 after position 200 end at 300. Returns the new
     * position, also stored in the session, or -1 for a null or unknown id, a closed session or a
     * failure.
     */
    @JavascriptInterface
    public long writeSessionChunk(String sessionId, byte[] bytes, long position) {
        AppRuntime manager = this.state;
        WriteSession writeSession;
        if (sessionId == null) {
            writeSession = null;
        } else {
            synchronized (manager.writeSessions) {
                writeSession = (WriteSession) manager.writeSessions.get(sessionId);
            }
        }
        if (writeSession == null) {
            return -1L;
        }
        try {
            synchronized (writeSession) {
                if (writeSession.closed) {
                    throw new IOException("write session is closed");
                }
                if (position >= 0L) {
                    writeSession.channel.position(position);
                }
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                FileChannel channel = writeSession.channel;
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
                return writeSession.position = channel.position();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Creates or truncates the file at the trimmed path and writes UTF-8, empty for null content;
     * the parent folder must already exist.
     */
    @JavascriptInterface
    public String writeStringToFile(String path, String content) {
        if (path == null || path.trim().length() == 0) {
            return AppRuntime.buildResultJson("Path is empty", "error", false);
        }
        File file = new File(path.trim());
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            fileOutputStream.flush();
            return AppRuntime.buildSimpleResult(null, true);
        } catch (Exception e) {
            e.printStackTrace();
            return AppRuntime.buildResultJson("Unable to write file", "error", false);
        }
    }

    /**
     * Archives a folder into the trimmed zip path with a fixed ZipOptions set that is the same for
     * every call; each value is passed as is to ZipArchiver, which defines its meaning. A missing
     * source or one that is not a folder is rejected before the archiver is created.
     */
    @JavascriptInterface
    public String zipFolder(String folderPath, String zipPath) {
        if (folderPath == null || folderPath.trim().length() == 0) {
            return AppRuntime.buildResultJson("Source or destination path is empty", "error", false);
        }
        if (zipPath == null || zipPath.trim().length() == 0) {
            return AppRuntime.buildResultJson("Source or destination path is empty", "error", false);
        }
        File file = new File(folderPath.trim());
        if (!file.exists() || !file.isDirectory()) {
            return AppRuntime.buildResultJson("Source folder does not exist", "error", false);
        }
        try {
            ZipArchiver zipArchiver = new ZipArchiver(zipPath.trim());
            ZipOptions zipOptions = new ZipOptions();
            zipOptions.method = 2;
            zipOptions.level = 6;
            zipOptions.format = 1;
            zipOptions.recursive = true;
            zipOptions.bufferSize = 3;
            zipOptions.threads = 2;
            zipOptions.preserveTimestamps = true;
            zipOptions.minSize = 0L;
            zipOptions.maxSize = -1L;
            zipOptions.followLinks = true;
            zipOptions.overwrite = true;
            zipOptions.retries = 2;
            zipArchiver.archive(file, zipOptions);
            return AppRuntime.buildSimpleResult(null, true);
        } catch (Exception e) {
            e.printStackTrace();
            return AppRuntime.buildResultJson("Unable to create zip file", "error", false);
        }
    }
}
