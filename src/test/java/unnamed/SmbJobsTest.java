/*
 * Runs the bridge's SMB jobs against a real smbd that startSamba launches once for the class on a
 * free loopback port and stopSamba ends. Each test opens an operation with connect in mode 1, 2 or
 * 3, issues jobs that answer asynchronously, and checks the JavaScript callback through
 * BridgeTestSupport.awaitUrl, the files under share on disk, or posted notifications. setUp
 * registers the document providers of BridgeFileJobsTest on fresh temporary folders, so importFile
 * and pickDirectory results resolve to local files. Callback arguments are read by wrapping the
 * text between the parentheses in brackets and parsing it as a JSON array.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.bravimex.apps.apeappscore.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The bridge's SMB jobs against a real Samba server that this class starts on 127.0.0.1, with a
 * share in a temporary folder and a user "smbt" whose password is "secret".
 */
@RunWith(RobolectricTestRunner.class)
public class SmbJobsTest {
    /**
     * Holds share plus every directory smbd keeps its state, locks, logs and password database in,
     * so nothing is written outside it.
     */
    private static File root;
    private static File share;
    /**
     * Picked once per class and shared by url and the server config.
     */
    private static int port;
    private static Process smbd;

    /**
     * Both are made anew before each test, while the server and port persist across tests.
     */
    private MainActivity activity;
    private WebAppBridge bridge;

