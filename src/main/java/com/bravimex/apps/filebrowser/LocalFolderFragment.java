/*
 * Shows the entries of one folder, or the storage-volume roots, in a ListView or GridView picked
 * from a saved preference, after dropping hidden files and files outside an optional extension
 * filter, then sorting. onStart runs linkLayouts, setupDirectory and refreshDirectoryListing in
 * that order: the listing needs the view fields and currentDirectory that the first two set.
 * Context-menu and options-menu actions work either on highlightedFile or, in multi-select mode,
 * on the selected entries of directoryListing, and then they rebuild the listing. Writes go
 * through a DocumentFile for the folder when a granted document tree covers it, and through
 * java.io.File otherwise. Write access to a removable volume is granted through the system tree
 * picker and checked by creating a test directory.
 */
package com.bravimex.apps.filebrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.library.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONObject;

/**
 * Browses one local folder, or the list of storage volumes when no path is known. It reports
 * clicks, copy/move requests and drops through the listener interfaces below. Its home-screen
 * shortcuts open MainActivity.
 */
public class LocalFolderFragment extends Fragment {

    /**
     * Entry the context menu was last opened on, set in onCreateContextMenu and read by every
     * single-item action; it stays null until a context menu has opened.
     */
    private LocalFile highlightedFile;
    private ListView lvMain;
    private GridView gvMain;
    /**
     * Null selects the volume-roots view, where no context menu is registered and no scroll
     * position is saved.
     */
    private File currentDirectory;
    /**
     * Document-tree view of currentDirectory, recomputed by checkForDocumentTreePermission on
     * every refresh; null when no granted tree covers the folder.
     */
    private DocumentFile currentDocumentBS;
    private boolean showHidden;
    /**
     * Built from the "extension_filter" argument by splitting on commas; null means every file
     * passes.
     */
    private String[] typeFilter;
    /**
     * Rebuilt on every refresh; adapter positions index into it, and the multi-select flags live
     * on its elements.
     */
    private ArrayList<LocalFile> directoryListing;

    /**
     * True when no path is known, when canWrite fails, or when the probe directory in
     * setupDirectory can't be created.
     */
    private boolean readOnlyLocation = false;
    private boolean hasDocumentTreePermission = false;
    /**
     * Fixed in onCreate, so a change to the grid preference takes effect only for a new fragment
     * instance.
     */
    private int layoutToUse;
    private boolean gridMode = false;
    /**
     * When true, neither list is registered for a context menu.
     */
    private boolean disableContext = false;
    /**
     * Cleared by every refreshDirectoryListing, so any action that refreshes also ends
     * multi-select.
     */
    private boolean multiSelectMode = false;
    /**
     * Set only when the location is read-only; onActivityResult uses it to check the picked tree
     * and as the suffix of the preference key that stores the tree URI.
     */
    private String baseSDCardPath = null;
    private onFileSelectedListener fileSelected = null;
    private onFileCopiedListener fileCopied = null;
    private onFileDroppedListener fileDropped = null;

    private AnalyticsHelper analyticsHelper;

    /**
     * Request codes that route the two activity results in onActivityResult.
     */
    static final int REQUEST_FILEBROWSER_IMPORT_FILE = 412;
    static final int REQUEST_SD_STORAGE_PERMISSION = 42;

    /**
     * The flag is cleared first so an earlier grant can't survive; it ends up true exactly when
     * FileFunction finds a DocumentFile for the current folder.
     */
    private void checkForDocumentTreePermission(){
        hasDocumentTreePermission = false;
        currentDocumentBS = FileFunction.getDocumentFileForRegularFile(getActivity(), currentDirectory);

        if (currentDocumentBS != null) hasDocumentTreePermission = true;
    }

    /**
     * The files handed on are chosen in setupFileListing from the multi-select state or
     * highlightedFile; "C" marks a copy.
     */
    private void copyFile(File f){
        setupFileListing("C");
    }

