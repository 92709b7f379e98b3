/*
 * Hands files to other apps. launchFileUriExternal picks a MIME type with getMimeType, builds a
 * content Uri with getContentUriForFile on Android N and later, and starts a viewer only if
 * canOpenFile finds one. Otherwise it shows a toast or, for .nnp files, offers the Noteastic app
 * through nagForNoteastic. getContentUriForFile prefers a document Uri on a granted removable
 * volume, using the same "tree-uri-for-" preference as FileFunction, and falls back to a
 * FileProvider Uri.
 */
package com.bravimex.apps.filebrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class HeliosUtilities {

    public static boolean canOpenFile(Context context, Intent launchIntent) {
        // MATCH_DEFAULT_ONLY limits the check to activities declaring CATEGORY_DEFAULT, which are
        // the ones startActivity resolves for an implicit intent.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return (list.size() > 0);
    }

    public static Uri getContentUriForFile(Context context, File file) {
        Uri result = null;

        // Below Lollipop, a FileProvider Uri is returned without looking for a document tree.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            result = FileProvider.getUriForFile(context, "com.bravimex.apps.filebrowser.fileProvider", file);
            Log.d("Helios File Manager", "Returning: " + result.getPath());
            return result;
        }

        String sdCardRoot = FileFunction.getBaseSDCardPath(context, file.getPath());
        String treeUri = PreferenceManager.getDefaultSharedPreferences(context).getString("tree-uri-for-" + sdCardRoot, "0");

        // "0" means no tree was stored for this volume.
        if (treeUri.contentEquals("0")) {
            result = FileProvider.getUriForFile(context, "com.bravimex.apps.filebrowser.fileProvider", file);
            return result;
        }

        Uri uriToCheck = Uri.parse(treeUri);
        boolean permission = false;

        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();

        Log.d("Helios File Manager", "Checking Permissions Against: " + treeUri);
        // Uses the same path comparison as FileFunction: the stored tree is used only while a
        // persisted grant with that path remains.
        for (UriPermission current : permissions) {
            if (current.getUri().getPath().contentEquals(uriToCheck.getPath())) {
                permission = true;
            }
        }

        if (!permission) {
            Log.d("Helios File Manager", "No Document Permission");
            result = FileProvider.getUriForFile(context, "com.bravimex.apps.filebrowser.fileProvider", file);
            Log.d("Helios File Manager", "Returning: " + result.getPath());
            return result;
        }

        DocumentFile documentTreePath = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));

        // For example, "/storage/ABCD-1234/Music/new.mp3" under the root "/storage/ABCD-1234"
        // leaves "Music/new.mp3"; the volume root itself leaves an empty string and gets a
        // FileProvider Uri.
        String working = file.getPath();
        working = working.replace(sdCardRoot + "/", "").trim();
        working = working.replace(sdCardRoot, "").trim();

        if (working.length() == 0) {
            result = FileProvider.getUriForFile(context, "com.bravimex.apps.filebrowser.fileProvider", file);
            return result;
        }

        Log.d("Helios File Manager", "Working With: " + working);

        String[] split = working.split("/");

        // Keeps the deepest segment found, starting at the tree root, so the leaf can be created
        // there. A missing folder before the leaf leaves nothing to create in.
        DocumentFile previousFile = documentTreePath;

        // For "Music/new.mp3" with Music present and new.mp3 absent, previousFile ends at Music
        // and new.mp3 is created there; for "Missing/new.mp3" the first lookup fails before the
        // leaf, previousFile becomes null, and nothing is created.
        for (int i = 0; i < split.length; i++) {
            documentTreePath = documentTreePath.findFile(split[i]);

            if (documentTreePath != null) {
                previousFile = documentTreePath;
            } else {
                if (i < split.length - 1) previousFile = null;
                break;
            }
        }

        if (documentTreePath == null && previousFile != null) {
            documentTreePath = previousFile.createFile(HeliosUtilities.getMimeType(file), file.getName());
        }

        // Without a document, the FileProvider Uri below is used.
        result = documentTreePath == null ? null : documentTreePath.getUri();
        Log.d("Helios File Manager", "Current DocumentTreePath is: " + result);

        if (result == null) {
            result = FileProvider.getUriForFile(context, "com.bravimex.apps.filebrowser.fileProvider", file);

        }
        Log.d("Helios File Manager", "Returning: " + result.getPath());

        return result;
    }

    public static String getMimeType(File input) {
        String result = null;
        // The extension is the text after the last dot; a name with no dot yields the whole name,
        // because lastIndexOf returns -1 and -1 + 1 is 0.
        String extension = input.getName().substring(input.getName().lastIndexOf(".") + 1);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        result = mime.getMimeTypeFromExtension(extension);

        if (result == null) {
            if (extension.contentEquals("nnp")) {
                result = "application/noteastic-note";
            }

            if (extension.contentEquals("apk")) {
                result = "application/vnd.android.package-archive";
            }
        }

        if (result == null) {
            result = "application/*";
        }

        Log.d("File Browser", "Found type: " + result);

        return result;
    }

    public static String getNoteasticLocation(Activity parent) {
        // Picks the store link by the platform string: each of "2", "3" and "7" selects its own
        // link, and any other value keeps the web address.
        String result = parent.getString(R.string.current_platform).contentEquals("2") ? "market://details?id=com.bravimex.noteastic.new" : "https://store.example/noteastic.html";
        result = parent.getString(R.string.current_platform).contentEquals("3") ? "amzn://apps/android?p=com.bravimex.noteastic.notepad" : result;
        result = parent.getString(R.string.current_platform).contentEquals("7") ? "sam://details?id=com.bravimex.noteastic.notepad" : result;

        return result;
    }

    public static void launchFileUriExternal(Activity parent, File toLaunch) {
        Intent launchIntent = new Intent();
        launchIntent.setAction(Intent.ACTION_VIEW);

        String type = getMimeType(toLaunch);
        Log.d("Helios", "Setting Mime: " + type);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            launchIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = HeliosUtilities.getContentUriForFile(parent, toLaunch);
        } else {
            uri = Uri.fromFile(toLaunch);
        }

        launchIntent.setDataAndType(uri, type);

        // Checked first so that startActivity is never called without a handler, which would throw
        // ActivityNotFoundException.
        if (HeliosUtilities.canOpenFile(parent, launchIntent)) {
            parent.startActivity(launchIntent);
        } else {
            if (toLaunch.getPath().endsWith(".nnp")) {
                nagForNoteastic(parent);
            } else {
                Toast.makeText(parent, "You do not have any apps that can open this type of file: " + getMimeType(toLaunch), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only the positive button acts, opening the Noteastic store link; declining or cancelling
     * just dismisses the dialog.
     */
    public static void nagForNoteastic(final Activity parent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder.setTitle("Noteastic Notepad");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getNoteasticLocation(parent)));
                parent.startActivity(intent);
            }
        });

        builder.setNegativeButton("Not now.", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        builder.setMessage("Viewing and editing .nnp Note Files requires the Noteastic notepad app.  It is a free app that ties in well with Helios File Manager.  Do you wish to download it?");

        AlertDialog alert = builder.create();
        alert.show();
    }
}