    @BeforeClass
    public static void startSamba() throws Exception {
        root = Files.createTempDirectory("smbtest").toFile();
        share = new File(root, "share");
        // Each directory the config names must exist before smbd starts, or it fails to launch.
        for (String dir : new String[]{"share", "private", "lock", "state", "cache", "pid", "ncalrpc", "log"}) {
            new File(root, dir).mkdirs();
        }
        // Binding port 0 gets a free port from the system; the probe is closed so smbd can bind
        // the same port afterwards.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        String d = root.getPath();
        // Confines smbd to the loopback interface on the chosen port with NetBIOS off, allows the
        // NT1 protocol and NTLMv1 logins as well as newer ones, and writes share files as root.
        String conf = "[global]\n smb ports = " + port + "\n interfaces = lo\n bind interfaces only = yes\n"
                + " disable netbios = yes\n server role = standalone server\n"
                + " private dir = " + d + "/private\n lock directory = " + d + "/lock\n"
                + " state directory = " + d + "/state\n cache directory = " + d + "/cache\n"
                + " pid directory = " + d + "/pid\n ncalrpc dir = " + d + "/ncalrpc\n"
                + " log file = " + d + "/log/smbd.log\n passdb backend = tdbsam:" + d + "/passdb.tdb\n"
                + " server min protocol = NT1\n ntlm auth = ntlmv1-permitted\n"
                + "[share]\n path = " + share.getPath() + "\n read only = no\n force user = root\n";
        File confFile = new File(root, "smb.conf");
        Files.write(confFile.toPath(), conf.getBytes());
        // smbpasswd -a needs an existing system account, so the user is added, without a home
        // directory, only when id finds none; this needs bash and the rights to add users.
        run("bash", "-c", "id smbt >/dev/null 2>&1 || /usr/sbin/useradd -M smbt");
        // -s makes smbpasswd read the new password twice from standard input, which printf
        // supplies.
        run("bash", "-c", "printf 'secret\\nsecret\\n' | /usr/bin/smbpasswd -c " + confFile.getPath() + " -a -s smbt");
        // setsid puts smbd in its own session, and --foreground keeps it as this child process so
        // destroy can stop it; its output goes to log/out.log for the failure message.
        smbd = new ProcessBuilder("/usr/bin/setsid", "/usr/sbin/smbd", "--foreground", "--no-process-group", "-s", confFile.getPath())
                .redirectErrorStream(true).redirectOutput(new File(root, "log/out.log")).start();
        // Tries up to 300 times, each with a 200 ms connect timeout and a 50 ms pause, and returns
        // at the first successful connection.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        // Reached only when no attempt connected; the message carries smbd's own output.
        throw new IllegalStateException("smbd did not start: " + new String(Files.readAllBytes(new File(root, "log/out.log").toPath())));
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so a command that fills its pipe cannot block
        // forever; a nonzero exit throws with the command and its output.
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + output);
        }
    }

    @AfterClass
    public static void stopSamba() {
        // smbd stays null when setup failed before launching it.
        if (smbd != null) {
            smbd.destroy();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Fresh folders per test keep one test's files out of the next; the tree provider's root
        // folder is the document id pickFolder answers with.
        BridgeFileJobsTest.FolderProvider.folder = Files.createTempDirectory("docs").toFile();
        Robolectric.setupContentProvider(BridgeFileJobsTest.FolderProvider.class, "test.docs");
        BridgeFileJobsTest.TreeProvider.base = Files.createTempDirectory("tree").toFile();
        new File(BridgeFileJobsTest.TreeProvider.base, "root").mkdir();
        Robolectric.setupContentProvider(BridgeFileJobsTest.TreeProvider.class, "test.tree");
        activity = BridgeTestSupport.start();
        bridge = BridgeTestSupport.bridge(activity);
    }

    /**
     * A path ending in a slash names a folder, as the listing and directory calls expect.
     */
    private static String url(String path) {
        return "smb://127.0.0.1:" + port + "/share/" + path;
    }

    /**
     * The returned id identifies this operation in every later SMB call.
     */
    private String connect(int mode, String password) {
        String id = bridge.createSMBOperation(mode, "127.0.0.1");
        bridge.smbAuthenticate(id, "smbt", password, "");
        return id;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, and the final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static File write(File dir, String name, String content) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private JSONArray listing(String id, String path) throws Exception {
        // Loading about:blank first resets the last URL, so the answer to an earlier listing is
        // not taken for this one.
        activity.webView.loadUrl("about:blank");
        bridge.getSMBListing(id, "list", path);
        String call = BridgeTestSupport.awaitUrl(activity, "javascript:smbListingResult(");
        assertTrue(call, call.endsWith(",true)"));
        // The callback's arguments are the request name, path, result key and success flag; the
        // key at index 2 is then traded for the listing JSON through getSMBResult.
        String key = new JSONArray("[" + call.substring(call.indexOf('(') + 1, call.length() - 1) + "]").getString(2);
        return new JSONArray(bridge.getSMBResult(key));
    }

    private static JSONObject entry(JSONArray entries, String name) throws Exception {
        // Linear search by name; a missing entry fails with the whole listing in the message.
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("name").equals(name)) {
                return entries.getJSONObject(i);
            }
        }
        throw new AssertionError(name + " not in " + entries);
    }

    /** Waits for a transfer notice whose text ends with the given words. */
    private static void awaitNotice(String ending) throws InterruptedException {
        // Matches on the ticker text's ending, since it begins with a name the tests do not pin
        // down.
        android.app.NotificationManager manager = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService("notification");
        await(() -> {
            for (android.app.Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
                if (notification.tickerText != null && notification.tickerText.toString().endsWith(ending)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static String fetch(String address) throws Exception {
        // A plain HTTP GET, used to read what the bridge serves for opened and streamed files.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        return new String(connection.getInputStream().readAllBytes());
    }

    @Test
    public void listsAShareAndAFolderInEachMode() throws Exception {
        File folder = new File(share, "listing");
        write(folder, "a.txt", "12345");
        new File(folder, "inner").mkdirs();
        new File(folder, "a.txt").setLastModified(1600000000000L);
        // Every mode must report the same folder, entry count, size and modified time for the same
        // files.
        for (int mode = 1; mode <= 3; mode++) {
            String id = connect(mode, "secret");
            JSONArray top = listing(id, url(""));
            assertTrue(entry(top, "listing").getBoolean("isDirectory"));

            JSONArray inside = listing(id, url("listing/"));
            assertEquals(2, inside.length());
            // The directory inner must come first in the listing.
            assertEquals("inner", inside.getJSONObject(0).getString("name"));
            assertTrue(inside.getJSONObject(0).getBoolean("isDirectory"));
            JSONObject file = entry(inside, "a.txt");
            assertFalse(file.getBoolean("isDirectory"));
            // 5 is the byte length of "12345".
            assertEquals("mode " + mode, 5, file.getLong("size"));
            assertEquals("mode " + mode, 1600000000000L, file.getLong("modified"));
        }
    }

    @Test
    public void wrongPasswordGivesTheFailureCallback() throws Exception {
        String id = connect(3, "wrong");
        bridge.getSMBListing(id, "bad", url(""));
        String call = BridgeTestSupport.awaitUrl(activity, "javascript:smbListingResult(");
        // A failed login still names the request and path, with null in place of the result key
        // and false as the flag.
        assertEquals("javascript:smbListingResult(\"bad\"," + JSONObject.quote(url("")) + ",null,false)", call);
    }

    @Test
    public void makesRenamesAndDeletesRemotePaths() throws Exception {
        String id = connect(2, "secret");
        // Making a folder sends no callback, so the test waits for it on disk.
        bridge.createSMBDirectory(id, url("made/"));
        await(() -> new File(share, "made").isDirectory());

        write(share, "old.txt", "content");
        // The new name is given bare, not as a URL, and the file keeps its folder.
        bridge.smbRename(id, url("old.txt"), "new.txt", "ren");
        assertEquals("javascript:smbRenameDone(\"ren\"," + JSONObject.quote(url("old.txt")) + ",true)", BridgeTestSupport.awaitUrl(activity, "javascript:smbRenameDone("));
        assertEquals("content", read(new File(share, "new.txt")));
        assertFalse(new File(share, "old.txt").exists());

        bridge.smbDelete(id, url("new.txt"), "del");
        assertEquals("javascript:smbDeleteDone(\"del\"," + JSONObject.quote(url("new.txt")) + ",true)", BridgeTestSupport.awaitUrl(activity, "javascript:smbDeleteDone("));
        assertFalse(new File(share, "new.txt").exists());

        // deleting a missing file in mode 1 logs the path without the password
        String smb1 = connect(1, "secret");
        // Resets the last URL so the earlier delete answer is not matched.
        activity.webView.loadUrl("about:blank");
        bridge.smbDelete(smb1, url("gone.txt"), "gone");
        BridgeTestSupport.awaitUrl(activity, "javascript:smbDeleteDone(");
        boolean logged = false;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("Network Browser")) {
            // The missing-file log line must exist in mode 1 and must not contain the password.
            if (item.msg.startsWith("FILE DOESNT EXIST")) {
                logged = true;
                assertFalse(item.msg, item.msg.contains("secret"));
            }
        }
        assertTrue(logged);
    }

    @Test
    public void opensViewsAndStreamsRemoteFiles() throws Exception {
        write(share, "movie.txt", "remote bytes");
        String id = connect(3, "secret");

        bridge.openSMBFile(id, url("movie.txt"), "open");
        String opened = BridgeTestSupport.awaitUrl(activity, "javascript:smbOpenFileDone(");
        // The served URL is the third callback argument, read over HTTP.
        String servedUrl = new JSONArray("[" + opened.substring(opened.indexOf('(') + 1, opened.length() - 1) + "]").getString(2);
        assertEquals("remote bytes", fetch(servedUrl));

        bridge.viewSMBFile(id, url("movie.txt"), "view");
        assertEquals("javascript:smbViewFileDone(\"view\",true)", BridgeTestSupport.awaitUrl(activity, "javascript:smbViewFileDone("));
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent carries a content URI that the resolver opens to the remote bytes.
        assertEquals("remote bytes", new String(activity.getContentResolver().openInputStream(view.getData()).readAllBytes()));

        bridge.streamSMBFile(id, url("movie.txt"), "stream");
        String ready = BridgeTestSupport.awaitUrl(activity, "javascript:smbStreamFileReady(");
        // For a stream the URL is the second argument; endSMBStream stops serving it.
        String streamUrl = new JSONArray("[" + ready.substring(ready.indexOf('(') + 1, ready.length() - 1) + "]").getString(1);
        assertEquals("remote bytes", fetch(streamUrl));
        bridge.endSMBStream();
    }

    private int pickFile(String name) throws Exception {
        // The picked file must exist in the docs provider's folder before the picker result is
        // delivered.
        write(BridgeFileJobsTest.FolderProvider.folder, name, "");
        bridge.importFile("*", false);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.docs/" + name)));
        String call = BridgeTestSupport.awaitUrl(activity, "javascript:onAndroidFileImported(");
        // Keeps only the digits of the whole callback, relying on the id being its only number, so
        // a call ending in (7) yields 7.
        return Integer.parseInt(call.replaceAll("\\D", ""));
    }

    private int pickFolder() throws Exception {
        bridge.pickDirectory();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // Answers the folder picker with the tree URI of document root, matching the folder setUp
        // made.
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri("test.tree", "root")));
        String call = BridgeTestSupport.awaitUrl(activity, "javascript:onAndroidDirectoryPicked(");
        return Integer.parseInt(call.replaceAll("\\D", ""));
    }

    @Test
    public void downloadsAFileOverALongerDocumentAndAFolderTree() throws Exception {
        write(share, "report.txt", "report body");
        write(share, "tree/top.txt", "top");
        write(share, "tree/sub/deep.txt", "deep");
        String id = connect(1, "secret");

        int fileId = pickFile("report-copy.txt");
        // The target is rewritten with longer content so that waiting for a length of 11, that of
        // "report body", shows the download replaced it rather than writing over its start.
        File copy = write(BridgeFileJobsTest.FolderProvider.folder, "report-copy.txt", "an older and much longer document");
        bridge.downloadSMBToExportFile(id, null, url("report.txt"), fileId);
        await(() -> copy.length() == "report body".length());
        assertEquals("report body", read(copy));

        int folderId = pickFolder();
        bridge.downloadSMBToExportFile(id, null, url("tree/"), folderId);
        File base = new File(BridgeFileJobsTest.TreeProvider.base, "root/tree");
        await(() -> new File(base, "sub/deep.txt").length() == 4 && new File(base, "top.txt").length() == 3);
        assertEquals("top", read(new File(base, "top.txt")));
        assertEquals("deep", read(new File(base, "sub/deep.txt")));
        awaitNotice("tree download complete!");

        // a missing remote file, or a folder with an entry that cannot be saved, ends in a notice of failure
        bridge.downloadSMBToExportFile(id, null, url("absent.txt"), fileId);
        awaitNotice("absent.txt download failed!");
        // A path that is not an smb URL fails the same way.
        bridge.downloadSMBToExportFile(connect(2, "secret"), null, "loose-name", fileId);
        awaitNotice("loose-name download failed!");
        write(share, "clash/kept.txt", "k");
        write(share, "clash/taken.txt", "t");
        // A local directory already named taken.txt blocks that one file, so the whole folder
        // download is reported as failed.
        new File(BridgeFileJobsTest.TreeProvider.base, "root/clash/taken.txt").mkdirs();
        bridge.downloadSMBToExportFile(id, null, url("clash/"), folderId);
        awaitNotice("clash download failed!");

        // a notice colour written with spaces around it is still posted
        new TaggedHolder(activity).showNotification(77, "Colour", "spaced colour", false, android.R.drawable.stat_sys_download_done, " #3F51B5 ", null);
        awaitNotice("spaced colour");
    }

    @Test
    public void uploadsAFileAFolderTreeAndACacheFile() throws Exception {
        new File(share, "up").mkdirs();
        String id = connect(2, "secret");

        int fileId = pickFile("local.txt");
        Files.write(new File(BridgeFileJobsTest.FolderProvider.folder, "local.txt").toPath(), "local body".getBytes());
        bridge.uploadImportFileToSMB(id, null, url("up"), fileId);
        // Uploading into a folder URL keeps the local file name.
        await(() -> new File(share, "up/local.txt").length() == "local body".length());
        bridge.uploadImportFileToSMB(id, null, "loose-name", fileId);
        awaitNotice("loose-name upload failed!");

        write(BridgeFileJobsTest.TreeProvider.base, "root/one.txt", "1");
        write(BridgeFileJobsTest.TreeProvider.base, "root/nested/two.txt", "22");
        int folderId = pickFolder();
        bridge.uploadImportFileToSMB(id, null, url("up/tree"), folderId);
        // The folder upload recreates the nested layout under up/tree.
        await(() -> new File(share, "up/tree/nested/two.txt").length() == 2 && new File(share, "up/tree/one.txt").length() == 1);
        assertEquals("1", read(new File(share, "up/tree/one.txt")));
        awaitNotice("/tree upload complete!");

        // a folder with a file the server refuses ends in a notice of failure, after the rest went up
        new File(share, "up/again/one.txt").mkdirs();
        bridge.uploadImportFileToSMB(id, null, url("up/again"), folderId);
        awaitNotice("/again upload failed!");
        assertEquals("22", read(new File(share, "up/again/nested/two.txt")));

        // The cache directory must be set up before a file can be written into it.
        bridge.state.initCacheDir();
        write(bridge.state.cacheDir, "cached.txt", "from cache");
        bridge.uploadCacheFileToSMB(id, null, url("up/"), "cached.txt");
        await(() -> new File(share, "up/cached.txt").length() == "from cache".length());

        bridge.setSMBPhotoBackupLocation(id, url("photos/"));
        // The backup location is saved in the bridge's preferences under photo-backup-path.
        assertEquals(url("photos/"), bridge.state.preferences().getString("photo-backup-path", null));
    }
}
