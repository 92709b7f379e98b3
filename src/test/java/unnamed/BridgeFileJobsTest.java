package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Base64;

import com.bravimex.apps.apeappscore.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BridgeFileJobsTest {

    /** Serves the files of one folder as content://test.docs/NAME, readable and writable. */
    public static class FolderProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp assigns it before
         * registering the provider, so every instance sees the current test's folder.
         */
        static File folder;
        /** The thread of the first query since it was last cleared. */
        static Thread queryThread;

        @Override public boolean onCreate() { return true; }

        static File fileOf(Uri uri) {
            return new File(folder, uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the first query is recorded, so importDocument clears the field and the test
            // can check which thread read the picked document's metadata.
            if (queryThread == null) {
                queryThread = Thread.currentThread();
            }
            File file = fileOf(uri);
            // Always one row with name, size and modification time, whatever projection the caller
            // asked for; a missing file reports length 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size", "last_modified"});
            cursor.addRow(new Object[]{file.getName(), file.length(), file.lastModified()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns mode strings such as "r", "w" or "rw" into open flags, so reads and
            // writes through the resolver go straight to the file.
            return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // DocumentsContract routes document deletes through call with the method
            // "android:deleteDocument" and the target under the "uri" extra; any other method gets
            // null.
            if ("android:deleteDocument".equals(method)) {
                Uri uri = extras.getParcelable("uri");
                fileOf(uri).delete();
                return new Bundle();
            }
            return null;
        }

        @Override public String getType(Uri uri) { return "text/plain"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * A delete through the resolver reports one row when the file was removed and zero
         * otherwise.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return fileOf(uri).delete() ? 1 : 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A document tree over one folder: content://test.tree/tree/root/document/root/NAME... */
    public static class TreeProvider extends ContentProvider {
        /**
         * Document ids are paths relative to this folder, so the id "root/sub/new.txt" maps to
         * base/root/sub/new.txt.
         */
        public static File base;

        @Override public boolean onCreate() { return true; }

        static File fileOf(String documentId) {
            return new File(base, documentId);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Uses the caller's projection, or every column when none is given; addRow then fills
            // only the columns the cursor has.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
            java.util.List<String> segments = uri.getPathSegments();
            // A child-documents URI ends in "children": the parent folder is listed and each child
            // gets the id parent + "/" + name. A missing folder or a plain file makes listFiles
            // return null, which yields an empty cursor.
            if ("children".equals(segments.get(segments.size() - 1))) {
                String parent = DocumentsContract.getDocumentId(uri);
                File[] children = fileOf(parent).listFiles();
                for (File child : children == null ? new File[0] : children) {
                    addRow(cursor, parent + "/" + child.getName());
                }
            } else {
                String id = DocumentsContract.isTreeUri(uri) && segments.size() == 2 ? DocumentsContract.getTreeDocumentId(uri) : DocumentsContract.getDocumentId(uri);
                if (fileOf(id).exists()) {
                    addRow(cursor, id);
                }
            }
            return cursor;
        }

        private static final String[] COLUMNS = {"document_id", "_display_name", "mime_type", "_size", "last_modified"};

        /**
         * RowBuilder.add by column name skips columns absent from the cursor, which makes a
         * narrowed projection work.
         */
        private static void addRow(MatrixCursor cursor, String id) {
            File file = fileOf(id);
            // The order of these values must match COLUMNS, since the loop pairs them by index.
            Object[] values = {id, file.getName(), file.isDirectory() ? "vnd.android.document/directory" : "text/plain", file.length(), file.lastModified()};
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (int i = 0; i < COLUMNS.length; i++) {
                row.add(COLUMNS[i], values[i]);
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(fileOf(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Both create and delete receive the target URI in extras; for a create it names the
            // parent folder.
            Uri uri = extras.getParcelable("uri");
            String id = DocumentsContract.getDocumentId(uri);
            Bundle out = new Bundle();
            if ("android:createDocument".equals(method)) {
                // The child id is the parent id plus the display name: parent "root/sub" and name
                // "new.txt" give "root/sub/new.txt". The directory MIME type makes a folder;
                // anything else makes an empty file.
                String childId = id + "/" + extras.getString("_display_name");
                File child = fileOf(childId);
                try {
                    if ("vnd.android.document/directory".equals(extras.getString("mime_type"))) {
                        child.mkdir();
                    } else {
                        child.createNewFile();
                    }
                } catch (java.io.IOException e) {
                    // call cannot throw checked exceptions, so a failed create surfaces as an
                    // unchecked one.
                    throw new IllegalStateException(e);
                }
                // The new document's URI is built under the same tree, so later calls keep the
                // tree grant.
                out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, childId));
            } else if ("android:deleteDocument".equals(method)) {
                fileOf(id).delete();
            }
            return out;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A fresh temporary folder for each test, so providers and raw-path jobs never see files left
     * by another test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private MainActivity activity;
    private WebAppBridge bridge;

    @Before
    public void setUp() throws Exception {
        FolderProvider.folder = temp.newFolder("docs");
        Robolectric.setupContentProvider(FolderProvider.class, "test.docs");
        TreeProvider.base = temp.newFolder("tree");
        // The tree root must exist, or a query for the tree URI returns an empty cursor.
        new File(TreeProvider.base, "root").mkdir();
        Robolectric.setupContentProvider(TreeProvider.class, "test.tree");
        activity = BridgeTestSupport.start();
        bridge = BridgeTestSupport.bridge(activity);
    }

    /**
     * Writes the content as UTF-8 and returns the provider URI for it. Empty content makes an
     * empty target that the export tests then fill.
     */
    private Uri document(String name, String content) throws Exception {
        Files.write(new File(FolderProvider.folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
        return Uri.parse("content://test.docs/" + name);
    }

    /** Answers the picker the bridge started last with the given result. */
    private Intent answerPicker(int resultCode, Uri picked) {
        // Takes the next unconsumed start-for-result, then delivers the result for that intent. A
        // cancel sends no data intent.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Shadows.shadowOf(activity).receiveResult(started.intent, resultCode, picked == null ? null : new Intent().setData(picked));
        return started.intent;
    }

    /** Picks a document through importFile, as the page does, and returns its import id. */
    private int importDocument(Uri uri) throws InterruptedException {
        // Cleared so the thread check afterwards sees this import's first query, not an earlier
        // one.
        FolderProvider.queryThread = null;
        bridge.importFile(".txt", false);
        answerPicker(Activity.RESULT_OK, uri);
        String url = BridgeTestSupport.awaitUrl(activity, "javascript:onAndroidFileImported(");
        assertTrue(url, url.startsWith("javascript:onAndroidFileImported("));
        // Strips every non-digit, so this relies on the id being the only digits in the callback
        // URL: "javascript:onAndroidFileImported(3)" gives 3.
        return Integer.parseInt(url.replaceAll("\\D", ""));
    }

    private static boolean ok(String result) throws Exception {
        // The raw-path jobs answer with a JSON object whose boolean "ok" tells success.
        return new JSONObject(result).getBoolean("ok");
    }

    @Test
    public void appStorageSavesOpensListsAndDeletes() {
        bridge.saveFile("notes.txt", "hello");
        bridge.saveFileBytes("data.bin", new byte[]{1, 2, 3});
        // With a callback id, the save is reported to the page as onAndroidFileSaved with that id,
        // here 7.
        bridge.saveFileBytesWithCallbackid("called.bin", new byte[]{9}, 7, "cb");
        assertEquals("javascript:onAndroidFileSaved(7)", BridgeTestSupport.lastUrl(activity));

        assertEquals("hello", bridge.openFile("notes.txt"));
        String listing = bridge.openListing();
        assertTrue(listing.contains("notes.txt") && listing.contains("data.bin") && listing.contains("called.bin"));

        bridge.deleteFile("notes.txt");
        assertNull(bridge.openFile("notes.txt"));

        // The cache folder must be set up before cacheDir is used to build a path.
        bridge.state.initCacheDir();
        File cached = new File(bridge.state.cacheDir, "old.tmp");
        // A name with "../" must not escape the storage folder, so nothing appears beside it.
        // Opening a path into another app folder returns null.
        bridge.saveFile("../escaped.txt", "x");
        assertFalse(new File(bridge.state.storageDir.getParentFile(), "escaped.txt").exists());
        assertNull(bridge.openFile("../shared_prefs/x.xml"));
        try {
            cached.createNewFile();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // clearCacheStorage must remove files in the cache folder that the bridge did not create
        // itself.
        bridge.clearCacheStorage();
        assertFalse(cached.exists());
    }

    @Test
    public void rawPathJobsAnswerTheirJson() throws Exception {
        File root = temp.newFolder("raw");
        String folder = new File(root, "made").getPath();
        assertTrue(ok(bridge.createFolderAtPath(folder)));
        assertTrue(ok(bridge.writeStringToFile(folder + "/a.txt", "alpha")));
        assertTrue(ok(bridge.copyFile(folder + "/a.txt", folder + "/b.txt")));
        assertTrue(ok(bridge.renamePath(folder + "/b.txt", folder + "/c.txt")));
        assertTrue(ok(bridge.writeBase64ToFile(folder + "/d.bin", Base64.encodeToString(new byte[]{4, 5}, Base64.NO_WRAP))));
        // readFileFromPath answers with the file's bytes as unwrapped Base64.
        assertEquals(Base64.encodeToString("alpha".getBytes(), Base64.NO_WRAP), bridge.readFileFromPath(folder + "/c.txt"));

        JSONArray listing = new JSONArray(bridge.getDirectoryListing(folder));
        // a.txt, c.txt and d.bin: b.txt no longer exists after being renamed to c.txt.
        assertEquals(3, listing.length());
        JSONObject info = new JSONObject(bridge.getFileInfoFromPath(folder + "/a.txt"));
        // Five bytes, the length of "alpha".
        assertEquals(5, info.getLong("size"));
        assertFalse(info.getBoolean("directory"));

        String zip = new File(root, "made.zip").getPath();
        assertTrue(ok(bridge.zipFolder(folder, zip)));
        String out = new File(root, "out").getPath();
        assertTrue(ok(bridge.unzipFile(zip, out)));
        // The archive keeps the zipped folder's name as its top entry, so the file unpacks to
        // out/made/a.txt.
        assertEquals("alpha", new String(Files.readAllBytes(new File(out, "made/a.txt").toPath())));

        assertTrue(ok(bridge.recursiveDelete(folder)));
        assertFalse(new File(folder).exists());
        assertTrue(new JSONArray(bridge.getRootFileDirs()).length() > 0);
        assertFalse(bridge.getExternalStoragePath().isEmpty());
        assertTrue(bridge.getPathFreeSpace(root.getPath()) >= 0);
    }

    @Test
    public void rawPathJobsReportMissingSources() throws Exception {
        // This path is never created in the temporary folder, so every job below gets a missing
        // source.
        String missing = new File(temp.getRoot(), "nothing.txt").getPath();
        JSONObject copy = new JSONObject(bridge.copyFile(missing, missing + ".copy"));
        assertFalse(copy.getBoolean("ok"));
        assertEquals("error", copy.getString("code"));
        // A failure carries a generic "code" and a readable "error" message besides ok=false.
        assertEquals("Source file does not exist", copy.getString("error"));
        assertFalse(ok(bridge.renamePath(missing, missing + ".moved")));
        assertFalse(ok(bridge.zipFolder(missing, missing + ".zip")));
        assertFalse(ok(bridge.unzipFile(missing + ".zip", temp.getRoot().getPath())));
        assertNull(bridge.readFileFromPath(missing));
    }

    @Test
    public void pickedDocumentsAreReadWrittenAndDeleted() throws Exception {
        Uri uri = document("picked.txt", "first");
        // importDocument clears the recorded query thread before picking, so the check below sees
        // this import.
        int id = importDocument(uri);
        // The picked document is read on a background thread, not the UI thread.
        assertNotSame(android.os.Looper.getMainLooper().getThread(), FolderProvider.queryThread);

        assertEquals("picked.txt", bridge.getImportName(id));
        assertEquals("first", bridge.getImportContent(id));
        // The binary form lists the decimal byte values joined by commas: "first" is f=102, i=105,
        // r=114, s=115, t=116.
        assertEquals("102,105,114,115,116", bridge.getImportContentBinary(id));

        bridge.saveImportFileData("second text", id);
        // A save reports the import id and true to the page, and later reads return the new
        // content.
        assertEquals("javascript:onAndroidImportSaved(" + id + ",true)", BridgeTestSupport.lastUrl(activity));
        assertEquals("second text", bridge.getImportContent(id));
        bridge.saveImportFileDataBytes("3rd".getBytes(), id);
        assertEquals("3rd", bridge.getImportContent(id));

        String url = bridge.serveFileForImport(id);
        assertTrue(url, url.startsWith("http://127.0.0.1:"));

        // Deleting removes the file behind the provider, not just the bridge's reference to it.
        assertTrue(bridge.deleteImportFile(id));
        assertFalse(new File(FolderProvider.folder, "picked.txt").exists());
    }

    @Test
    public void cancelledPickCallsThePageCancelHandler() {
        // Any file type is allowed here; only the cancel path is checked.
        bridge.importFile("*", false);
        Intent picker = answerPicker(Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("javascript:onAndroidPickerCancelled();", BridgeTestSupport.lastUrl(activity));
    }

    @Test
    public void exportsWriteThroughTheCreateDocumentPicker() throws Exception {
        // An empty document stands in for the file the user creates in the picker; the export
        // writes into it.
        Uri target = document("export.txt", "");
        bridge.exportFile("export.txt", "exported");
        Intent picker = answerPicker(Activity.RESULT_OK, target);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // The MIME type the picker is given follows from the ".txt" name.
        assertEquals("text/plain", picker.getType());
        assertEquals("exported", new String(Files.readAllBytes(new File(FolderProvider.folder, "export.txt").toPath())));
        assertTrue(BridgeTestSupport.lastUrl(activity).startsWith("javascript:onAndroidFileExported("));

        // a document that cannot be written is not reported as exported
        bridge.exportFile("lost.txt", "lost");
        // No provider is registered under this authority, so writing fails and the page gets the
        // cancel callback instead of an export report.
        answerPicker(Activity.RESULT_OK, Uri.parse("content://no.such.provider/lost.txt"));
        assertEquals("javascript:onAndroidPickerCancelled();", BridgeTestSupport.lastUrl(activity));

        Uri text = document("text.txt", "");
        bridge.onTextExport(null, "plain words", "text/plain");
        answerPicker(Activity.RESULT_OK, text);
        assertEquals("plain words", new String(Files.readAllBytes(new File(FolderProvider.folder, "text.txt").toPath())));

        Uri blob = document("blob.bin", "");
        // The Base64 payload of the data URL is decoded, so the file holds the bytes 7 and 8 and
        // not the text.
        bridge.onBlobExport(null, "data:application/octet-stream;base64," + Base64.encodeToString(new byte[]{7, 8}, Base64.NO_WRAP), "application/octet-stream");
        answerPicker(Activity.RESULT_OK, blob);
        assertArrayEquals(new byte[]{7, 8}, Files.readAllBytes(new File(FolderProvider.folder, "blob.bin").toPath()));
    }

    @Test
    public void writeSessionsWriteChunksAtTheirPosition() throws Exception {
        // Ten bytes, "0123456789", so positions and sizes below can be checked exactly.
        int id = importDocument(document("session.txt", "0123456789"));
        // The session opens in update mode at position 2 and reports the current size and
        // position.
        JSONObject session = new JSONObject(bridge.openWriteSession(id, "update", 2L));
        String sessionId = session.getString("id");
        assertEquals(10, session.getLong("size"));
        assertEquals(2, session.getLong("position"));

        // A position of -1 writes at the session's current position: "ab" lands on bytes 2 and 3,
        // and the answer is the new position, 4.
        assertEquals(4, bridge.writeSessionChunk(sessionId, "ab".getBytes(), -1L));
        // Truncating to 6 drops "6789", leaving "01ab45"; close then answers with that final size.
        assertEquals(6, bridge.truncateWriteSession(sessionId, 6L));
        assertEquals(6, bridge.closeWriteSession(sessionId));
        assertEquals("01ab45", new String(Files.readAllBytes(new File(FolderProvider.folder, "session.txt").toPath())));

        // A closed or unknown session answers -1, and an unknown import id gives no session at
        // all.
        assertEquals(-1, bridge.writeSessionChunk(sessionId, "x".getBytes(), 0L));
        assertEquals(-1, bridge.closeWriteSession("w-unknown"));
        assertNull(bridge.openWriteSession(9999, "update", 0L));
    }

    @Test
    public void launchFileIsReadSavedAndServed() throws Exception {
        File launched = temp.newFile("launched.txt");
        Files.write(launched.toPath(), "from another app".getBytes());
        // A second activity is started with a VIEW intent for the file and an extra, as another
        // app would send it.
        MainActivity started = BridgeTestSupport.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(launched)).putExtra("launch_path", "p"));
        WebAppBridge launchBridge = BridgeTestSupport.bridge(started);

        assertTrue(launchBridge.doesLaunchFileExist());
        assertEquals("launched.txt", launchBridge.getLaunchFileName());
        assertEquals("from another app", launchBridge.openLaunchFile());
        // The binary form starts with the bytes of "fr", 102 and 114.
        assertEquals("102,114", launchBridge.openLaunchFileBinary().substring(0, 7));
        launchBridge.saveLaunchFile("changed");
        assertEquals("changed", new String(Files.readAllBytes(launched.toPath())));
        assertTrue(launchBridge.serveLaunchFile().startsWith("http://127.0.0.1:"));
        // The launch intent's extras come back as key=value text.
        assertEquals("launch_path=p", launchBridge.getLaunchParm());
        assertNull(launchBridge.getLaunchURL());
        // The first activity was started without a file, so its bridge has none.
        assertFalse(bridge.doesLaunchFileExist());
    }

    @Test
    public void openAndShareHandOutContentUris() throws Exception {
        // The file lies under the app's external files folder, so it can be handed out through the
        // app's FileProvider.
        File file = new File(activity.getExternalFilesDir(null), "shown.png");
        Files.write(file.toPath(), new byte[]{1});

        bridge.launchFileExternal(file.getPath());
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.bravimex.apps.filebrowser.fileProvider", view.getData().getAuthority());
        // The content URI must resolve back to the file's bytes through the resolver.
        assertArrayEquals(new byte[]{1}, activity.getContentResolver().openInputStream(view.getData()).readAllBytes());

        bridge.shareFileFromPath(file.getPath());
        // The share intent arrives wrapped in a chooser, under EXTRA_INTENT.
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        // under a granted tree, a file whose folder the tree does not show is not opened
        File volume = activity.getExternalFilesDirs(android.os.Environment.DIRECTORY_DOWNLOADS)[0];
        // The preference key below combines this value with the "tree-uri-for-" prefix, tying the
        // folder to the granted tree.
        String root = AppRuntime.relativePath(activity, volume);
        // The file lies in nested folders that the tree, which lists only its own "root" folder,
        // does not contain.
        File hidden = new File(root, "deep/inner/hidden.txt");
        hidden.getParentFile().mkdirs();
        Files.write(hidden.toPath(), new byte[]{2});
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.tree", "root");
        activity.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("tree-uri-for-" + root, tree.toString()).commit();
        bridge.launchFileExternal(hidden.getPath());
        // Nothing is started; the user gets the "no app" toast for the file's type instead.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals("You do not have any apps that can open this type of file: text/plain", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        bridge.shareText("look at this");
        BridgeTestSupport.lastUrl(activity);
        // Shared text is wrapped in a chooser as well, carrying the text and the text/plain type.
        Intent text = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("look at this", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", text.getType());
    }

    @Test
    public void jpegScreenshotIsSavedToPicturesAndShared() throws Exception {
        bridge.shareImageWithText("data:image/jpeg;base64," + Base64.encodeToString(new byte[]{5, 6}, Base64.NO_WRAP), "look");
        // The target URI is known as soon as the call returns, before its bytes are written.
        Uri saved = bridge.state.pendingUri;
        assertNotNull(saved);
        // Shutting down and waiting on the background executor makes the write finish before the
        // bytes are read back.
        bridge.state.backgroundExecutor.shutdown();
        bridge.state.backgroundExecutor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        assertArrayEquals(new byte[]{5, 6}, activity.getContentResolver().openInputStream(saved).readAllBytes());
        // Runs the work queued on the main thread, so the share intent has been started before it
        // is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pickedFoldersAreListedWrittenAndRemembered() throws Exception {
        // A file already in the tree, so the first listing shows one entry.
        Files.write(new File(TreeProvider.base, "root/old.txt").toPath(), "old".getBytes());
        bridge.pickDirectory();
        // The picked folder is the tree's "root" document.
        Intent picker = answerPicker(Activity.RESULT_OK, DocumentsContract.buildTreeDocumentUri("test.tree", "root"));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        String url = BridgeTestSupport.awaitUrl(activity, "javascript:onAndroidDirectoryPicked(");
        assertTrue(url, url.startsWith("javascript:onAndroidDirectoryPicked("));
        int folderId = Integer.parseInt(url.replaceAll("\\D", ""));

        JSONArray files = new JSONArray(bridge.getDirectoryFiles(folderId));
        assertEquals(1, files.length());
        assertEquals("old.txt", files.getJSONObject(0).getString("name"));

        // Passing true here creates the missing "sub" folder and the file through TreeProvider;
        // the answer holds the id used for the writes below.
        JSONObject created = new JSONObject(bridge.getDirectoryFile(folderId, "sub/new.txt", true, false));
        assertTrue(bridge.writeDirectoryFileContent(created.getInt("id"), "written"));
        assertEquals("written", new String(Files.readAllBytes(new File(TreeProvider.base, "root/sub/new.txt").toPath())));
        assertTrue(bridge.writeDirectoryFileBytes(new byte[]{1, 2}, created.getInt("id")));
        // The byte write replaces the seven bytes of "written", leaving a length of 2.
        assertEquals(2, new File(TreeProvider.base, "root/sub/new.txt").length());
        assertTrue(bridge.doesDirectoryFileExist(folderId, "sub/new.txt"));
        // A relative path that climbs out of the picked folder yields no file.
        assertNull(bridge.getDirectoryFile(folderId, "../outside.txt", true, false));

        assertTrue(bridge.deleteDirectoryFile(folderId, "old.txt"));
        assertFalse(new File(TreeProvider.base, "root/old.txt").exists());
        assertFalse(bridge.doesDirectoryFileExist(folderId, "old.txt"));

        // The reference is stored under a name, so a bridge of a newly started activity can
        // restore the same folder by that name.
        bridge.saveFolderReference("work", folderId);
        WebAppBridge later = BridgeTestSupport.bridge(BridgeTestSupport.start());
        JSONObject restored = new JSONObject(later.restoreFolderReference("work"));
        assertEquals("root", restored.getString("name"));
        assertTrue(restored.getBoolean("isDirectory"));
    }
}