    /**
     * Asks for a folder name, then creates the folder through the document tree when one is
     * granted, else with File.mkdir, and refreshes.
     */
    private void createFolder(){
        // Ask for a name
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("New Folder");

        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint(getString(R.string.action_new_folder));
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Both the flag and the DocumentFile are checked, so a folder without a grant
                // falls back to the plain File path.
                if (hasDocumentTreePermission && currentDocumentBS != null) {
                    DocumentFile df = currentDocumentBS.createDirectory(input.getText().toString().trim());
                    if (df != null) {
                        Log.d("Helios File Manager", "Created: " + df.getUri().getPath());
                        Log.d("Helios File Manager", "Created as string: " + df.getUri().toString());
                    }
                } else {
                    // The typed name is trimmed, so leading or trailing spaces never become part
                    // of the folder name.
                    new File(currentDirectory.getPath() + File.separator + input.getText().toString().trim()).mkdir();
                }

                dialog.dismiss();
                // The refresh makes the new folder show up and also leaves multi-select.
                refreshDirectoryListing();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * Returns null to mean "leave this entry out". Hidden entries drop out when showHidden is
     * false, and directories always skip the extension test. A file stays only if its extension
     * equals at least one filter entry with its dots removed: the filter ".txt,md" keeps "a.txt"
     * and "b.md" but drops "c.pdf". contentEquals compares case-sensitively.
     */
    private LocalFile createLocalFileAndProperties(File f, boolean show){
        LocalFile temp = new LocalFile();
        LocalFile returnFile = new LocalFile();
        temp.setFile(f);

        if (!showHidden && temp.getIsHidden()) show = false;

        if (!f.isDirectory() && show){
            if (typeFilter != null) {

                // Counts the filter entries that match; one match is enough to keep the file.
                int count = 0;
                for (String type : typeFilter) {
                    if (temp.getFileExtension().contentEquals(type.replace(".", ""))) count++;
                }

                if (count <= 0){
                    show = false;
                }
            } else {
                Log.d("Helios", "No type filter!");
            }
        }

        // When show is true this returns the LocalFile built from f; otherwise it returns null.
        if (show){
            Log.d("Helios", "Adding: " + temp.getSortName());
            returnFile = temp;
        } else {
            returnFile = null;
        }

        return returnFile;
    }

    /**
     * In multi-select, every selected entry of the current listing is deleted recursively;
     * otherwise only highlightedFile is deleted. The refresh then drops the removed entries.
     */
    private void deleteFile() {
        if (multiSelectMode) {
            for (LocalFile lf : directoryListing) {
                if (lf.getSelected()) {
                    FileFunction.recursiveDelete(getActivity(), lf.getFile());
                }
            }
        } else {
            FileFunction.recursiveDelete(getActivity(), highlightedFile.getFile());
        }

        refreshDirectoryListing();
    }

    /**
     * Opens PickerDialog in "file" mode; onActivityResult turns the picked file into a shortcut
     * file in this folder.
     */
    private void findShortcut(){
        Intent intent = new Intent(getActivity(), PickerDialog.class);
        Bundle moreInfo = new Bundle();
        moreInfo.putString("picker_method", "file");
        intent.putExtras(moreInfo);
        startActivityForResult(intent, REQUEST_FILEBROWSER_IMPORT_FILE);
    }

    @SuppressLint("NewApi")
    private void linkLayouts(){
        if (gridMode){
            gvMain = (GridView) getActivity().findViewById(R.id.folder_list_main_list);
        } else {
            lvMain = (ListView) getActivity().findViewById(R.id.folder_list_main_list);
        }

        Button btnGrant = (Button) getActivity().findViewById(R.id.btnGrantWrite);

        // The grant button opens ACTION_OPEN_DOCUMENT_TREE, which exists from API 21, so older
        // systems hide the button.
        if (Build.VERSION.SDK_INT >= 21) {
            btnGrant.setOnClickListener(pingForStoragePermissionAccess);
        } else {
            btnGrant.setVisibility(View.GONE);
        }

        LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.folder_list_base);
        // Drops onto the whole folder area are handed to the drop listener; the area is tinted
        // while a drag hovers over it.
        ll.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Replacing "#" with "#99" turns a #RRGGBB theme color into #99RRGGBB, the same
                // color with an alpha byte, for a translucent highlight.
                String tempColor = getString(R.string.app_theme);

                if (event.getAction() == DragEvent.ACTION_DROP) {

                    // Each clip item is checked for text, a URI and an intent separately; text and
                    // intents are only shown as toasts.
                    ClipData cd = event.getClipData();
                    ClipData.Item clipItem;

                    if (cd != null) {
                        int length = cd.getItemCount();

                        for (int i = 0; i < length; i++) {
                            clipItem = cd.getItemAt(i);
                            if (clipItem.getText() != null) {
                                Toast.makeText(getActivity(), "Item " + i + " text: " + clipItem.getText(), Toast.LENGTH_LONG).show();
                            }

                            if (clipItem.getUri() != null) {
                                // The URI's path becomes a File for the listener. An exception
                                // here is caught per item and reported as a toast, so the loop
                                // goes on with the next item.
                                try {
                                    File f = new File(clipItem.getUri().getPath());
                                    if (f.exists()) {

                                    }
                                    fileDropped.onFileDropped(f);

                                } catch (Exception ex) {
                                    Toast.makeText(getActivity(), "Item " + i + " uri: " + clipItem.getUri().getPath() + " cannot be copied!", Toast.LENGTH_LONG).show();
                                }

                            }
                            if (clipItem.getIntent() != null) {
                                Toast.makeText(getActivity(), "Item " + i + " intent: " + clipItem.getIntent().getAction(), Toast.LENGTH_LONG).show();
                            }
                        }

                        // A drop carrying ClipData reports true; a drop without ClipData falls
                        // through and ends as false.
                        return true;
                    }
                }

                // accept the drag so that further drag events reach this view
                if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                    return true;
                }

