/*
 * Drives the file browser's screens under Robolectric on a simulated external storage volume. Each
 * test writes real files, builds a picker, save-as, text editor or folder-hosting screen, and
 * works it through list taps, menu items and dialog buttons. It then checks the files on disk and
 * the result intents the screen set. The list helpers drain the main looper before reading views,
 * so their checks see the list after queued work has run. Some tests register a document tree
 * served from a temporary folder and store its URI in default shared preferences under a key built
 * from the volume's base path, which routes the screens' writes through that tree.
 */
package com.bravimex.apps.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.library.AnalyticsHelper;
import com.bravimex.apps.library.HeliosHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Robolectric runner supplies the framework and shadows; tests drain the main looper by hand
 * with idleMainLooper so posted work runs before each check.
 */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserScreensTest {

    /** A plain screen that hosts the folder fragment with its menus on, as a file manager does. */
    public static class FolderHostActivity extends android.support.v7.app.AppCompatActivity {
        /**
         * Held so tests can call the fragment's menu, context-menu and result callbacks directly
         * instead of going through a real menu.
         */
        LocalFolderFragment fragment;

        /**
         * setTheme must run before super.onCreate so the AppCompat activity and its decor are
         * built with the app theme.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame needs this id because the transaction below replaces the container with
            // that id.
            frame.setId(R.id.fl_picker_frame);
            setContentView(frame);
            fragment = new LocalFolderFragment();
            Bundle args = new Bundle();
            // The folder comes from the launching intent's "path" extra, which host() fills;
            // without it the argument is stored as null.
            args.putString("path", getIntent().getStringExtra("path"));
            fragment.setArguments(args);
            // The commit is queued rather than run at once; the helpers later drain the main
            // looper before reading the fragment's views.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_picker_frame, fragment).commitAllowingStateLoss();
        }
    }

    /** A titled menu item, as the screens' analytics read each item's title. */
    private static RoboMenuItem item(int id) {
        RoboMenuItem item = new RoboMenuItem(id);
        // Any non-null title serves; no test asserts on it.
        item.setTitle("item");
        return item;
    }

    /**
     * Root of the simulated external storage, refreshed in setUp; each test builds its folders
     * under it.
     */
    private File volume;

    @Before
    public void setUp() {
        // Both storage permissions are granted on the application shadow before any screen starts,
        // so screens that check them see them as granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        volume = Environment.getExternalStorageDirectory();
        // mkdirs returns false when the folder already exists; the result is ignored because
        // either way the volume exists afterwards.
        volume.mkdirs();
    }

    /**
     * Creates missing parent folders, then writes the content in the platform charset, replacing
     * any existing file wholesale; returns the file so tests can read it back or build URIs from
     * it.
     */
    private static File write(File dir, String name, String content) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private static ListView list(Activity activity) {
        // Draining first applies adapter updates posted by a load, click or dialog; the same list
        // id is looked up on the picker, save-as and folder-hosting screens.
        ShadowLooper.idleMainLooper();
        return (ListView) activity.findViewById(R.id.folder_list_main_list);
    }

    /**
     * Collects names in adapter order; each item is cast to LocalFile, so an adapter holding other
     * types would throw ClassCastException.
     */
    private static ArrayList<String> names(Activity activity) {
        ListView list = list(activity);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((LocalFile) list.getAdapter().getItem(i)).getFile().getName());
        }
        return names;
    }

    /**
     * Clicks the first entry whose name matches exactly, using the adapter's own row view and the
     * position as both position and id. Draining afterwards lets the folder change or result
     * finish. If no entry matches, an AssertionError lists what is shown, e.g. "Docs not listed in
     * [Pictures]".
     */
    private static void tap(Activity activity, String name) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LocalFile) list.getAdapter().getItem(i)).getFile().getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(name + " not listed in " + names(activity));
    }

    /**
     * Acts on the most recently shown alert dialog; with text it assumes the dialog's custom view
     * is itself an EditText and the cast fails otherwise. Null keeps any prefilled text and just
     * confirms.
     */
    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) Shadows.shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickerOpensFoldersGoesBackAndReturnsAReadableFile() throws Exception {
        File folder = new File(volume, "Pictures");
        write(folder, "cat.txt", "meow");
        // setup() takes the picker through create, start and resume; "file" mode lists folders and
        // files from the volume root.
        Activity picker = Robolectric.buildActivity(PickerDialog.class, new Intent().putExtra("picker_method", "file")).setup().get();

        assertTrue(names(picker).contains("Pictures"));
        tap(picker, "Pictures");
        assertEquals(Arrays.asList("cat.txt"), names(picker));
        // Back in a subfolder returns to the parent listing rather than closing the picker, as the
        // next assertion shows.
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(names(picker).contains("Pictures"));

        tap(picker, "Pictures");
        // Tapping a file, not a folder, ends the picker with a result.
        tap(picker, "cat.txt");
        assertTrue(picker.isFinishing());
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals("com.bravimex.apps.filebrowser.PICK_FILE_RESULT", result.getAction());
        assertEquals("content", result.getData().getScheme());
        // Reading through the content resolver shows the returned content URI is readable by the
        // caller.
        assertEquals("meow", new String(picker.getContentResolver().openInputStream(result.getData()).readAllBytes()));
    }

    @Test
    public void folderPickerReturnsTheFolderAndTypesFilterTheList() throws Exception {
        File folder = new File(volume, "Docs");
        write(folder, "a.txt", "a");
        write(folder, "b.pdf", "b");
        write(volume, "stray.pdf", "s");
        // With allowed_types "txt", the root-level "stray.pdf" is hidden while the folder stays
        // listed; inside Docs only "a.txt" of the two files remains.
        Activity filtered = Robolectric.buildActivity(PickerDialog.class, new Intent().putExtra("picker_method", "file").putExtra("allowed_types", "txt")).setup().get();
        assertFalse(names(filtered).contains("stray.pdf"));
        tap(filtered, "Docs");
        assertEquals(Arrays.asList("a.txt"), names(filtered));

        // Folder mode hides files, so Docs, which holds only files, lists as empty.
        Activity folders = Robolectric.buildActivity(PickerDialog.class, new Intent().putExtra("picker_method", "folder")).setup().get();
        assertFalse(names(folders).contains("stray.pdf"));
        tap(folders, "Docs");
        assertTrue(names(folders).isEmpty());
        // The select button returns the folder currently shown, not a tapped entry.
        folders.findViewById(R.id.btn_select_folder).performClick();
        Intent result = Shadows.shadowOf(folders).getResultIntent();
        assertEquals("com.bravimex.apps.filebrowser.PICK_FOLDER_RESULT", result.getAction());
        assertTrue(result.getData().getPath().endsWith("/Docs"));
        // The flags must equal exactly read plus write grants; any extra flag fails the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, result.getFlags());
    }

    @Test
    public void saveAsSavesTheStreamAsksBeforeOverwritingOrHandsOutAUri() throws Exception {
        File incoming = write(new File(volume, "in"), "source.txt", "saved text");
        // EXTRA_STREAM is the source whose bytes are copied; allowed_types "txt" supplies the
        // extension, so the name "copy" is saved as "copy.txt".
        Intent intent = new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(incoming)).putExtra("allowed_types", "txt");
        Activity saveAs = Robolectric.buildActivity(SaveAsDialog.class, intent).setup().get();
        // Drained so the dialog's initial folder load is applied before the name is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) saveAs.findViewById(R.id.save_as_edit_text)).setText("copy");
        saveAs.findViewById(R.id.save_as_btn_save).performClick();
        Intent result = Shadows.shadowOf(saveAs).getResultIntent();
        assertEquals("com.bravimex.apps.filebrowser.SAVE_AS_RESULT", result.getAction());
        File saved = new File(volume, "copy.txt");
        // The result carries a readable message naming the saved path alongside the action.
        assertEquals("Saved To: " + saved.getPath(), result.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("saved text", new String(Files.readAllBytes(saved.toPath())));

        // an overwrite through a granted tree replaces that document's whole content
        Uri incomingContent = androidx.core.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.bravimex.apps.filebrowser.fileProvider", incoming);
        // A second run with the same extras, but with the source as a FileProvider content URI
        // instead of a file URI.
        Activity again = Robolectric.buildActivity(SaveAsDialog.class, new Intent(intent).putExtra(Intent.EXTRA_STREAM, incomingContent)).setup().get();
        // The returned base holds the tree's "root" document, so treeCopy is the tree's view of
        // copy.txt, seeded with a longer text.
        File treeCopy = write(new File(grantVolumeTree(again), "root"), "copy.txt", "an older and longer text");
        File filesRoot = again.getExternalFilesDirs(null)[0];
        // Writing copy.txt as a plain file in the app's files folder makes the dialog find an
        // existing name there and ask before overwriting.
        write(filesRoot, "copy.txt", "the same document, seen as a file");
        ShadowLooper.idleMainLooper();
        // The system-root item jumps to the filesystem root; dropping the leading slash before
        // splitting avoids an empty first segment, so a path like "/a/b/files" yields taps on "a",
        // "b", "files".
        again.onOptionsItemSelected(item(R.id.dialog_menu_system_root));
        for (String part : filesRoot.getPath().substring(1).split("/")) {
            tap(again, part);
        }
        ((EditText) again.findViewById(R.id.save_as_edit_text)).setText("copy");
        again.findViewById(R.id.save_as_btn_save).performClick();
        // Still open because the overwrite question is showing.
        assertFalse(again.isFinishing());
        // Confirms the overwrite with no text to enter.
        answer(null);
        assertTrue(again.isFinishing());
        // The write lands in the tree's document, not in the plain file, and exact equality with
        // the shorter source shows no tail of the older text remains.
        assertEquals("saved text", new String(Files.readAllBytes(treeCopy.toPath())));

        // With no EXTRA_STREAM there is nothing to copy; the dialog instead returns a writable URI
        // for the chosen name.
        Activity uriOnly = Robolectric.buildActivity(SaveAsDialog.class, new Intent().putExtra("allowed_types", "txt")).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) uriOnly.findViewById(R.id.save_as_edit_text)).setText("fresh");
        uriOnly.findViewById(R.id.save_as_btn_save).performClick();
        Uri writable = Shadows.shadowOf(uriOnly).getResultIntent().getData();
        try (java.io.OutputStream out = uriOnly.getContentResolver().openOutputStream(writable)) {
            out.write("written by caller".getBytes());
        }
        // The caller's bytes land in "fresh.txt" at the volume root, showing where the dialog
        // started and that the URI maps to that file.
        assertEquals("written by caller", new String(Files.readAllBytes(new File(volume, "fresh.txt").toPath())));
    }

    @Test
    public void textEditorOpensSavesNewsAndAsksOnBack() throws Exception {
        File file = write(volume, "notes.txt", "old longer text");
        // The "file_path" extra opens a file directly; the text read back carries a trailing
        // newline the file lacks.
        Activity editor = Robolectric.buildActivity(TextEditor.class, new Intent().putExtra("file_path", file.getPath())).setup().get();
        EditText text = editor.findViewById(R.id.et_text_editor);
        assertEquals("old longer text\n", text.getText().toString());

        text.setText("new");
        editor.onOptionsItemSelected(item(R.id.editor_menu_save));
        // Saving "new" over the longer old text leaves exactly "new", so a save truncates rather
        // than writing over the start.
        assertEquals("new", new String(Files.readAllBytes(file.toPath())));

        // Longer than "new" on purpose, to check truncation through the save-as path as well.
        File longer = write(volume, "longer.txt", "a much longer old text");
        editor.onOptionsItemSelected(item(R.id.editor_menu_save_as));
        // Save As starts the save-as dialog for a result; the test feeds back a SAVE_AS_RESULT
        // carrying a FileProvider URI.
        org.robolectric.shadows.ShadowActivity.IntentForResult saveAs = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SaveAsDialog.class.getName(), saveAs.intent.getComponent().getClassName());
        Uri chosen = androidx.core.content.FileProvider.getUriForFile(editor, "com.bravimex.apps.filebrowser.fileProvider", longer);
        Shadows.shadowOf(editor).receiveResult(saveAs.intent, Activity.RESULT_OK, new Intent("com.bravimex.apps.filebrowser.SAVE_AS_RESULT", chosen));
        // The editor writes its text to the chosen URI on receiving the result.
        assertEquals("new", new String(Files.readAllBytes(longer.toPath())));
        text.setText("again");
        editor.onOptionsItemSelected(item(R.id.editor_menu_save));
        // A later plain Save goes to the save-as target, so that URI became the current document.
        assertEquals("again", new String(Files.readAllBytes(longer.toPath())));

        editor.onOptionsItemSelected(item(R.id.editor_menu_new));
        // New clears the text field.
        assertEquals("", text.getText().toString());

        text.setText("typed, with no editor action");
        // Back with unsaved text shows the unsaved-changes question instead of finishing.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.editor_dialog_unsaved_changes_message), Shadows.shadowOf(ask).getMessage().toString());
        // The negative button discards the changes and closes the editor.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void textEditorKeepsEditsWhenAFileCannotBeReadOrWritten() throws Exception {
        // a path that cannot be read is not taken on: Save asks where to save instead
        File missing = new File(volume, "never/there.txt");
        // The path names a folder that does not exist.
        Activity unread = Robolectric.buildActivity(TextEditor.class, new Intent().putExtra("file_path", missing.getPath())).setup().get();
        ((EditText) unread.findViewById(R.id.et_text_editor)).setText("other words");
        unread.onOptionsItemSelected(item(R.id.editor_menu_save));
        // The failed read left no file behind, and Save started the save-as dialog instead.
        assertFalse(missing.exists());
        assertEquals(SaveAsDialog.class.getName(), Shadows.shadowOf(unread).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a save that fails leaves the editor open with its changes
        File folder = new File(volume, "vanishing");
        File file = write(folder, "notes.txt", "old");
        Activity editor = Robolectric.buildActivity(TextEditor.class, new Intent().putExtra("file_path", file.getPath())).setup().get();
        ((EditText) editor.findViewById(R.id.et_text_editor)).setText("keep me");
        // Removing the file and its folder after it was opened makes the next write fail.
        file.delete();
        folder.delete();
        editor.onBackPressed();
        // The positive button of the back question saves before leaving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(editor.isFinishing());
        // The failure shows a "Save failed" toast and the editor stays open.
        assertEquals("Save failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        editor.onBackPressed();
        // A second Back asks again, so the text still counts as unsaved.
        assertEquals(editor.getString(R.string.editor_dialog_unsaved_changes_message), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void textEditorSavesBackToTheLaunchedAndTheOpenedDocument() throws Exception {
        File file = write(volume, "launched.txt", "from a longer uri");
        Uri launched = androidx.core.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.bravimex.apps.filebrowser.fileProvider", file);
        // ACTION_VIEW with a content URI opens the document through the resolver rather than a
        // path.
        Activity editor = Robolectric.buildActivity(TextEditor.class, new Intent(Intent.ACTION_VIEW, launched)).setup().get();
        EditText text = editor.findViewById(R.id.et_text_editor);
        assertEquals("from a longer uri\n", text.getText().toString());
        text.setText("edited");
        editor.onOptionsItemSelected(item(R.id.editor_menu_save));
        // Save writes back through the launched URI, and the shorter text replaces the longer one
        // exactly.
        assertEquals("edited", new String(Files.readAllBytes(file.toPath())));

        File other = write(volume, "opened.txt", "opened by the picker");
        // Open starts the picker for a result; the reply carries a file URI as its data.
        editor.onOptionsItemSelected(item(R.id.editor_menu_open));
        org.robolectric.shadows.ShadowActivity.IntentForResult open = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PickerDialog.class.getName(), open.intent.getComponent().getClassName());
        Shadows.shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        assertEquals("opened by the picker\n", text.getText().toString());
        text.setText("picked");
        editor.onOptionsItemSelected(item(R.id.editor_menu_save));
        // Save after opening writes to the picked file, not to the launched one.
        assertEquals("picked", new String(Files.readAllBytes(other.toPath())));
    }

    /**
     * Shows the folder in FolderHostActivity; the folder need not exist yet, as the shortcut test
     * creates it afterwards.
     */
    private FolderHostActivity host(File folder) {
        return Robolectric.buildActivity(FolderHostActivity.class, new Intent().putExtra("path", folder.getPath())).setup().get();
    }

    /**
     * Calls the fragment's menu handler directly; a non-null answer is typed into the dialog the
     * item opens and confirmed.
     */
    private static void option(FolderHostActivity activity, int id, String answer) {
        activity.fragment.onOptionsItemSelected(item(id));
        if (answer != null) {
            answer(answer);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a real context menu for the named entry, then selects an item on the fragment.
     */
    private static void context(FolderHostActivity activity, String name, int id) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LocalFile) list.getAdapter().getItem(i)).getFile().getName().equals(name)) {
                android.view.ContextMenu menu;
                try {
                    // The framework's context menu class is hidden, so it is built by reflection;
                    // a missing class or constructor becomes an AssertionError.
                    menu = (android.view.ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder").getConstructor(android.content.Context.class).newInstance(activity);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                // The menu info carries the entry's position as both position and id; the selected
                // item is a fresh RoboMenuItem, not one from this menu, so the entry reaches the
                // fragment only through this call.
                activity.fragment.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list, i, i));
                activity.fragment.onContextItemSelected(item(id));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void folderMenusChangeTheFolder() throws Exception {
        File folder = new File(volume, "work");
        write(folder, "keep.txt", "k");
        FolderHostActivity activity = host(folder);

        // New folder asks for a name, answered with "made".
        option(activity, R.id.menu_local_folder_new_folder, "made");
        assertTrue(new File(folder, "made").isDirectory());
        // New text file and new note create their default names without a dialog; a note is
        // written with a "<note>" element.
        option(activity, R.id.menu_local_folder_new_text_file, null);
        assertTrue(new File(folder, "New Text File.txt").exists());
        option(activity, R.id.menu_local_folder_new_note, null);
        assertTrue(new String(Files.readAllBytes(new File(folder, "New Note.nnp").toPath())).contains("<note>"));

        context(activity, "keep.txt", R.id.context_rename);
        answer("kept.txt");
        assertTrue(new File(folder, "kept.txt").exists());
        // The confirming delete item removes the folder without a further dialog.
        context(activity, "made", R.id.context_delete_yes);
        assertFalse(new File(folder, "made").exists());

        // After select all, rename applies to every selected entry and appends an index in
        // parentheses to the base name.
        option(activity, R.id.menu_local_folder_select_all, null);
        context(activity, "kept.txt", R.id.context_rename);
        answer("batch.txt");
        // The check accepts index 0 or 1, so it does not depend on which position kept.txt held
        // among the selected entries.
        assertTrue(new File(folder, "batch(0).txt").exists() || new File(folder, "batch(1).txt").exists());
        assertFalse(new File(folder, "kept.txt").exists());

        // a base name without the files' extension still numbers each file
        File photos = new File(volume, "photos");
        write(photos, "a.jpg", "a");
        write(photos, "b.jpg", "b");
        FolderHostActivity album = host(photos);
        option(album, R.id.menu_local_folder_select_all, null);
        context(album, "a.jpg", R.id.context_rename);
        answer("holiday");
        // Each file keeps its own extension after the numbered base name, e.g. a.jpg and b.jpg
        // become holiday(0).jpg and holiday(1).jpg; the listing is sorted because File.list has no
        // set order.
        assertEquals(Arrays.asList("holiday(0).jpg", "holiday(1).jpg"), Arrays.asList(photos.list()).stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void newShortcutPointsAtThePickedFileAndOpensIt() throws Exception {
        File folder = new File(volume, "links");
        File target = write(new File(volume, "targets"), "goal.txt", "g");
        FolderHostActivity activity = host(folder);
        folder.mkdirs();

        // New shortcut starts the picker for a result rather than asking for a name.
        option(activity, R.id.menu_local_folder_new_shortcut, null);
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickerDialog.class.getName(), picker.getComponent().getClassName());
        // The data URI points elsewhere while EXTRA_STREAM holds the target's file URI.
        Intent picked = new Intent("com.bravimex.apps.filebrowser.PICK_FILE_RESULT", Uri.parse("content://com.bravimex.apps.filebrowser.fileProvider/elsewhere"))
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(target));
        // The result goes straight to the fragment with the request code it used, read by
        // reflection.
        activity.fragment.onActivityResult(requestCodeOf(activity), Activity.RESULT_OK, picked);
        File shortcut = new File(folder, "shortcut.hsc");
        // The shortcut file holds JSON whose "path" is the target's path, so the path was taken
        // from EXTRA_STREAM, not from the data URI.
        assertEquals(target.getPath(), new org.json.JSONObject(new String(Files.readAllBytes(shortcut.toPath()))).getString("path"));

        File[] opened = new File[1];
        // Tapping a shortcut hands the listener the file it points at, not the shortcut file.
        activity.fragment.setOnFileSelectedListener(file -> opened[0] = file);
        tap(activity, "shortcut.hsc");
        assertEquals(target.getPath(), opened[0].getPath());
    }

    /** The request code the fragment starts the shortcut picker with. */
    private static int requestCodeOf(FolderHostActivity activity) throws Exception {
        // The constant is private and static, so reflection reads it with a null receiver;
        // renaming it makes this throw NoSuchFieldException.
        java.lang.reflect.Field field = LocalFolderFragment.class.getDeclaredField("REQUEST_FILEBROWSER_IMPORT_FILE");
        field.setAccessible(true);
        return field.getInt(null);
    }

    /** Grants the app's files volume as a document tree, served from a temporary folder's "root". */
    private static File grantVolumeTree(Activity activity) throws Exception {
        // A fresh temporary base per call keeps one test's tree contents out of another's.
        File treeBase = Files.createTempDirectory("tree").toFile();
        new File(treeBase, "root").mkdir();
        // The provider reads its files from this static base, so it is set before the provider is
        // registered.
        unnamed.BridgeFileJobsTest.TreeProvider.base = treeBase;
        Robolectric.setupContentProvider(unnamed.BridgeFileJobsTest.TreeProvider.class, "test.tree");
        // The document id "root" matches the folder created under the base above.
        Uri tree = android.provider.DocumentsContract.buildTreeDocumentUri("test.tree", "root");
        // The persisted grant is what lets the screens write through the tree later.
        activity.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The key uses the base path of the volume holding the app's files folder; a null there
        // would fail the test here rather than later.
        String root = FileFunction.getBaseSDCardPath(activity, activity.getExternalFilesDirs(null)[0].getPath());
        assertNotNull(root);
        // commit() writes synchronously, so the URI is stored before any screen reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("tree-uri-for-" + root, tree.toString()).commit();
        return treeBase;
    }

    @Test
    public void sendAndHomeScreenHandOutTheFile() throws Exception {
        File folder = new File(volume, "share");
        File file = write(folder, "photo.png", "p");
        FolderHostActivity activity = host(folder);

        // Send starts a chooser wrapping ACTION_SEND with the file as a readable content stream.
        context(activity, "photo.png", R.id.context_send);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("p", new String(activity.getContentResolver().openInputStream(stream).readAllBytes()));

        // under a granted tree, a file the tree does not show yet is created there, unless a
        // folder on its way is missing too; that one is handed out through the file provider
        File treeBase = grantVolumeTree(activity);
        String root = activity.getExternalFilesDirs(null)[0].getPath();
        // top.txt does not exist yet; asking for its URI creates it in the tree's root and returns
        // the tree's authority.
        Uri top = HeliosUtilities.getContentUriForFile(activity, new File(root, "top.txt"));
        assertEquals("test.tree", top.getAuthority());
        assertTrue(new File(treeBase, "root/top.txt").exists());
        // The missing "deeper/inner" folders stop the tree path, and the FileProvider authority is
        // returned instead.
        assertEquals("com.bravimex.apps.filebrowser.fileProvider", HeliosUtilities.getContentUriForFile(activity, new File(root, "deeper/inner/x.txt")).getAuthority());

        // a volume that is not mounted does not hide the others
        android.content.ContextWrapper oneVolumeGone = new android.content.ContextWrapper(activity) {
            // Reports a second volume with no files folder, as getExternalFilesDirs does for an
            // unmounted volume.
            @Override
            public File[] getExternalFilesDirs(String type) {
                return new File[]{super.getExternalFilesDirs(type)[0], null};
            }
        };
        // The null entry is skipped and the first volume's base path is still found.
        assertEquals(root, FileFunction.getBaseSDCardPath(oneVolumeGone, root + "/top.txt"));

        context(activity, "photo.png", R.id.context_homescreen);
        // The last broadcast sent by the application is taken as the shortcut install request.
        Intent install = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents().get(Shadows.shadowOf(activity.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), shortcut.getComponent().getClassName());
        // The shortcut opens MainActivity with the file's path in "launch_path".
        assertEquals(file.getPath(), shortcut.getStringExtra("launch_path"));
    }

    @Test
    public void heliosHelperStartsTheScreensWithTheirExtras() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // In this test process the picker screens belong to the app itself, so the check reports
        // it as installed.
        assertTrue(HeliosHelper.isHeliosInstalled(caller));

        // The allowed types list reaches the picker as one comma-joined extra, e.g. ["txt", "md"]
        // becomes "txt,md".
        HeliosHelper.launchFilePicker(caller, "#112233", new ArrayList<>(Arrays.asList("txt", "md")));
        org.robolectric.shadows.ShadowActivity.IntentForResult file = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(HeliosHelper.REQUEST_FILEBROWSER_FILE, file.requestCode);
        assertEquals(PickerDialog.class.getName(), file.intent.getComponent().getClassName());
        assertEquals("file", file.intent.getStringExtra("picker_method"));
        assertEquals("txt,md", file.intent.getStringExtra("allowed_types"));

        HeliosHelper.launchFolderPicker(caller, "#112233");
        org.robolectric.shadows.ShadowActivity.IntentForResult folder = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(HeliosHelper.REQUEST_FILEBROWSER_FOLDER, folder.requestCode);
        assertEquals("folder", folder.intent.getStringExtra("picker_method"));

        File data = write(volume, "out.pdf", "x");
        // Passing a file with a provider authority yields a save-as intent that carries an
        // EXTRA_STREAM.
        HeliosHelper.launchSaveAsDialog(caller, "report.pdf", null, new ArrayList<>(Arrays.asList("pdf")), data, "com.bravimex.apps.filebrowser.fileProvider");
        org.robolectric.shadows.ShadowActivity.IntentForResult saveAs = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(HeliosHelper.REQUEST_FILEBROWSER_SAVE_AS, saveAs.requestCode);
        assertEquals(SaveAsDialog.class.getName(), saveAs.intent.getComponent().getClassName());
        assertNotNull(saveAs.intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void analyticsHitsReachTheConfiguredServer() throws Exception {
        // Port 0 asks for a free port; the real one is read back below to build the collect URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch hit = new CountDownLatch(1);
        String[] body = new String[1];
        // The handler runs on the server's thread; it stores the body in an array slot and counts
        // the latch down so the test thread can wait for it.
        server.createContext("/collect", exchange -> {
            body[0] = new String(exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
            hit.countDown();
        });
        server.start();
        // The previous value is kept so the property can be restored afterwards.
        String before = System.getProperty(AnalyticsHelper.COLLECT_URL_PROPERTY);
        try {
            System.setProperty(AnalyticsHelper.COLLECT_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/collect");
            // Starting a picker with no extras is enough to send an analytics hit.
            Robolectric.buildActivity(PickerDialog.class).setup();
            // Up to 250 rounds of 20 ms, about five seconds, drain the main looper so posted
            // sending work can run before the final wait.
            for (int i = 0; i < 250 && hit.getCount() > 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue(hit.await(1, TimeUnit.SECONDS));
            // The body is used as the failure message, so a mismatch shows what was actually sent.
            assertTrue(body[0], body[0].contains("an=File+Browser") && body[0].contains("tid=UA-"));
        } finally {
            System.setProperty(AnalyticsHelper.COLLECT_URL_PROPERTY, before);
            // Stopping with no delay frees the port at once.
            server.stop(0);
        }
    }
}
