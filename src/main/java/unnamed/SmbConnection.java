package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Properties;

import jcifs.SmbConstants;

public final class SmbConnection {
    public final String serverName;

    /**
     * Chooses the protocol range in configureProperties: 1 allows only SMB1, 3 allows SMB 2.0.2 to
     * 3.1.1, and any other value allows SMB 2.0.2 to 2.1; several methods also branch on mode ==
     * 1.
     */
    public final int mode;
    /**
     * Set by configureProperties and left unchanged when building the config throws, so it is null
     * if the first attempt failed.
     */
    public SmbBaseContext baseContext;
    /**
     * Null until login is called with at least one non-null credential; delete outside mode 1
     * dereferences it directly, while getActiveContext falls back to baseContext.
     */
    public SmbAuthContext authenticatedContext;

    /**
     * Set only by login and read by buildCredentialUrl when credentials are put into a URL.
     */
    public String domain;
    public String username;
    public String password;

    public SmbConnection(int mode, String serverName) {
        this.domain = null;
        this.username = null;
        this.password = null;
        this.mode = mode;
        this.serverName = serverName;
        // Must run after mode is assigned, because the protocol versions it configures depend on
        // it.
        this.configureProperties();
    }

    /**
     * Copies through a 2 MiB (0x200000 byte) buffer until read returns zero or -1, then closes the
     * input and flushes and closes the output, so the caller hands both streams over and must not
     * reuse them.
     */
    public static void copyStream(BufferedInputStream inputStream, BufferedOutputStream outputStream) throws IOException {
        byte[] buff = new byte[0x200000];
        int bytesRead;
        while((bytesRead = inputStream.read(buff)) > 0) {
            outputStream.write(buff, 0, bytesRead);
        }
        inputStream.close();
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Streams the remote file into the local one through a 64 KiB buffer; FileOutputStream
     * replaces any existing content, and try-with-resources closes both streams even when a read
     * or write throws.
     */
    public static void copyToFile(SmbFile src, File file) throws IOException {
        int length;
        try (BufferedInputStream in = new BufferedInputStream(new SmbFileInputStream(src, false))) {
            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                byte[] buf = new byte[65536];

                while ((length = in.read(buf)) != -1) {
                    out.write(buf, 0, length);
                }
            }
        }
    }

