/*
 * Performs file operations on both plain paths and removable volumes the user has granted through
 * the Storage Access Framework. getDocumentFileForRegularFile maps a File to a DocumentFile when
 * its volume root, found by getBaseSDCardPath, has a stored tree Uri with a persisted permission.
 * Delete and copy use that DocumentFile when one is found and fall back to java.io otherwise.
 * Grants are read from the default shared preferences under "tree-uri-for-" plus the volume root.
 */
package com.bravimex.apps.filebrowser;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class FileFunction {

    /**
     * Lists the names in a directory, appends "/" to subdirectories, and sorts them with the
     * default locale's Collator rather than by raw character codes.
     */
    public LinkedList<String> getList(String path) throws Exception {
        LinkedList<String> fileList = new LinkedList<String>();

        File file = new File(path);
        File[] directoryList = file.listFiles();

        for (File f : directoryList) {
            String name = f.getName();
            if (f.isDirectory()) {
                name = name + "/";
            }
            fileList.add(name);
        }

        Collections.sort(fileList, new Comparator<String>() {
            @Override
            public int compare(String leftSide, String rightSide) {
                return Collator.getInstance().compare(leftSide, rightSide);
            }
        });

        return fileList;
    }

    public static void writeFile(File outputFile, byte[] outputData) throws Exception {
        FileOutputStream fos = new FileOutputStream(outputFile);
        fos.write(outputData);
        fos.flush();
        fos.close();
    }

    /**
     * Writes through the content resolver using the document's Uri instead of a filesystem path.
     */
    public static void writeDocumentFile(Context context, DocumentFile file, byte[] outputData) throws Exception {
        OutputStream out = context.getContentResolver().openOutputStream(file.getUri());
        out.write(outputData);
        out.flush();
        out.close();
    }

    /**
     * Deletes depth-first because a directory has to be emptied before it can be removed; each
     * entry goes through its DocumentFile when one resolves, and through File.delete otherwise.
     */
    public static void recursiveDelete(Context context, File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null && fileOrDirectory.listFiles().length > 0) {
            for (File child : fileOrDirectory.listFiles()) {
                recursiveDelete(context, child);
            }
        }

        DocumentFile documentFileForDelete = FileFunction.getDocumentFileForRegularFile(context, fileOrDirectory);

        if (documentFileForDelete != null) {
            documentFileForDelete.delete();
        } else {
            fileOrDirectory.delete();
        }

    }

    /**
     * Strips the app-specific suffix to reach the volume root, e.g.
     * "/storage/ABCD-1234/Android/data/com.bravimex.apps.filebrowser/files" becomes
     * "/storage/ABCD-1234". replaceAll reads its first argument as a regex.
     */
    public static String getRootOfExternalStorage(Context context, File externalStoragePath) {
        String result = null;

        if (externalStoragePath == null) {
            return result;
        }

        result = externalStoragePath.getAbsolutePath();
        result = result.replaceAll("/Android/data/" + context.getPackageName() + "/files", "");

        return result;
    }

    /**
     * Returns the root of the storage volume that contains path, or null when no volume contains
     * it; if several roots are prefixes of path, the last one in getExternalFilesDirs order wins.
     */
    public static String getBaseSDCardPath(Context context, String path) {
        File externalStorage[] = ContextCompat.getExternalFilesDirs(context, null);
        String baseSDCardPath = null;
        for (File f : externalStorage) {
            String sdCardRoot = getRootOfExternalStorage(context, f);
            // An unavailable volume has no root and matches nothing.
            if (sdCardRoot != null && path.startsWith(sdCardRoot)) {
                baseSDCardPath = sdCardRoot;
            }
        }

        return baseSDCardPath;
    }

    /**
     * Strips the extension to get the stem, then tries stem.ext, stem-1.ext, stem-2.ext and so on
     * in parentFolder until a name is free; for example, "song.mp3" with song.mp3 and song-1.mp3
     * present returns "song-2.mp3".
     */
    public static String makeNumberedFileNameForCollision(String inputNameWithExtension, String extension, File parentFolder) {
        String result = null;
        String working = inputNameWithExtension.replace("." + extension, "");
        int counter = 0;
        boolean test = true;

        result = working + "." + extension;

        while (test) {
            File resultFile = new File(parentFolder.getPath() + File.separator + result);
            if (resultFile.exists()) {
                counter++;
                result = working + "-" + Integer.toString(counter) + "." + extension;
            } else {
                test = false;
            }
        }

        return result;
    }

    public static DocumentFile getDocumentFileForRegularFile(Context context, File input) {
        DocumentFile result = null;

        if (input == null) {
            return result;
        }

        // The tree lookup below uses APIs that are unavailable before level 19.
        if (Build.VERSION.SDK_INT < 19) {
            return result;
        }

        String sdCardRoot = getBaseSDCardPath(context, input.getPath());

        if (sdCardRoot == null) {
            return result;
        }

        // "0" is the default and means no tree was stored for this volume.
        String treeUri = PreferenceManager.getDefaultSharedPreferences(context).getString("tree-uri-for-" + sdCardRoot, "0");

        if (treeUri.contentEquals("0")) {
            return result;
        }

        Uri uriToCheck = Uri.parse(treeUri);
        boolean permission = false;

        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();

        // Access is assumed only while a persisted permission whose Uri path equals the stored
        // tree's path is still held.
        for (UriPermission current : permissions) {
            if (current.getUri().getPath().contentEquals(uriToCheck.getPath())) {
                permission = true;
            }
        }

        if (!permission) {
            return result;
        }

        result = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));

        // Reduces the path to its part under the volume root; for example,
        // "/storage/ABCD-1234/Music/a.mp3" becomes "Music/a.mp3", and the root itself becomes
        // empty, which returns the tree root.
        String working = input.getPath();
        working = working.replace(sdCardRoot + "/", "").trim();
        working = working.replace(sdCardRoot, "").trim();

        if (working.length() == 0) {
            return result;
        }

        String[] split = working.split("/");

        // Walks one path segment per findFile call; a missing segment makes result null and ends
        // the walk, so any path not yet present in the tree gives null.
        for (int i = 0; i < split.length && result != null; i++) {
            result = result.findFile(split[i]);
        }

        return result;
    }

    /**
     * Copies the node itself first so that a target directory exists before its children are
     * copied into it; a failure there is only logged, and the children are still attempted. Each
     * child's target is output plus the child's name.
     */
    public static void copyRecursive(Context context, File input, File output) throws Exception {
        try {
            copyFile(context, input, output);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (input.isDirectory()) {
            Log.d("Helios File Manager", "Source is Directory!");
            if (input.listFiles() != null && input.listFiles().length > 0) {
                for (File child : input.listFiles()) {
                    File newOutput = new File(output.getPath() + File.separator + child.getName());
                    copyRecursive(context, child, newOutput);
                }
            }
        }

        Log.d("Helios File Manager", "Recursive Copy Complete");
    }

    public static void copyFile(Context context, File input, File output) throws Exception {
        Log.d("Helios File Manager", "Copying " + input.getPath());
        DocumentFile documentSourceFile = FileFunction.getDocumentFileForRegularFile(context, input);
        // The target is resolved from output's parent, since output itself may not exist yet.
        DocumentFile documentTargetFile = FileFunction.getDocumentFileForRegularFile(context, output.getParentFile());

        boolean needToWriteSdSource = false;
        boolean needToWriteSdTarget = false;

        if (documentSourceFile != null) {
            needToWriteSdSource = true;
        }

        if (documentTargetFile != null) {
            // The new document is named after input, not output, and it replaces
            // documentTargetFile so that later steps write into it.
            if (input.isDirectory()) {
                documentTargetFile = documentTargetFile.createDirectory(input.getName());
            } else {
                documentTargetFile = documentTargetFile.createFile(HeliosUtilities.getMimeType(input), input.getName());
            }

            needToWriteSdTarget = true;
        }

        // When a document directory was just created, mkdir is skipped; otherwise output is
        // created as a plain directory.
        if (input.isDirectory()) {
            if (documentTargetFile == null) {
                output.mkdir();
            }
        } else {
            FileInputStream fis = null;
            FileOutputStream fos = null;

            if (needToWriteSdSource) {
                // A source on a granted volume is read through a descriptor opened from its
                // document Uri in read mode.
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(documentSourceFile.getUri(), "r");
                FileDescriptor fileDescriptor = pfd.getFileDescriptor();
                fis = new FileInputStream(fileDescriptor);
            } else {
                fis = new FileInputStream(input);
            }

            if (needToWriteSdTarget) {

                ParcelFileDescriptor pfdTarget = context.getContentResolver().openFileDescriptor(documentTargetFile.getUri(), "rw");
                FileDescriptor fileDescriptorTarget = pfdTarget.getFileDescriptor();
                fos = new FileOutputStream(fileDescriptorTarget);
            } else {
                if (!output.exists()) {
                    output.createNewFile();
                }
                fos = new FileOutputStream(output);
            }

            FileChannel src = fis.getChannel();
            FileChannel dst = fos.getChannel();
            // Copies the whole source, src.size() bytes, into the target starting at position 0.
            dst.transferFrom(src, 0, src.size());

            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }
}
