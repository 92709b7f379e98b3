/*
 * Holds the state that ties one activity's WebView to native features. The constructor configures
 * the WebView, installs its chrome client, view client and a JavaScript bridge named "Android",
 * and registers five result launchers whose handlers call back into this object. Operations that
 * span several calls keep their state in public fields between those calls: a pending permission
 * or geolocation request, bytes waiting for a save location, and a list of imported document
 * entries looked up by numeric id. A local file server rooted in the cache directory is started on
 * a preferred or system-chosen port and stopped together with its service, while static helpers
 * turn bytes, streams, drawables and files into strings or JSON for the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.bravimex.apps.apeappscore.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppRuntime {
    public final HashMap tcpServers = new HashMap();
    public final HashMap cookiedResponses = new HashMap();
    public final MainActivity activity;
    public final WebView webView;
    public final CredentialRestorer credentialRestorer;

    // ── activity result launchers ──────────────────────────────────
    public final ResultLauncher openDirectoryLauncher;
    public final ResultLauncher saveFileLauncher;
    public final ResultLauncher openFileLauncher;
    public final ResultLauncher permissionLauncher;
    public final ResultLauncher resultLauncher;

    // ── pending state for multi-step operations ────────────────────
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Pending web permission request; requestPermission grants, denies or leaves it waiting for
     * the system permission result.
     */
    public PermissionRequest permissionRequest;
    // The page's pending geolocation prompt, answered once the location permission is known.
    public GeolocationPermissions.Callback geolocationCallback;
    /**
     * Origin handed back together with the answer to geolocationCallback.
     */
    public String geolocationOrigin;
    public ValueCallback filePathCallback;
    public Uri pendingUri = null;
    public String cameraId;
    public byte[] pendingData; // data waiting to be written to a chosen document
    public volatile int preferredPort = 0; // optional fixed port; 0 means use an available port
    /**
     * Port reported by the running server's socket after startServerOnPort; reset to 0 when the
     * server stops or fails to start.
     */
    public volatile int serverPort = 0;
    public View customView;

    // ── public data / prefs ────────────────────────────────────────
    public SharedPreferences sharedPreferences = null;
    public final File storageDir;

    public final HashMap writeSessions = new HashMap();
    public int nextId = 1;

    public ImportHolder launchFileHandle;

    public PackageManager packageManagerCache = null;

    // ── executor (4-thread pool) ───────────────────────────────────
    public final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(4);

    // byte data
    public ByteArrayInputStream inputStream = null;
    public byte[] buffer = null;
    /**
     * Replaced inside the synchronized startFileServer and cleared by stopFileServer; volatile so
     * other threads see the latest instance or null.
     */
    public volatile FileServer server;
    /**
     * stopFileServer stops LocalServerService only while this is set, then clears it along with
     * serviceRequested.
     */
    public boolean serviceRunning = false;
    /**
     * Incremented on every stopFileServer call, whether or not anything was running.
     */
    public int restartCount = 0;
    /**
     * Root directory handed to each new FileServer; filled lazily by initCacheDir.
     */
    public File cacheDir = null;

    public int counter = 1;

    // Imports
    public ArrayList entries = null;

    // ── resource routing ───────────────────────────────────────────
    public ResourceRouter router = null;
    public boolean flashOn = false;
    public boolean flashUnavailable = false;
    public String pendingName = null;
    public boolean serviceRequested = false;
    public int workCounter = 101;

    public final HashMap smbConnections = new HashMap();
    public final HashMap tcpClients = new HashMap();
    public final ConcurrentHashMap concurrentCache = new ConcurrentHashMap();
    public int sequence = 1;
    public final AtomicInteger atomicSequence;

    public Vibrator vibrator;
    public TextToSpeech textToSpeech;
    public CameraManager cameraManager;
    public AppSettings appSettings;
    public LanScanner restoreOnResume;

    public AppRuntime(MainActivity mainActivity, WebView webView) {
        this.pendingUri = null;
        this.preferredPort = 0;
        this.serverPort = 0;
        this.sharedPreferences = null;
        this.packageManagerCache = null;
        this.nextId = 1;
        this.inputStream = null;
        this.buffer = null;
        this.serviceRunning = false;
        this.restartCount = 0;
        this.cacheDir = null;
        this.counter = 1;
        this.entries = null;
        this.router = null;
        this.flashOn = false;
        this.flashUnavailable = false;
        this.pendingName = null;
        this.serviceRequested = false;
        this.workCounter = 101;
        this.sequence = 1;

        atomicSequence = new AtomicInteger(1);

        this.activity = mainActivity;
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page, while pages loaded from file URLs
        // cannot read other file or cross-origin content, and mixed content is never loaded.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(-1);
        settings.setSafeBrowsingEnabled(true);
        settings.setOffscreenPreRaster(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setNeedInitialFocus(true);
        if ((mainActivity.getApplicationInfo().flags & 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        String userAgentString = settings.getUserAgentString();
        if (mainActivity.isTelevision) {
            settings.setUserAgentString(userAgentString + " SampleCoreTV");
        } else {
            settings.setUserAgentString(userAgentString + " SampleCore");
        }
        // A ResourceRouter is built only when the serve_local string resource is exactly "1";
        // otherwise router stays null. Each loader is wrapped and then unwrapped into an
        // AssetHandler, so the single AssetLoader yields one handler.
        if (mainActivity.getString(com.bravimex.apps.filebrowser.R.string.serve_local).contentEquals("1")) {
            ArrayList loaders = new ArrayList();
            AssetLoader assetLoader = new AssetLoader(mainActivity);
            loaders.add(new RequestWrapper(assetLoader));
            ArrayList handlers = new ArrayList();
            int size = loaders.size();
            for (int i = 0; i < size; i++) {
                handlers.add(new AssetHandler(((RequestWrapper) loaders.get(i)).loader));
            }
            router = new ResourceRouter(handlers);
        }
        this.webView.setLayerType(2, null);
        this.webView.setOverScrollMode(2);
        this.webView.setHapticFeedbackEnabled(false);
        // The chrome client, the view client and the bridge all receive this object, so their
        // callbacks read and write the pending-state fields declared above.
        this.webView.setWebChromeClient(new CoreChromeClient(this));
        this.webView.setWebViewClient(new ViewClient(this, (byte) 0));
        this.webView.addJavascriptInterface(new WebAppBridge(this), "Android");

        CredentialRestorer restorer = null;
        // A failure to build the credential restorer is logged and tolerated; credentialRestorer
        // is then null, so callers must check it before use.
        try {
            restorer = new CredentialRestorer(this.activity, this.webView);
        } catch (Exception e) {
            Log.w("CoreWebViewManager", "Restore Credentials are unavailable", e);
        }
        this.credentialRestorer = restorer;

        this.webView.setFocusable(true);
        // Touch-mode focusability depends on the device type: it is off on television and on
        // otherwise. The view then requests focus straight away.
        if (this.activity.isTelevision) {
            this.webView.setFocusableInTouchMode(false);
        } else {
            this.webView.setFocusableInTouchMode(true);
        }

        this.webView.setDescendantFocusability(131072);
        this.webView.requestFocus();

        String absolutePath = this.activity.getFilesDir().getAbsolutePath();
        this.storageDir = new File(absolutePath);
        // The five launchers share the same contract kind. Only the byte tag given to each
        // FileChooserResultHandler tells them apart: 0 for opening a directory, 1 for saving, 2
        // for opening a file, 3 for permissions and 4 for the general result.
        ComponentRegistry componentRegistry = this.activity;
        ResultContract openDirectoryContract = new ResultContract((byte) 1);
        this.openDirectoryLauncher = componentRegistry.register(new FileChooserResultHandler(this, (byte) 0), openDirectoryContract);
        ResultContract saveFileContract = new ResultContract((byte) 1);
        this.saveFileLauncher = componentRegistry.register(new FileChooserResultHandler(this, (byte) 1), saveFileContract);
        ResultContract openFileContract = new ResultContract((byte) 1);
        this.openFileLauncher = componentRegistry.register(new FileChooserResultHandler(this, (byte) 2), openFileContract);
        ResultContract permissionContract = new ResultContract((byte) 1);
        this.permissionLauncher = componentRegistry.register(new FileChooserResultHandler(this, (byte) 3), permissionContract);
        ResultContract resultContract = new ResultContract((byte) 1);
        this.resultLauncher = componentRegistry.register(new FileChooserResultHandler(this, (byte) 4), resultContract);
    }

    /**
     * Renders each byte as its signed decimal value, joined by commas; for example {1, -1, 127}
     * becomes "1,-1,127", and null gives the empty string. The capacity of four characters per
     * byte only sets the starting size.
     */
    public static String toCsv(byte[] byteArr) {
        if (byteArr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(byteArr.length << 2);
        for (int i = 0; i < byteArr.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append((int) byteArr[i]);
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream as UTF-8 text in chunks of 8192 characters and closes the reader when
     * the stream ends. Any read error is printed and returns null, so callers must tell null apart
     * from an empty string.
     */
    public static String readStream(InputStream inputStream) {
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            char[] cArr = new char[8192];
            while (true) {
                int read = inputStreamReader.read(cArr);
                if (read == -1) {
                    inputStreamReader.close();
                    return sb.toString();
                }
                sb.append(cArr, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes depth-first, so each directory is already empty when its own delete runs. Individual
     * failures are ignored and nothing is reported back; a null listing skips straight to deleting
     * the file itself.
     */
    public static void deleteDirectory(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                if (file2.isDirectory()) {
                    deleteDirectory(file2);
                } else {
                    file2.delete();
                }
            }
        }
        file.delete();
    }

    /**
     * Unlike deleteDirectory, this stops at the first child that cannot be deleted and returns
     * false, leaving the remaining files in place. A null or already missing file counts as
     * success.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        if (!deleteRecursively(file2)) {
                            return false;
                        }
                    }
                }
            }
            return file.delete();
        }
        return true;
    }

    /**
     * Uses the drawable's own bitmap when it has one. Otherwise it draws the drawable onto a new
     * ARGB bitmap of its intrinsic size, or onto a 1x1 bitmap when either dimension is zero or
     * negative. The PNG bytes are Base64-encoded with default flags, which insert line breaks, and
     * then URL-encoded, so '+', '/', '=' and the line breaks appear percent-escaped in the
     * returned URI.
     */
    public static String drawableToDataUri(Drawable drawable) {
        Bitmap bitmap;
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        try {
            return "data:image/png;base64," + URLEncoder.encode(encoded, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds {"ok":..,"code":..} and adds "error" only when ok is false and the message is
     * non-empty; for example (null, "ok", true) gives {"ok":true,"code":"ok"}. If building the
     * JSON throws, a fixed string is returned whose code is "ok" or "error" according to the flag,
     * whatever code was passed in.
     */
    public static String buildResultJson(String error, String code, boolean ok) {
        JSONObject json = new JSONObject();
        try {
            json.put("ok", ok);
            json.put("code", code);
            if (!ok && error != null && error.length() > 0) {
                json.put("error", error);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return ok ? "{\"ok\":true,\"code\":\"ok\"}" : "{\"ok\":false,\"code\":\"error\"}";
        }
    }

    /**
     * The code comes from the flag, so ("denied", false) yields
     * {"ok":false,"code":"error","error":"denied"}.
     */
    public static String buildSimpleResult(String error, boolean ok) {
        return buildResultJson(error, ok ? "ok" : "error", ok);
    }

    /**
     * Puts exists and path first, and a missing file returns there. An existing file adds its
     * name, size, modified time and the total and free space of its volume, followed by a
     * directory flag. A directory also gets subfiles, its entry count, when the listing succeeds.
     * Any exception yields null.
     */
    public static JSONObject fileInfoJson(File file) {
        try {
            JSONObject json = new JSONObject();
            json.put("exists", file.exists());
            json.put("path", file.getPath());
            if (!file.exists()) {
                return json;
            }
            json.put("name", file.getName());
            json.put("size", file.length());
            json.put("modified", file.lastModified());
            json.put("totalspace", file.getTotalSpace());
            json.put("freespace", file.getFreeSpace());
            if (!file.isDirectory()) {
                json.put("directory", false);
                return json;
            }
            json.put("directory", true);
            if (file.listFiles() != null) {
                json.put("subfiles", file.listFiles().length);
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes every occurrence of the app's external files segment; for example
     * /storage/emulated/0/Android/data/<pkg>/files/a.txt becomes /storage/emulated/0/a.txt.
     * Because replaceAll takes a regular expression, the dots in the package name match any
     * character.
     */
    public static String relativePath(Context context, File file) {
        if (file != null) {
            return file.getAbsolutePath()
                    .replaceAll("/Android/data/" + context.getPackageName() + "/files", "");
        }
        return null;
    }

    /**
     * If the permission is already held, request code 242 answers the stored geolocation prompt
     * with allow, and any other code grants every resource of the stored web permission request.
     * Otherwise, when no rationale would be shown, the permission is requested with the same code,
     * so the answer arrives through the activity's permission result. When a rationale would be
     * shown, the pending request is refused instead.
     */
    public final void requestPermission(int i, String permission) {
        MainActivity activity = this.activity;
        if (PermissionCompat.checkSelfPermission(activity.getApplicationContext(),
                permission) == 0) {
            if (i == 242) {
                this.geolocationCallback.invoke(this.geolocationOrigin, true, false);
                return;
            }
            PermissionRequest permissionRequest = this.permissionRequest;
            permissionRequest.grant(permissionRequest.getResources());
            return;
        }
        boolean showRationale;
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 33 the notification permission is not a runtime permission, so no rationale is
        // checked and it goes straight to a request.
        if (sdkInt < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            showRationale = false;
        } else if (sdkInt >= 32) {
            showRationale =
                    activity.shouldShowRequestPermissionRationale(permission);
        } else if (sdkInt == 31) {
            try {
                showRationale = (Boolean) PackageManager.class
                        .getMethod("shouldShowRequestPermissionRationale", String.class)
                        .invoke(activity.getApplication().getPackageManager(),
                                permission);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                showRationale =
                        activity.shouldShowRequestPermissionRationale(permission);
            }
        } else {
            showRationale =
                    activity.shouldShowRequestPermissionRationale(permission);
        }
        if (!showRationale) {
            PermissionCompat.requestPermissions(activity, new String[] {permission}, i);
        } else if (i == 242) {
            // Denied before: the page's request is refused rather than left waiting.
            this.geolocationCallback.invoke(this.geolocationOrigin, false, false);
        } else if (this.permissionRequest != null) {
            this.permissionRequest.deny();
        }
    }

    /**
     * Records the URI as a new entry and passes the entry's id to an ImportCallback on the UI
     * thread. The directory flag is stored in the entry's modified field, which findDirectoryEntry
     * requires to be true before it opens the entry as a tree. If building the entry fails, a
     * toast is shown and no callback is queued.
     */
    public final void importFile(Uri uri, boolean directory) {
        Activity activity = this.activity;
        if (this.entries == null) {
            this.entries = new ArrayList();
        }

        int index;
        try {
            ImportHolder importHolder = new ImportHolder(this, uri);
            importHolder.modified = directory;
            index = importHolder.index;
            this.entries.add(importHolder);
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> Toast.makeText(activity, "Import Failed ex2", Toast.LENGTH_LONG).show());
            return;
        }
        ImportCallback importCallback = new ImportCallback(this, directory, index);
        activity.runOnUiThread(importCallback);
    }

    /**
     * Reuses the first entry whose URI string matches, updating its flag, or adds a new entry, so
     * repeated calls for the same URI return the same id. The name falls back from the provider's
     * display name to the entry's name and then to "Untitled".
     */
    public final JSONObject entryToJson(TaggedHolder documentFileRef, boolean flag)
            throws JSONException {
        Uri uri = (Uri) documentFileRef.second;
        Context context = (Context) documentFileRef.first;
        ArrayList imports = this.entries;
        ImportHolder importHolder = null;
        if (imports != null) {
            String string = uri.toString();
            Iterator it = imports.iterator();
            while (it.hasNext()) {
                ImportHolder candidate = (ImportHolder) it.next();
                if (candidate.uri != null
                        && candidate.uri.toString().equals(string)) {
                    importHolder = candidate;
                    break;
                }
            }
        }
        if (importHolder != null) {
            importHolder.modified = flag;
        } else {
            if (this.entries == null) {
                this.entries = new ArrayList();
            }
            importHolder = new ImportHolder(this, uri);
            importHolder.modified = flag;
            this.entries.add(importHolder);
        }

        String varQueryColumn = DocumentUtils.queryColumn(context, uri, "_display_name");
        if (varQueryColumn == null || varQueryColumn.trim().isEmpty()) {
            varQueryColumn = importHolder.name;
        }
        if (varQueryColumn == null || varQueryColumn.trim().isEmpty()) {
            varQueryColumn = "Untitled";
        }

        JSONObject fetchProviders = new JSONObject();
        fetchProviders.put("id", importHolder.index);
        fetchProviders.put("name", varQueryColumn);
        fetchProviders.put("isDirectory", flag);
        // Directories return only id, name and isDirectory. Files also get size and modified from
        // the provider, and if that lookup fails the object built so far is still returned.
        if (flag) {
            return fetchProviders;
        }
        try {
            fetchProviders.put("size", DocumentUtils.queryLongColumn(context, uri, "_size"));
            fetchProviders.put("modified", DocumentUtils.queryLongColumn(context, uri, "last_modified"));
            return fetchProviders;
        } catch (Exception e) {
            e.printStackTrace();
            return fetchProviders;
        }
    }

    // Walks a relative path below an imported directory, optionally creating missing parts.
    public final TaggedHolder findDirectoryEntry(int id, String path, boolean create,
            boolean directory) {
        // Only an entry flagged as a directory is opened as a tree; any other id, or a null or
        // blank path, gives null.
        ImportHolder entryById = findImportFile(id);
        TaggedHolder documentFileRef;
        if (entryById != null && entryById.modified) {
            documentFileRef = TaggedHolder.fromTreeUri(this.activity, entryById.uri);
        } else {
            documentFileRef = null;
        }
        if (documentFileRef != null && path != null && !path.trim().isEmpty()) {
            // Backslashes become slashes and leading slashes are dropped, so "\\a\\b" and "/a/b"
            // both walk a and then b. An empty segment from a doubled slash, ".", or ".." fails
            // the whole lookup.
            String relativePath = path.replace('\\', '/');
            while (relativePath.startsWith("/")) {
                relativePath = relativePath.substring(1);
            }
            String[] parts = relativePath.split("/");
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part.isEmpty() || part.equals(".") || part.equals("..")) {
                    return null;
                }
                // Each segment is found by a linear scan that compares the provider's display name
                // exactly; the first match wins.
                TaggedHolder[] children = documentFileRef.listFiles();
                int length = children.length;
                int childIndex = 0;
                TaggedHolder match;
                while (true) {
                    if (childIndex >= length) {
                        match = null;
                        break;
                    }
                    match = children[childIndex];
                    if (part.equals(DocumentUtils.queryColumn((Context) match.first, (Uri) match.second, "_display_name"))) {
                        break;
                    }
                    childIndex++;
                }
                boolean last = i == parts.length - 1;
                if (match == null) {
                    if (!create) {
                        return null;
                    }
                    // A missing last segment that should be a file is created as an octet-stream
                    // document directly through DocumentsContract. Missing intermediate segments
                    // and missing directories go through createChildDocument instead.
                    if (last && !directory) {
                        Context context = (Context) documentFileRef.first;
                        Uri parentUri = (Uri) documentFileRef.second;
                        Uri createdUri = null;
                        try {
                            createdUri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, "application/octet-stream", part);
                        } catch (Exception e) {
                            // a failed creation leaves createdUri null
                        }
                        documentFileRef = createdUri != null ? new TaggedHolder(context, createdUri, (byte) 8) : null;
                    } else {
                        documentFileRef = documentFileRef.createChildDocument(part);
                    }
                } else {
                    documentFileRef = match;
                }
                // Every segment before the last must be a directory, and the last must match the
                // requested kind. So asking for a file at "a/b" when b is a folder returns null
                // even though b exists.
                if (documentFileRef == null || (!last ? !documentFileRef.isDirectory()
                        : directory != documentFileRef.isDirectory())) {
                    return null;
                }
            }
            return documentFileRef;
        }
        return null;
    }

    /**
     * Uses pendingData at most once: it is cleared before the write, so a second call for the same
     * save does nothing, and a call with no pending data is a no-op. After a successful write the
     * target becomes a new import entry, and its id and name are posted to the UI thread.
     */
    public final void writeToUri(Uri uri) {
        MainActivity context = this.activity;
        byte[] data = this.pendingData;
        if (data != null) {
            this.pendingData = null;
            try {
                OutputStream outputStreamOpenOutputStream =
                        context.getContentResolver().openOutputStream(uri);
                outputStreamOpenOutputStream.write(data);
                outputStreamOpenOutputStream.flush();
                outputStreamOpenOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved, so the page hears the same as for a cancelled picker.
                context.runOnUiThread(new DispatchRunnable(this, (byte) 4));
                return;
            }
            if (this.entries == null) {
                this.entries = new ArrayList();
            }
            try {
                ImportHolder importHolder = new ImportHolder(this, uri);
                int i = importHolder.index;
                this.entries.add(importHolder);
                String string = importHolder.name;
                if (string == null) {
                    string = "";
                }
                context.runOnUiThread(
                        new ImportRunnable(this, i, string, (byte) 3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the "<package>_preferences" file with mode 0 on first use and caches it for later
     * calls.
     */
    public final SharedPreferences preferences() {
        SharedPreferences sharedPreferences = this.sharedPreferences;
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        Context context = this.activity;
        SharedPreferences sharedPreferences2 = context.getSharedPreferences(
                context.getPackageName() + "_preferences", 0);
        this.sharedPreferences = sharedPreferences2;
        return sharedPreferences2;
    }

    public final ImportHolder findImportFile(int id) {
        if (this.entries == null) {
            return null;
        }
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            ImportHolder entry = (ImportHolder) it.next();
            if (entry.index == id) {
                return entry;
            }
        }
        return null;
    }

    public final PackageManager packageManager() {
        PackageManager pm = this.packageManagerCache;
        if (pm == null) {
            Context ctx = this.activity;
            pm = ctx.getPackageManager();
            this.packageManagerCache = pm;
        }
        return pm;
    }

    public final String getUriFileName(Uri uri) {
        Log.d("A LOG HERE", "getURIFileName for " + uri.toString());
        String name = null;
        if (Objects.equals(uri.getScheme(), "content")) {
            Cursor cursor =
                    this.activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getColumnIndex("_display_name") >= 0) {
                        name = cursor.getString(cursor.getColumnIndex("_display_name"));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = uri.getPath();
            int cut = name.lastIndexOf('/');
            if (cut != -1) {
                name = name.substring(cut + 1);
            }
        }
        return name;
    }

    public final void initCacheDir() {
        // cacheDir points at the hidden .cache folder under internal files, which is created if it
        // is absent.
        File f = new File(this.activity.getFilesDir().getAbsolutePath() + "/.cache/");
        this.cacheDir = f;
        if (!f.exists()) {
            this.cacheDir.mkdirs();
        }
    }

    // ── file server ────────────────────────────────────────────────
    public final synchronized boolean startFileServer() {
        if (this.server != null) {
            FileServer current = this.server;
            if (current.serverSocket != null && current.thread != null
                    && !current.serverSocket.isClosed() && current.thread.isAlive()) {
                return true;
            }
        }

        // The cache directory has to be set before a server is built, because startServerOnPort
        // hands it over as the root.
        if (this.cacheDir == null) {
            this.initCacheDir();
        }
        try {
            boolean bound = false;

            if (this.preferredPort > 0) {
                try {
                    this.startServerOnPort(this.preferredPort);
                    Log.d("FileServer",
                            "Local server listening on 127.0.0.1:" + this.serverPort);
                    bound = true;
                } catch (IOException e) {
                    Log.w("FileServer",
                                "Preferred port " + this.preferredPort
                                    + " unavailable; using an ephemeral port",
                                e);
                    if (this.server != null) {
                        this.server.stop();
                    }
                    this.server = null;
                    this.serverPort = 0;
                }
            }

            if (!bound) {
                this.startServerOnPort(0);
                Log.d("FileServer",
                        "Local server listening on 127.0.0.1:" + this.serverPort);
            }
            return true;
        } catch (IOException socketException) {
            Log.e("FileServer", "Couldn't start file server", socketException);
            if (this.server != null) {
                this.server.stop();
            }
            this.server = null;
            this.serverPort = 0;
            return false;
        }
    }

    /**
     * Stops the service only if it was marked running, ignoring errors from that call, then clears
     * both service flags and stops and drops the server. When nothing is running, the only effect
     * is the restartCount increment.
     */
    public final void stopFileServer() {
        ++this.restartCount;
        if (this.serviceRunning) {
            Context ctx = this.activity;
            Intent intent = new Intent(ctx, LocalServerService.class);
            try {
                ctx.stopService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.serviceRunning = false;
        this.serviceRequested = false;
        if (this.server != null) {
            this.server.stop();
            this.server = null;
            this.serverPort = 0;
        }
    }

    /**
     * Installs a new FileServer rooted at cacheDir as the current server before it is known to
     * listen, then starts its listener thread and polls every 10 ms until the listener reports
     * that it has finished or has an IOException. A listener failure is rethrown, and
     * startFileServer then stops the server installed here.
     */
    public final void startServerOnPort(int port) throws IOException {
        Object logger = FileServer.LOG;
        File rootDir = this.cacheDir;
        FileServer created = new FileServer(port);
        created.rootDir = rootDir;

        this.server = created;
        FileServer fileServer = this.server;
        SocketFactoryProvider socketFactory = fileServer.socketFactory;
        // No bind happens on this thread; the port is read only after the listener has finished
        // starting, which is why the loop below waits.
        fileServer.serverSocket = new ServerSocket();
        fileServer.serverSocket.setReuseAddress(true);
        ListenerRunnable listener = new ListenerRunnable(fileServer);
        (fileServer.thread = new Thread(listener)).setDaemon(false);
        fileServer.thread.setName("NanoHttpd Main Listener");
        fileServer.thread.start();

        // wait until the listener thread has bound the socket or failed
        while (!listener.finished && (IOException) listener.failure == null) {
            try {
                Thread.sleep(10L);
            } catch (Throwable interrupted) {
                // keep polling
            }
        }

        IOException failure = (IOException) listener.failure;
        if (failure != null) {
            throw failure;
        }
        FileServer started = this.server;
        // getLocalPort gives -1 for an unbound socket, and a missing socket is also mapped to -1,
        // so both cases reach the failure check.
        this.serverPort = started.serverSocket == null ? -1 : started.serverSocket.getLocalPort();
        if (this.serverPort > 0) {
            return;
        }
        Checks.fail("file server started without a listening port");
    }
}