                if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                    // Tints the area while the drag is over it; the exit and end events below
                    // reset it.
                    v.setBackgroundColor(Color.parseColor(tempColor.replace("#","#99")));
                }

                if (event.getAction() == DragEvent.ACTION_DRAG_ENDED || event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }

                // Events not handled above report false.
                return false;
            }
        });

    }

    /**
     * Same hand-off as copyFile, with "M" marking a move.
     */
    private void moveFile(File f){
        setupFileListing("M");
    }

    private void newNote(){
        // The note template carries the current theme color and a 350 by 350 size in its meta
        // block, with empty text content.
        String fileContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                            "<note>\n" +
                            "    <meta>\n" +
                            "        <color>" + getString(R.string.app_theme) + "</color>\n" +
                            "        <height>350</height>\n" +
                            "        <width>350</width>\n" +
                            "    </meta>\n" +
                            "    <content>\n" +
                            "        <text></text>\n" +
                            "    </content>\n" +
                            "</note>";

        // Saves under a collision-free name built from "New Note" and the extension nnp, then
        // refreshes so the note appears.
        saveStringContentToFile("New Note", "nnp", fileContent, "application/noteastic-note");
        refreshDirectoryListing();
    }

    private void newTextFile(){
        // Creates an empty file with extension txt under a collision-free name built from "New
        // Text File".
        saveStringContentToFile("New Text File", "txt", "", "text/plain");
        refreshDirectoryListing();
    }

    /**
     * The shortcut label is the name cut at its last dot: "report.final.pdf" becomes
     * "report.final", and a name without a dot is used whole. For a shortcut entry, launch_path
     * carries the shortcut's target rather than the shortcut file itself. The install request goes
     * out as a launcher broadcast, then the home screen is brought forward.
     */
    private void pinToHomescreen(LocalFile lf){

        String displayName = null;

        if (lf.getFile().getName().contains(".")) {
            displayName = lf.getFile().getName().substring(0, lf.getFile().getName().lastIndexOf("."));
        } else {
            displayName = lf.getFile().getName();
        }

        Intent shortcutIntent = new Intent(getActivity(),
                MainActivity.class);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, displayName);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getActivity(),
                        lf.getDefaultFileLogo()));
        if (lf.getIsShortcut()) {
            shortcutIntent.putExtra("launch_path", lf.getShortcutFile().getPath());
        } else {
            shortcutIntent.putExtra("launch_path", lf.getFile().getPath());
        }
        addIntent
                .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getActivity().getApplicationContext().sendBroadcast(addIntent);

        // FLAG_ACTIVITY_NEW_TASK starts the home activity as its own task after the install
        // broadcast.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * The input starts with highlightedFile's name even in batch mode. Batch mode renames every
     * selected entry in listing order with a counter. Single mode renames through
     * contextDocumentFile when both document handles exist, else with File.renameTo in the same
     * parent.
     */
    private void renameFile() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        if (multiSelectMode) {
            alert.setTitle("Batch Rename");
        } else {
            alert.setTitle("Rename File");
        }

        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        if (multiSelectMode) {
            input.setHint("base file name");
        } else {
            input.setHint("new file name");
        }
        input.setText(highlightedFile.getFile().getName());
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                if (multiSelectMode) {
                    // The counter goes up only for selected entries, so suffixes run 0, 1, 2 over
                    // the selection in sorted listing order.
                    int count = 0;

                    for (LocalFile lf : directoryListing) {
                        if (lf.getSelected()) {

                            String fname;

                            if (lf.getFile().isDirectory()) {
                                // Directories get the plain counter suffix: base "pics" gives
                                // "pics(0)", then "pics(1)".
                                fname = input.getText().toString().trim() + "(" + count + ")";
                            } else {
                                if (lf.getFileExtension() != null) {
                                    String base = input.getText().toString().trim();
                                    // The file's own extension is found in the typed name and the
                                    // counter is put before it. With base "photo.jpg" and a jpg
                                    // file, this gives "photo(0).jpg", then "photo(1).jpg" and so
                                    // on.
                                    // A base without that extension gets the counter and the
                                    // extension at its end: "photo" gives "photo(0).jpg".
                                    fname = base.contains("." + lf.getFileExtension())
                                            ? base.replace("." + lf.getFileExtension(), "(" + count + ")."+lf.getFileExtension())
                                            : base + "(" + count + ")." + lf.getFileExtension();
                                } else {
                                    // Files without an extension get the base plus the counter,
                                    // like directories.
                                    fname = input.getText().toString().trim() + "(" + count + ")";
                                }
                            }

                            // Only the name changes; the parent directory stays the same.
                            lf.getFile().renameTo(new File(lf.getFile().getParentFile(), fname));
                            count++;
                        }
                    }
                } else {
                    // contextDocumentFile is found by name in onCreateContextMenu, and only when
                    // the folder had a granted tree.
                    if (currentDocumentBS != null && contextDocumentFile != null) {

                        contextDocumentFile.renameTo(input.getText().toString().trim());
                    } else {
                        highlightedFile.getFile().renameTo(new File(highlightedFile.getFile().getParentFile(), input.getText().toString().trim()));
                    }
                }

                // Refreshing rebuilds the listing with the new names and clears multi-select.
                refreshDirectoryListing();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * The name is made unique against the files in currentDirectory. With a granted tree, the file
     * is created through the DocumentFile with the given MIME type; otherwise through File.
     * Failures are printed and swallowed, so callers refresh either way. getBytes() uses the
     * platform default charset.
     */
    private void saveStringContentToFile(String baseFileName, String extension, String stringContent, String mimeType){

        String newFileName = FileFunction.makeNumberedFileNameForCollision(baseFileName, extension, currentDirectory);

        if (hasDocumentTreePermission && currentDocumentBS != null) {

            try {

                DocumentFile df = currentDocumentBS.createFile(mimeType, newFileName);
                FileFunction.writeDocumentFile(getActivity(), df, stringContent.getBytes());

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {

            File f = new File(currentDirectory.getPath() + File.separator + newFileName);

            try {
                // An existing file is reused and then written through FileFunction.writeFile.
                if (!f.exists()) f.createNewFile();
                FileFunction.writeFile(f, stringContent.getBytes());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private void selectAll() {
        multiSelectMode = true;

        for (LocalFile lf : directoryListing){
            lf.setSelected(true);
        }

        LocalFileAdapter lfa;

        if (gridMode) {
            lfa = (LocalFileAdapter) gvMain.getAdapter();
        } else {
            lfa = (LocalFileAdapter) lvMain.getAdapter();
        }
        lfa.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
    }

    private void sendFiles(){
        Intent sendIntent;
        if (multiSelectMode) {
            sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.setType("application/*");

            ArrayList<Uri> fileURIs = new ArrayList<>();

            for (LocalFile lf : directoryListing) {
                if (lf.getSelected()) {
                    // Only items selected in the current listing are sent, as content URIs.
                    fileURIs.add(HeliosUtilities.getContentUriForFile(getActivity(), lf.getFile()));
                }
            }

            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileURIs);

        } else {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, HeliosUtilities.getContentUriForFile(getActivity(), highlightedFile.getFile()));
        }
        // Lets the receiving app read the content URIs placed in EXTRA_STREAM.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Send File"));
        // After the chooser starts, multi-select is left and every selection is cleared.
        if (multiSelectMode) toggleMultiSelect();
    }

    @SuppressLint("NewApi")
    private void setupDirectory(){
        Log.d("Helios", "LocalFolderFragment setupDirectory");
        String path = null;
        int sdCardCount = 0;
        File[] externalDirs;

        externalDirs = ContextCompat.getExternalFilesDirs(getActivity(), null);
        // A single external files directory means only primary storage, so that root becomes the
        // default path. With a second volume, for example an SD card giving length 2, path stays
        // null and the volume roots are listed unless the arguments supply "path".
        sdCardCount = externalDirs.length;

        if (sdCardCount == 1) path = Environment.getExternalStorageDirectory().getPath();

        Bundle dirPassed = getArguments();
        if (dirPassed != null) {
            if (dirPassed.containsKey("path")){
                path = dirPassed.getString("path");
            }
            if (dirPassed.containsKey("extension_filter")){
                String extensionList = dirPassed.getString("extension_filter");
                // Split on commas only, so "txt,md" gives two entries; each is compared with its
                // dots removed.
                typeFilter = extensionList.split(",");
                Log.d("Helios", "Applying type filter:" + dirPassed.getString("extension_filter") + " with " + typeFilter.length + " extensions.");
            }
            // Arguments override the defaults above; a missing key leaves the field as it was.
            if (dirPassed.containsKey("disable_context")) disableContext = dirPassed.getBoolean("disable_context");
        } else {
            Log.d("Helios", "Null bundle!");
        }

        if (path == null){
            currentDirectory = null;
            readOnlyLocation = true;
        } else {
            currentDirectory = new File(path);

            if (!currentDirectory.canWrite()) readOnlyLocation = true;
        }

        if (!readOnlyLocation){
            //let's check to see that the directory is really writeable.
            File testDir = new File(currentDirectory.getPath() + File.separator + ".hfmpermtest");
            // The probe directory decides writability: if it can't be created the folder counts as
            // read-only, and when it is created it is removed at once.
            testDir.mkdir();

            if (testDir.exists()){
                testDir.delete();
            } else {
                readOnlyLocation = true;
            }
        }

        LinearLayout llReadOnly = (LinearLayout) getActivity().findViewById(R.id.llReadOnlySection);


        // On a read-only folder, the banner offering the tree grant shows only on a removable
        // volume without a grant. Folders that aren't on such a volume hide it, since a tree grant
        // is offered only for removable volumes.
        if (readOnlyLocation && path != null){

            baseSDCardPath = FileFunction.getBaseSDCardPath(getActivity(), path);
            if (baseSDCardPath != null) {
                // Also sets currentDocumentBS, so later writes here can go through the granted
                // tree.
                checkForDocumentTreePermission();
                if (hasDocumentTreePermission) {
                    llReadOnly.setVisibility(View.GONE);
                } else {
                    llReadOnly.setVisibility(View.VISIBLE);
                }
            } else {
                llReadOnly.setVisibility(View.GONE);
            }

            Log.d("Helios File Manager", "Base SD Card Path: " + baseSDCardPath);
        } else {
            llReadOnly.setVisibility(View.GONE);
        }

        Log.d("Helios", "got here 7");
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar ab = activity.getSupportActionBar();

        // A null path clears the subtitle in the volume-roots view.
        ab.setSubtitle(path);
        Log.d("Helios", "got here 8");
        // Only the picker and save-as dialogs host this fragment, and neither has tabs.
        Log.d("Helios", "got here 9");
    }

    /**
     * Collects the selected entries in multi-select, or highlightedFile otherwise. An empty
     * selection sends nothing. Without a copy listener, the options menu is only rebuilt;
     * otherwise the files and the operation letter go to the listener.
     */
    private void setupFileListing(String operation){
        ArrayList<File> selectedFiles = new ArrayList<File>();

        if (multiSelectMode) {
            for (LocalFile lf : directoryListing) {
                if (lf.getSelected()) {
                    selectedFiles.add(lf.getFile());
                }
            }
        } else {
            selectedFiles.add(highlightedFile.getFile());
        }

        if (selectedFiles == null || selectedFiles.size() == 0){

        } else {
            // A null operation is treated as a copy.
            if (operation == null) operation = "C";

            if (fileCopied == null) {
                getActivity().invalidateOptionsMenu();
            } else {
                // send it to the main activity
                fileCopied.onFileCopied(selectedFiles, operation);
            }
        }
    }

    /**
     * Shown when the picked tree doesn't match baseSDCardPath, so no grant was stored.
     */
    private void showWrongLocationSelected() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Permission Error");
        alert.setMessage("The location you selected does not match the root of this volume.  Helios cannot write to this directory unless the correct location is selected.  Please try again.  If you need help, contact help@files.example");

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    @SuppressLint("NewApi")
    private void toggleMultiSelect(){
        if (multiSelectMode) {
            multiSelectMode = false;

            for (LocalFile lf : directoryListing){
                lf.setSelected(false);
            }

            LocalFileAdapter lfa;

            if (gridMode) {
                lfa = (LocalFileAdapter) gvMain.getAdapter();
            } else {
                lfa = (LocalFileAdapter) lvMain.getAdapter();
            }
            lfa.notifyDataSetChanged();

        } else {
            multiSelectMode = true;
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Before anything else, it stores the first visible position under "scroll_location_" plus the
     * folder path. The next refresh of that folder scrolls back there. In multi-select a tap
     * toggles the entry's flag and its tint. Otherwise the file, or a shortcut's target, goes to
     * the selection listener.
     */
    private AdapterView.OnItemClickListener fileSelectedFromList = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (currentDirectory != null) {
                SharedPreferences mySettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor et = mySettings.edit();

                if (gridMode){
                    et.putInt("scroll_location_" + currentDirectory.getPath(), gvMain.getFirstVisiblePosition());
                } else {
                    et.putInt("scroll_location_" + currentDirectory.getPath(), lvMain.getFirstVisiblePosition());
                }

                et.apply();
            }

            // position indexes directoryListing, the same list the adapter was built from in
            // refreshDirectoryListing.
            LocalFile lf = directoryListing.get(position);

            Log.d("Helios File Manager", "Clicked On: " + lf.getFile().getPath());

            String tempColor = getString(R.string.app_theme);

            if (multiSelectMode) {
                if (lf.getSelected()) {
                    lf.setSelected(false);
                    view.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    lf.setSelected(true);
                    view.setBackgroundColor(Color.parseColor(tempColor.replace("#","#99")));
                }
            } else {
                if (fileSelected != null) {
                    if (lf.getIsShortcut()) {
                        fileSelected.onFileSelected(lf.getShortcutFile());
                    } else {
                        fileSelected.onFileSelected(lf.getFile());
                    }
                }
            }
        }
    };

    /**
     * Document handle of the long-pressed entry, reset on each context menu and used by
     * single-item rename.
     */
    private DocumentFile contextDocumentFile = null;

    /**
     * Writes a shortcut file holding JSON with type "file" and the quoted path, for example
     * {"type":"file","path":"/a/b.txt"}, since JSONObject.quote escapes quotes and backslashes. It
     * then refreshes so the shortcut appears.
     */
    public void createShortcut(String path){
        String scFileName = FileFunction.makeNumberedFileNameForCollision("shortcut", "hsc", currentDirectory);

        String scFileContent = "{" +
                "    \"type\":\"file\"," +
                "    \"path\":" + JSONObject.quote(path) +
                "}";

        saveStringContentToFile(scFileName, "hsc", scFileContent, "application/helios-shortcut");
        refreshDirectoryListing();
    }

    /**
     * Explains the grant, then opens the system tree picker; the answer comes back to
     * onActivityResult under REQUEST_SD_STORAGE_PERMISSION.
     */
    private View.OnClickListener pingForStoragePermissionAccess = new View.OnClickListener() {
        public void onClick(View v) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Permission Required");
            alert.setMessage("In order to access mounted storage devices, the Android permission system requires users to grant write permissions manually to each volume.  On the next screen, you must select the root of this storage volume.  If it does not show up right away, you may have to select 'Show SD Cards' from the menu.");

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, REQUEST_SD_STORAGE_PERMISSION);
                }
            });

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });

            alert.show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == REQUEST_FILEBROWSER_IMPORT_FILE) {
            // Only the picker's own result action is accepted. The file the picker puts in
            // EXTRA_STREAM becomes the shortcut target.
            if (resultCode == Activity.RESULT_OK && resultData.getAction().contentEquals("com.bravimex.apps.filebrowser.PICK_FILE_RESULT")) {
                // Only the URI's path is kept, so the shortcut stores a filesystem-style path.
                Uri uri = resultData.getParcelableExtra(Intent.EXTRA_STREAM);

                createShortcut(uri.getPath());
            }
        }

        if (requestCode == REQUEST_SD_STORAGE_PERMISSION) {
            if (resultCode == Activity.RESULT_OK){
                Uri treeUri = resultData.getData();

                DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity(), treeUri);
                Log.d("Helios File Manager", "Premission Granted for " + treeUri.getPath());
                Log.d("Helios File Manager", "As string: " + treeUri.toString());

                // The probe directory is created through the picked tree and then looked for
                // through a plain File under baseSDCardPath. It can only be seen there when the
                // picked tree is the root of this volume.
                DocumentFile dirTest = pickedDir.createDirectory(".dirTreePermTest");

                File test = new File(baseSDCardPath + File.separator + ".dirTreePermTest");

                if (test.exists()) {
                    Log.d("Helios File Manager", "Correct location chosen!");

                    String uriString = treeUri.toString();
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor et = sp.edit();
                    // Keyed by volume root, so each removable volume keeps its own tree URI.
                    et.putString("tree-uri-for-" + baseSDCardPath, uriString);
                    et.apply();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        // Taking persistable read and write permission keeps the grant valid after
                        // the app restarts.
                        getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    }

                    Toast.makeText(getActivity(), "Permission Granted", Toast.LENGTH_LONG).show();

                    LinearLayout llReadOnly = (LinearLayout) getActivity().findViewById(R.id.llReadOnlySection);
                    // The grant is in place, so the read-only banner is hidden at once.
                    llReadOnly.setVisibility(View.GONE);
                } else {
                    Log.d("Helios File Manager", "Incorrect location chosen :-(");
                    showWrongLocationSelected();
                }

                // The probe is removed whether or not the location was right, as long as it was
                // created.
                if (dirTest != null) dirTest.delete();
            }
        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        analyticsHelper.trackEvent("Context Menu Option", "Selected", item.getTitle().toString(), false);

        switch (item.getItemId()) {

            case R.id.context_copy:
                copyFile(highlightedFile.getFile());
                break;

            case R.id.context_move:
                moveFile(highlightedFile.getFile());
                break;

            case R.id.context_delete_yes:
                deleteFile();
                break;

            case R.id.context_rename:
                renameFile();
                break;

            case R.id.context_send:
                sendFiles();
                break;

            case R.id.context_homescreen:
                pinToHomescreen(highlightedFile);
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsHelper = ((FileBrowserApplication) getActivity().getApplication()).getAnalyticsHelper();

        SharedPreferences sharedPref = getActivity().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        gridMode = sharedPref.getBoolean("grid_view_mode", false);

        if (gridMode) {
            layoutToUse = R.layout.folder_grid_layout;
        } else {
            layoutToUse = R.layout.folder_list_layout;
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        if (currentDirectory != null) {
            contextDocumentFile = null;

            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            if (gridMode) {
                highlightedFile = (LocalFile) gvMain.getItemAtPosition(info.position);
            } else {
                highlightedFile = (LocalFile) lvMain.getItemAtPosition(info.position);
            }

            if (currentDocumentBS != null) {
                contextDocumentFile = currentDocumentBS.findFile(highlightedFile.getFile().getName());
            }


            // From here on, highlightedFile is set, so the menu handlers can use it.
            super.onCreateContextMenu(menu, v, menuInfo);

            if (multiSelectMode) {
                menu.setHeaderTitle("Multiple Files");
            } else {
                menu.setHeaderTitle(highlightedFile.getFile().getName());
            }
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.file_context, menu);

            MenuItem sendOption = menu.findItem(R.id.context_send);

            // Send is hidden whenever the long-pressed entry is a directory, even in multi-select;
            // otherwise multi-select only renames the item.
            if (highlightedFile.getFile().isDirectory()) {
                sendOption.setVisible(false);
            } else {
                if (multiSelectMode) {
                    sendOption.setTitle("Send Files");
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.local_folder_menu, menu);

        MenuItem clearSelectionItem = menu.findItem(R.id.menu_local_folder_clear_selection);
        MenuItem multiSelectItem = menu.findItem(R.id.menu_local_folder_multi_select);
        MenuItem selectAllItem = menu.findItem(R.id.menu_local_folder_select_all);

        if (multiSelectMode) {
            clearSelectionItem.setVisible(true);

            multiSelectItem.setVisible(false);
        } else {
            clearSelectionItem.setVisible(false);

            multiSelectItem.setVisible(true);
        }

        if (getActivity().getClass().getName().contains("SaveAsDialog") || getActivity().getClass().getName().contains("PickerDialog")) {
            clearSelectionItem.setVisible(false);
            multiSelectItem.setVisible(false);
            selectAllItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View v = inflater.inflate(layoutToUse, container, false);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        analyticsHelper.trackEvent("Menu Option", "Selected", item.getTitle().toString(), false);

        switch (item.getItemId()) {

            case R.id.menu_local_folder_new_folder:
                createFolder();
                break;

            case R.id.menu_local_folder_new_shortcut:
                findShortcut();
                break;

            case R.id.menu_local_folder_new_text_file:
                newTextFile();
                break;

            case R.id.menu_local_folder_new_note:
                newNote();
                break;

            case R.id.menu_local_folder_select_all:
                selectAll();
                break;

            case R.id.menu_local_folder_multi_select:
                toggleMultiSelect();
                break;

            case R.id.menu_local_folder_clear_selection:
                toggleMultiSelect();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Helios", "LocalFolderFragment onStart");
        linkLayouts();
        setupDirectory();
        refreshDirectoryListing();
    }

    @SuppressLint("NewApi")
    public void refreshDirectoryListing(){
        Log.d("Helios", "LocalFolderFragment refreshDirectoryListing");
        checkForDocumentTreePermission();
        multiSelectMode = false;


        SharedPreferences sharedPref = getActivity().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        showHidden = sharedPref.getBoolean("show_hidden_files", true);

        Log.d("Helios", "Show hidden is " + showHidden);

        directoryListing = new ArrayList<>();
        File[] externalDirs;
        boolean show = true;

        if (currentDirectory == null){
            // In the roots view, each external files directory is mapped to the root of its
            // storage volume, so each volume shows as one entry.
            externalDirs = ContextCompat.getExternalFilesDirs(getActivity(), null);

            for (File f : externalDirs){
                // getExternalFilesDirs yields null for a volume that isn't available, and such
                // entries are skipped.
                if (f != null) {
                    Log.d("Helios", f.getName());

                    String rootPath = FileFunction.getRootOfExternalStorage(getActivity(), f);
                    LocalFile temp = createLocalFileAndProperties(new File(rootPath), show);

                    if (temp != null) directoryListing.add(temp);
                }
            }
        } else if (currentDirectory.isDirectory() && currentDirectory.listFiles() != null) {
            File[] listing = currentDirectory.listFiles();
            for (File f : listing) {
                LocalFile temp = createLocalFileAndProperties(f, show);

                if (temp != null) directoryListing.add(temp);
            }
        }

        // Sorting happens before the adapter is built, so adapter positions match the sorted
        // order.
        Collections.sort(directoryListing, new LocalFile.LocalFileComparator());

        if (gridMode){
            gvMain.setAdapter(new LocalFileAdapter(getActivity(), directoryListing));
            gvMain.setOnItemClickListener(fileSelectedFromList);
            // Registering again on each refresh keeps the same view registered; disableContext
            // suppresses the menu.
            if (!disableContext) registerForContextMenu(gvMain);
        } else {
            lvMain.setAdapter(new LocalFileAdapter(getActivity(), directoryListing));
            lvMain.setOnItemClickListener(fileSelectedFromList);
            if (!disableContext) registerForContextMenu(lvMain);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().invalidateOptionsMenu();
        }

        // Scroll positions are stored only for real folders; the roots view always starts at the
        // top.
        if (currentDirectory != null) {
            SharedPreferences mySettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int loc = mySettings.getInt("scroll_location_" + currentDirectory.getPath(), 0);

            if (gridMode){
                gvMain.setSelection(loc);
            } else {
                lvMain.setSelection(loc);
            }

            SharedPreferences.Editor et = mySettings.edit();
            et.putInt("scroll_location_" + currentDirectory.getPath(), 0);
            et.apply();
        }
    }

    /**
     * Without a copy listener, copy and move only rebuild the options menu.
     */
    public void setOnFileCopiedListener(onFileCopiedListener listener){
        this.fileCopied = listener;
    }

    /**
     * Receives the File built from each URI in a drop.
     */
    public void setOnFileDroppedListener(onFileDroppedListener listener){
        this.fileDropped = listener;
    }

    public void setOnFileSelectedListener(onFileSelectedListener listener){
        this.fileSelected = listener;
    }

    /**
     * operation is "C" for copy or "M" for move, and filesCopied is never empty.
     */
    public interface onFileCopiedListener{
        void onFileCopied(ArrayList<File> filesCopied, String operation);
    }

    public interface onFileDroppedListener{
        void onFileDropped(File file);
    }

    /**
     * Receives a shortcut's target instead of the shortcut file; it isn't called in multi-select
     * mode.
     */
    public interface onFileSelectedListener {
        void onFileSelected(File file);
    }
}