    /**
     * Builds FileEntry records for the children of a listable directory or root, with no filter
     * passed to the lister; an Exception on one entry is printed and that entry skipped, so the
     * rest are still listed.
     */
    public static LinkedList listFiles(SmbFile file) throws SmbCheckedException {
        LinkedList<FileEntry> files = new LinkedList<>();
        // Only roots and existing directories can be listed
        if (!file.locator.isRoot() && (!file.exists() || (file.attributes & SmbConstants.ATTR_DIRECTORY) != SmbConstants.ATTR_DIRECTORY) || (file.getType() != SmbConstants.TYPE_NAMED_PIPE && !file.exists())) {
            // Callers get null, not an empty list, for a target that fails these checks.
            return null;
        }
        SmbFileIterator f = SmbFileLister.list(file, null);

        try {
            while(f.hasNext()) {
                try {
                    SmbFile v = (SmbFile)f.next();

                    try {
                        // Names ending in "$/" are dropped, which hides shares such as "IPC$/" and
                        // "C$/".
                        if (!v.getName().endsWith("$/")) {
                            Log.d("Network Browser", "* Adding File: " + v.getName() + " (" + v.getType() + ")");
                            FileEntry serverFile = new FileEntry(v.getName());

                            try {
                                // A failed timestamp lookup records 0 instead of dropping the
                                // entry.
                                serverFile.modified = v.lastModified();
                            } catch (Exception modifiedError) {
                                serverFile.modified = 0L;
                            }

                            serverFile.owner = v.locator.url.toString();
                            serverFile.type = v.getType();

                            // Size is 0 for roots and otherwise read from the size field after
                            // exists() is called; any exception while doing so also leaves 0.
                            try {
                                if (v.getType() != SmbConstants.TYPE_NAMED_PIPE) {
                                    v.exists();
                                }
                                long size;
                                if (!v.locator.isRoot()) {
                                    v.exists();
                                    size = v.size;
                                } else {
                                    size = 0L;
                                }
                                serverFile.size = size;
                            } catch (Exception sizeError) {
                                serverFile.size = 0L;
                            }

                            // The locator is released before the entry is stored, and the SmbFile
                            // itself is closed after this block.
                            v.locator.release();
                            files.add(serverFile);
                        } else {
                            Log.d("Network Browser", "- Rejecting File: " + v.getName());
                        }
                    } catch (Throwable entryError) {
                        // When handling an entry fails, the entry is closed with any close failure
                        // kept as suppressed and the error rethrown; the outer catch then prints
                        // Exceptions and moves on, while other Throwables reach the handler that
                        // closes the iterator.
                        if (v != null) {
                            try {
                                v.close();
                            } catch (Throwable closeError) {
                                entryError.addSuppressed(closeError);
                            }
                        }

                        throw entryError;
                    }

                    v.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable listError) {

            try {
                f.close();
            } catch (Throwable closeError) {
                listError.addSuppressed(closeError);
            }

            throw listError;
        }

        f.close();
        // Sorted by a FileEntryComparator built with 7, while listPath's mode 1 branch passes 2,
        // so the two paths may order entries differently.
        Collections.sort(files, new FileEntryComparator((byte) 7));
        return files;
    }

    /**
     * Does nothing when the path already exists. Otherwise it builds a fresh SmbFile for the same
     * credential URL, connects its tree, and sends a directory create request in the form the
     * tree's protocol needs.
     */
    public final void createDirectory(String path) throws MalformedURLException, SmbException {
        if (!(new SmbFile(this.buildCredentialUrl(path))).exists()) {
            SmbFile concreteSmbFile = new SmbFile(this.buildCredentialUrl(path));
            SmbFileLocator loc = concreteSmbFile.locator;
            // A base name of exactly one character is refused: only an error about workgroups,
            // servers or shares is logged through ErrorLogger, and nothing is thrown.
            if (loc.getBaseName().length() != 1) {
                // The tree handle is closed by try-with-resources on both success and failure.
                try (TreeHandle tree = concreteSmbFile.ensureTreeConnected()) {
                    concreteSmbFile.exists();
                    String dirPath = loc.getBaseName();
                    DebugLog log = SmbFile.log;
                    if (log.isDebugEnabled()) {
                        log.debug("mkdir: " + dirPath);
                    }
                    // SMB2 trees receive one create request with a close request chained to it;
                    // SMB1 trees receive a single create-directory request paired with an empty
                    // response object.
                    if (tree.isSmb2()) {
                        CreateRequest request = new CreateRequest(tree.getConfig(), dirPath);
                        request.createDisposition = 2;
                        request.createOptions = 1;
                        request.chain(new CloseRequest(tree.getConfig(), dirPath));
                        tree.send(request, null);
                    } else {
                        tree.send(new CreateDirectoryRequest(tree.getConfig(), (byte) 0, dirPath), new BlankResponse(tree.getConfig()));
                    }
                    concreteSmbFile.attributesExpiration = 0L;
                    concreteSmbFile.sizeExpiration = 0L;
                } catch (SmbCheckedException e) {
                    // Checked failures from the tree are rethrown wrapped as SmbException.
                    throw SmbException.wrap(e);
                }
                return;
            }

            ErrorLogger.logError("Invalid operation for workgroups, servers, or shares");
        }

    }

    /**
     * A missing file only produces a log line, never an exception. Mode 1 addresses the file by a
     * credential URL; other modes resolve it through authenticatedContext, so login must have
     * produced one first.
     */
    public final void delete(String srcFile) throws MalformedURLException, SmbCheckedException {
        if (this.mode == 1) {
            String smb1Path = this.buildCredentialUrl(srcFile);
            SmbFile clientFile = new SmbFile(smb1Path);
            if (clientFile.exists()) {
                clientFile.delete();
            } else {
                Log.d("Network Browser", "FILE DOESNT EXIST: " + srcFile);
            }
        } else {
            Log.d("Network Browser", "DO DELETE FOR: " + srcFile);
            SmbFile file = this.authenticatedContext.resolveFile(srcFile);
            file.close();
            if (file.exists()) {
                // Outside mode 1 a file whose read-only attribute is set is only logged, not
                // deleted; for anything that is not a named pipe, exists() is checked again before
                // the attribute is read.
                if (file.getType() != SmbConstants.TYPE_NAMED_PIPE && (!file.exists() || (file.attributes & SmbConstants.ATTR_READONLY) != 0)) {
                    Log.d("Network Browser", "READ ONLY: " + srcFile);
                } else {
                    file.delete();
                }
            } else {
                Log.d("Network Browser", "FILE DOESNT EXIST: " + srcFile);
            }
        }

    }

    /**
     * The destination URI is taken from handle.second; the output stream is opened before the
     * remote file, and copyStream closes both streams.
     */
    public final void downloadToDocument(Context context, String src, TaggedHolder handle) throws IOException {
        ContentResolver rc = context.getContentResolver();
        Uri uri = (Uri)handle.second;
        BufferedOutputStream out = new BufferedOutputStream(rc.openOutputStream(uri));
        Log.d("NetworkBrowser", "DOWNLOAD SRC: " + src);

        try {
            if (this.mode == 1) {
                SmbFile file = new SmbFile(this.buildCredentialUrl(src));
                BufferedInputStream in = new BufferedInputStream(new SmbFileInputStream(file, false));
                copyStream(in, out);
            } else {
                SmbFile file = ((SmbAuthContext) this.getActiveContext()).resolveFile(src);
                BufferedInputStream in = new BufferedInputStream(new SmbFileInputStream(file, false));
                copyStream(in, out);
            }
        } catch (Exception e) {
            // IOExceptions pass through unchanged, and any other Exception is wrapped in a new
            // IOException.
            e.printStackTrace();
            // The caller reports the failed download.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }

    }

    /**
     * Returns true only when the whole file was copied; any Exception is printed and turned into
     * false. The remote file is closed on both paths, with a close failure added as suppressed
     * when the copy already failed.
     */
    public final boolean downloadToFile(File file, String path) {
        try {
            SmbFile clientFile = ((SmbAuthContext) this.getActiveContext()).resolveFile(path);

            try {
                copyToFile(clientFile, file);
            } catch (Throwable copyError) {
                try {
                    clientFile.close();
                } catch (Throwable closeError) {
                    copyError.addSuppressed(closeError);
                }

                throw copyError;
            }

            clientFile.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike downloadToDocument, opens the target through ImportHolder.openToOverwrite, which
     * requests truncation with "wt" and falls back to "w" before the remote bytes are written.
     */
    public final void downloadToDescriptor(Context context, Uri uri, String src) throws IOException {
        ParcelFileDescriptor pfd = ImportHolder.openToOverwrite(context.getContentResolver(), uri);
        FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
        BufferedOutputStream out = new BufferedOutputStream(fos);
        Log.d("NetworkBrowser", "DOWNLOAD SRC: " + src);

        try {
            if (this.mode == 1) {
                SmbFile file = new SmbFile(this.buildCredentialUrl(src));
                BufferedInputStream in = new BufferedInputStream(new SmbFileInputStream(file, false));
                copyStream(in, out);
            } else {
                SmbFile file = ((SmbAuthContext) this.getActiveContext()).resolveFile(src);
                BufferedInputStream in = new BufferedInputStream(new SmbFileInputStream(file, false));
                copyStream(in, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The caller reports the failed download.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }

    }

    // Embeds the stored credentials into an smb:// URL
    public final String buildCredentialUrl(String path) {
        if (this.username != null && !this.username.isEmpty() || this.password != null && !this.password.isEmpty()) {
            if (!path.contains(":") || !path.contains("@")) {
                String result = "smb://" + this.username.replace("@", "%40") + ":" + this.password.replace("@", "%40") + "@" + path.replace("smb://", "");
                // A non-blank domain is added as "domain;user" when the username has no "@".
                if (this.domain != null && !this.domain.trim().isEmpty() && !this.username.contains("@")) {
                    result = "smb://" + this.domain + ";" + this.username + ":" + this.password.replace("@", "%40") + "@" + path.replace("smb://", "");
                }

                if (this.domain != null && this.domain.trim().isEmpty() && this.username.contains("@")) {
                    String[] userArgs = this.username.split("@");
                    result = "smb://" + userArgs[1] + ";" + userArgs[0] + ":" + this.password.replace("@", "%40") + "@" + path.replace("smb://", "");
                }

                if (this.password.isEmpty()) {
                    result = "smb://" + this.username + "@" + path.replace("smb://", "");
                }

                // With an empty username the path is returned unchanged even if a password is
                // stored.
                if (!this.username.isEmpty()) {
                    return result;
                }
            }

            return path;
        } else {
            return path;
        }
    }

    public final LinkedList listPath(String path) throws MalformedURLException, SmbCheckedException {
        // Missing contexts are only logged; execution continues into getActiveContext or
        // resolveFile below.
        if (this.baseContext == null) {
            Log.d("Network Browser", "baseContext is null");
        }

        if (this.authenticatedContext == null) {
            Log.d("Network Browser", "authenticatedContext is null");
        }

        // Mode 1 collects the lister's results into an array first and builds FileEntry records
        // afterwards; other modes resolve the path and defer to listFiles.
        if (this.mode == 1) {
            Log.d("NetworkBrowser", "USING SMB1 Mode");
            LinkedList<FileEntry> files = new LinkedList<>();
            Log.d("Network Browser", "Final Path: " + path);
            // Use the authenticated context when one is available
            SmbFile parent = new SmbFile(this.getActiveContext(), path);

            SmbFile[] entries;
            try {
                SmbFileIterator f = SmbFileLister.list(parent, null);

                try {
                    ArrayList<SmbFile> serverFiles = new ArrayList<>();

                    while (f.hasNext()) {
                        SmbFile v = (SmbFile)f.next();
                        if (v != null) {
                            try (SmbFile listed = v) {
                                serverFiles.add(listed);
                            }
                        }
                    }

                    entries = serverFiles.toArray(new SmbFile[serverFiles.size()]);
                } catch (Throwable listError) {
                    try {
                        f.close();
                    } catch (Throwable closeError) {
                        listError.addSuppressed(closeError);
                    }

                    throw listError;
                }

                f.close();
            } catch (SmbCheckedException e) {
                throw SmbException.wrap(e);
            }

            for(SmbFile entry : entries) {
                String name = entry.getName();
                SmbFileLocator locator = entry.locator;
                // Same "$/" rule as listFiles, but only the timestamp lookup is guarded here, so
                // an exception from exists() or getType propagates to the caller.
                if (!name.endsWith("$/")) {
                    FileEntry serverFile = new FileEntry(entry.getName());

                    try {
                        serverFile.modified = entry.lastModified();
                    } catch (Exception e) {
                        serverFile.modified = 0L;
                    }

                    // Size is read from the size field only when exists() returns true, otherwise
                    // 0.
                    serverFile.size = entry.exists() ? entry.size : 0L;
                    serverFile.owner = locator.url.toString();
                    serverFile.type = entry.getType();

                    if (entry.getType() != SmbConstants.TYPE_NAMED_PIPE) {
                        entry.exists();
                    }

                    locator.release();
                    files.add(serverFile);
                } else {
                    Log.d("Network Browser", "- Rejecting File: " + entry.getName());
                }
            }

            Collections.sort(files, new FileEntryComparator((byte) 2));

            return files;
        } else {
            // Returns null when the resolved path does not exist, and listFiles can also return
            // null; the resolved file is closed on both success and failure.
            SmbFile received = ((SmbAuthContext) this.getActiveContext()).resolveFile(path);

            LinkedList result;
            try {
                if (!received.exists()) {
                    result = null;
                } else {
                    result = listFiles(received);
                }
            } catch (Throwable listError) {
                try {
                    received.close();
                } catch (Throwable closeError) {
                    listError.addSuppressed(closeError);
                }

                throw listError;
            }

            received.close();
            return result;
        }
    }

    /**
     * Prefers the authenticated context; without one, a new context is created from baseContext on
     * every call.
     */
    public final SmbContext getActiveContext() {
        return this.authenticatedContext != null ? this.authenticatedContext : this.baseContext.createContext();
    }

    public final void login(String user, String pass, String dom) {
        this.username = user;
        this.password = pass;
        this.domain = dom;
        if (this.username != null) {
            Log.d("Network Browser", "Logging in for " + this.username);
        } else {
            Log.d("Network Browser", "NULL USERNAME!");
        }

        // Retries building the base context in case the constructor's attempt failed.
        if (this.baseContext == null) {
            this.configureProperties();
        }

        // Any earlier authenticated context is dropped first, so login(null, null, null), or a
        // still-null baseContext, leaves none and later calls fall back to baseContext.
        this.authenticatedContext = null;
        if (this.baseContext != null && (this.username != null || this.password != null || this.domain != null)) {
            // NTLM credentials take domain, username and password in that order and wrap
            // baseContext.
            NtlmCredentials credentials = new NtlmCredentials(this.domain, this.username, this.password);
            this.authenticatedContext = new SmbAuthContext(this.baseContext, credentials);
        }

    }

    public final void configureProperties() {
        Properties configuration = new Properties();
        // Settings common to all modes: DFS off, name lookup by broadcast then DNS, and a fixed
        // NetBIOS host name.
        configuration.setProperty("jcifs.smb.client.dfs.disabled", "true");
        configuration.setProperty("jcifs.resolveOrder", "BCAST,DNS");
        configuration.setProperty("jcifs.netbios.hostname", "AndroidNetworkBrowser");

        // Mode 1 pins both minimum and maximum to SMB1 together with its compatibility settings;
        // other modes start at SMB 2.0.2.
        if (this.mode == 1) {
            configuration.setProperty("jcifs.smb.client.disableSpnegoIntegrity", "true");
            configuration.setProperty("jcifs.smb.lmCompatibility", "0");
            configuration.setProperty("jcifs.smb.client.ipcSigningEnforced", "false");
            configuration.setProperty("jcifs.smb.client.minVersion", "SMB1");
            configuration.setProperty("jcifs.smb.client.maxVersion", "SMB1");
        } else {
            configuration.setProperty("jcifs.smb.client.minVersion", "SMB202");
            if (this.mode == 3) {
                configuration.setProperty("jcifs.smb.client.maxVersion", "SMB311");
            } else {
                configuration.setProperty("jcifs.smb.client.maxVersion", "SMB210");
            }
        }

        // A failure is only logged and leaves baseContext as it was, which is null when this runs
        // from the constructor.
        try {
            SmbConfig config = new SmbConfig(configuration);

            this.baseContext = new SmbBaseContext(config);
        } catch (Exception e) {
            Log.d("SmbFunction", "BASE CONTEXT DFAIL!");
            e.printStackTrace();
        }
    }

    public final void uploadFile(Context context, Uri fileUri, String targetFolder) throws IOException {
        String filename = null;

        if ("content".equals(fileUri.getScheme())) {
            Cursor cursor = null;
            try {
                // For content URIs the provider's display name is used when the query returns a
                // row with that column; the cursor is closed in finally either way.
                cursor = context.getContentResolver().query(fileUri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIdx != -1) {
                        filename = cursor.getString(nameIdx);
                    }

                    int sizeIdx = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (sizeIdx != -1) {
                        cursor.getLong(sizeIdx);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Fall back to the last path segment when no display name is available
        if (filename == null) {
            String path = fileUri.getPath();
            if (path != null) {
                int lastSlash = path.lastIndexOf('/');
                // A path like "/document/primary:report.pdf" yields "primary:report.pdf" here, and
                // the colon step below trims it to "report.pdf".
                filename = (lastSlash == -1) ? path : path.substring(lastSlash + 1);
            } else {
                // With neither a display name nor a path, the name is made from the current time
                // in milliseconds.
                filename = "unknown_file_" + System.currentTimeMillis();
            }
        }

        // Keep only the part after the last colon
        if (filename.contains(":")) {
            int lastColon = filename.lastIndexOf(":");

            filename = filename.substring(lastColon + 1);
        }

        String targetPath = targetFolder + filename;
        Log.d("NetworkBrowser", "UPLOAD DEST: " + targetPath);
        SmbFile destFile = new SmbFile(buildCredentialUrl(targetPath));

        // copyStream closes both streams once the copy completes.
        copyStream(new BufferedInputStream(context.getContentResolver().openInputStream(fileUri)),
                new BufferedOutputStream(new SmbFileOutputStream(destFile)));
    }
}
