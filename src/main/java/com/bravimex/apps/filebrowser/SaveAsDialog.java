/*
 * Activity that lets the user pick a folder and a file name, then either copies incoming data
 * there or hands a content URI for that path back to the caller. If the launching intent carries
 * EXTRA_STREAM, the data behind that URI is copied to the chosen file and the result text reports
 * the saved path. Otherwise the result carries a content URI with read and write grants for the
 * caller to write to. Folder browsing goes through LocalFolderFragment, which is replaced inside
 * the listing frame on every navigation. Visited paths are pushed onto a per-id back stack that
 * the back key pops. The first folder opens only after the storage permission check in onCreate.
 */
package com.bravimex.apps.filebrowser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.apps.library.AnalyticsHelper;
import com.bravimex.apps.library.ThemeSetter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import unnamed.ImportHolder;

public class SaveAsDialog extends AppCompatActivity {
    private EditText fileNameBox;
    private Spinner extensionSpinner;
    /**
     * Extension chosen in the spinner, without the leading dot; null when nothing is selected or
     * the spinner is hidden, and saveFile then appends no extension.
     */
    private String selectedExtension;
    /**
     * Comma-separated list from the "allowed_types" extra, e.g. "txt,md" becomes {"txt","md"} in
     * typesArray; it is also passed to each folder fragment as its extension filter.
     */
    private String allowedTypes;
    private String[] typesArray;
    /**
     * Folder currently listed; saveFile builds the target path on top of it.
     */
    private String currentPath;
    /**
     * One list of visited paths per id handed out by getNewBackstackId; this activity only ever
     * uses the list at tempTabId.
     */
    private ArrayList<ArrayList<String>> backStackManager;
    private int tempTabId;
    private FragmentTransaction fragmentTransaction;

    /**
     * Non-null switches saving to copy mode; null means the caller gets a URI back and writes the
     * file itself.
     */
    private Uri incomingFileUri = null;

    private AnalyticsHelper analyticsHelper;

    /**
     * Copies the incoming data into destinationFile, then returns RESULT_OK with "Saved To:
     * <path>" and finishes; every failure goes through sendFailResult, which also finishes.
     */
    private void completeFileSave (File destinationFile) {
        if (incomingFileUri.getScheme().contentEquals("content")) {
            try {
                InputStream is = this.getContentResolver().openInputStream(incomingFileUri);
                // The resolver can return null instead of throwing, and that case is reported as a
                // failed save.
                if (is == null) {
                    sendFailResult();
                    return;
                }
                FileOutputStream fos = null;
                // When a DocumentFile exists for the parent folder, the target is found or created
                // through the document provider and opened for overwriting. Otherwise a plain
                // FileOutputStream is used.
                DocumentFile docFile = FileFunction.getDocumentFileForRegularFile(this, destinationFile
                        .getParentFile());
                if (docFile == null) fos = new FileOutputStream (destinationFile.getPath());
                else {
                    // A confirmed overwrite writes over the existing document, emptied first.
                    DocumentFile df = docFile.findFile(destinationFile.getName());
                    if (df == null) df = docFile.createFile(HeliosUtilities.getMimeType(destinationFile),
                            destinationFile.getName());
                    ParcelFileDescriptor pfd = ImportHolder.openToOverwrite(this.getContentResolver(), df.getUri());
                    FileDescriptor fd = pfd.getFileDescriptor();
                    fos = new FileOutputStream (fd);
                }
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte[] buf = new byte[1024];
                int length;
                while ((length = is.read(buf)) > 0) {
                    fos.write(buf, 0, length);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                sendFailResult();
                return;
            }
        } else {
            // File based copy
            try {
                // Any scheme other than content is treated as a local file path.
                File sourceFile = new File(incomingFileUri.getPath());
                // A source that resolves into this app's own data directories is reported as a
                // failure rather than copied.
                if (isInAppDataDir(sourceFile)) {
                    sendFailResult();
                    return;
                }
                FileFunction.copyFile(this, sourceFile, destinationFile);
            } catch (Exception e) {
                e.printStackTrace();
                sendFailResult();
                return;
            }
        }

        Intent intent = new Intent("com.bravimex.apps.filebrowser.SAVE_AS_RESULT");
        intent.putExtra(Intent.EXTRA_TEXT, "Saved To: " + destinationFile.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Resolves both paths canonically, so ".." segments and symbolic links are settled before
     * comparing. For base /data/data/pkg, /data/data/pkg/files/a matches but /data/data/pkg2/a
     * does not, because of the separator suffix. A getCanonicalPath IOException propagates to the
     * caller's catch and becomes a failed save.
     */
    private boolean isInAppDataDir (File file) throws IOException {
        String path = file.getCanonicalPath();
        ArrayList<String> dataDirs = new ArrayList<>();
        dataDirs.add(getApplicationInfo().dataDir);
        // deviceProtectedDataDir only exists from API 24 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dataDirs.add(getApplicationInfo().deviceProtectedDataDir);
        }
        for (String dir : dataDirs) {
            if (dir == null) continue;
            String base = new File(dir).getCanonicalPath();
            if (path.equals(base) || path.startsWith(base + File.separator)) return true;
        }
        return false;
    }

    /**
     * Pushes "/" as a new back-stack entry, so back returns to the previous folder.
     */
    private void navigateToRoot () {
        openLocalFolder(new File("/"), false);
    }

    /**
     * Selecting a directory navigates into it. Selecting a file copies its name into the name box
     * with every occurrence of each allowed ".type" removed, e.g. "report.txt" with types {"txt"}
     * becomes "report". The removal is not limited to the end of the name.
     */
    private LocalFolderFragment.onFileSelectedListener localFileSelected = new LocalFolderFragment.onFileSelectedListener() {
        @Override
        public void onFileSelected(File file) {
            if (file.isDirectory()) {
                openLocalFolder(file, false);
            } else {
                String name = file.getName();
                if (typesArray != null) for (String type : typesArray) {
                    name = name.replace ("." + type, "");
                }

                fileNameBox.setText(name);
            }
        }
    };

    /**
     * Replaces the listing with a fresh fragment for path and makes it currentPath. goingBack is
     * true when called from the back key, so a popped path is not pushed again.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved, e.g. when called from a dialog or permission callback.
     */
    private void openLocalFolder(File path, Boolean goingBack) {
        FrameLayout list = (FrameLayout) findViewById(R.id.save_as_listing_frame);
        list.removeAllViews();
        fragmentTransaction = null;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        final LocalFolderFragment localFragment = new LocalFolderFragment();

        Bundle args = new Bundle();
        args.putBoolean ("disable_context", true);
        if (allowedTypes != null) args.putString ("extension_filter", allowedTypes);
        // A null path gives the fragment no "path" argument, and currentPath falls back to the
        // external storage root so saveFile still has a folder.
        if (path != null) {
            args.putString ("path", path.getPath());
            currentPath = path.getPath();
        } else {
            currentPath = Environment.getExternalStorageDirectory().getPath();
        }
        localFragment.setArguments(args);
        if (!goingBack) this.addToBackstack(tempTabId, currentPath);
        localFragment.setOnFileSelectedListener(localFileSelected);
        fragmentTransaction.replace(R.id.save_as_listing_frame, localFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds the target from currentPath, the typed name and the optional extension, e.g.
     * "/sdcard/Docs", "notes" and "txt" give "/sdcard/Docs/notes.txt". An empty name only shows a
     * toast. An existing file needs confirmation; otherwise the save finishes at once.
     */
    private void saveFile () {
        if (fileNameBox.getText().toString().length() == 0) {
            Toast.makeText(this, "Invalid File Name!", Toast.LENGTH_SHORT).show();
        } else {
            String fileString;
            if (selectedExtension != null) {
                fileString = currentPath;
                fileString += File.separator;
                fileString += fileNameBox.getText().toString();
                fileString += "." + selectedExtension;
            } else {
                fileString = currentPath;
                fileString += File.separator;
                fileString += fileNameBox.getText().toString();
            }
            final File file = new File(fileString);

            // Declining or cancelling leaves the activity open so another name can be entered.
            if (file.exists()) {
                // Show the Alert Dialog box
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Overwrite File?");
                builder.setCancelable(true);

                builder.setPositiveButton("Do it.", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //If user gets here, judgement call was made to continue with operation anyway
                        if (incomingFileUri != null) {
                            completeFileSave(file);
                        } else {
                            // The caller gets a content URI for the chosen path with read and
                            // write grants on the result intent.
                            Uri fileUri = HeliosUtilities.getContentUriForFile(SaveAsDialog.this, file);
                            Intent intent = new Intent("com.bravimex.apps.filebrowser.SAVE_AS_RESULT", fileUri);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // From API 23 the URI is also put in EXTRA_STREAM, alongside the
                            // intent data.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                });

                builder.setNegativeButton("Oops!", new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing.
                    }
                });

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        // Do nothing.
                    }
                });

                builder.setMessage("Hey, a file with that name already exists.  Are you sure you want to overwrite the existing file?");
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                if (incomingFileUri != null) {
                    completeFileSave(file);
                } else {
                    // No incoming data: the result is the content URI for the new path, granted as
                    // in the overwrite branch.
                    Uri fileUri = HeliosUtilities.getContentUriForFile(this, file);
                    Intent intent = new Intent("com.bravimex.apps.filebrowser.SAVE_AS_RESULT", fileUri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    }
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        }
    }

    /**
     * Failure is signalled by the "Save Error" text, not by the result code, which stays
     * RESULT_OK; callers must read EXTRA_TEXT to tell the two apart.
     */
    private void sendFailResult () {
        Intent intent = new Intent("com.bravimex.apps.filebrowser.SAVE_AS_RESULT");
        intent.putExtra(Intent.EXTRA_TEXT, "Save Error");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps selectedExtension in step with the spinner and updates the type icon to match.
     */
    private OnItemSelectedListener extensionSelected = new OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedExtension = (String)extensionSpinner.getAdapter().getItem(position);
            setIconForFiletype((String)extensionSpinner.getAdapter().getItem(position));
        }

        public void onNothingSelected(AdapterView<?> parent) {
            selectedExtension = null;
        }
    };

    /**
     * Builds a LocalFile around a placeholder name ending in the type so its default logo can be
     * looked up; the file itself is never created.
     */
    private void setIconForFiletype (String type) {
        ImageView indicator = (ImageView) findViewById(R.id.save_as_image_indicator);
        LocalFile tempFile = new LocalFile();
        tempFile.setFile(new File ("fakefile." + type));
        indicator.setImageResource(tempFile.getDefaultFileLogo());
    }

    private OnClickListener saveClicked = new OnClickListener() {
        public void onClick(View v) {
            saveFile();
        }
    };

    /**
     * tabId must be an index returned by getNewBackstackId, or get throws.
     */
    public void addToBackstack (int tabId, String backString) {
        backStackManager.get(tabId).add(backString);
    }

    /**
     * Appends an empty path list and returns its index; the first call, made in onCreate, returns
     * 0.
     */
    public int getNewBackstackId () {
        ArrayList newBackstackList = new ArrayList<String>();
        backStackManager.add(newBackstackList);
        return backStackManager.size() - 1;
    }

    /**
     * Drops the top entry, which is the folder on screen, and returns the new top. For example,
     * [/sdcard, /sdcard/Docs] gives "/sdcard", and [/sdcard] gives "end". Any exception, such as
     * an empty list or an unknown id, is swallowed and also yields "end".
     */
    public String navigateBack (int tabId) {
        String pathToReturn = "end";
        try {
            backStackManager.get(tabId).remove(backStackManager.get(tabId).size() - 1);
            if (backStackManager.get(tabId).size() > 0)
                pathToReturn = backStackManager.get(tabId).get(backStackManager.get(tabId).size() - 1);
            else pathToReturn = "end";
        } catch (Exception e) {}

        return pathToReturn;
    }

    /**
     * Spinner adapter over the raw extension strings; getItem returns the type without the dot,
     * while each row shows it with one. getView builds a new TextView on every call and does not
     * reuse the recycled view.
     */
    class FileTypeAdapter extends BaseAdapter{
        private String[] types;
        private Context context;

        public FileTypeAdapter (Context currentContext, String[] listOfTypes) {
            context = currentContext;
            types = listOfTypes;
        }

        public int getCount() {
            return types.length;
        }

        public Object getItem(int item) {
            return types[item];
        }

        public long getItemId(int item) {
            return item;
        }

        public View getView (int item, View unused, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setText ("." + types[item]);
            return view;
        }
    }

    /**
     * Order matters here: the back stack must exist before any openLocalFolder call, the theme is
     * set before setContentView, and the permission check at the end decides when the first folder
     * is shown.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticsHelper = ((FileBrowserApplication) getApplication()).getAnalyticsHelper();

        backStackManager = new ArrayList<>();
        tempTabId = getNewBackstackId();
        Bundle extras = getIntent().getExtras ();
        String themeColor = this.getString(R.string.app_theme);
        // The theme_color extra is only accepted if it contains "#"; otherwise the app_theme
        // string resource is used.
        if (extras != null && extras.containsKey ("theme_color")
                && extras.getString ("theme_color").contains("#")) {
            themeColor = extras.getString ("theme_color");
        }

        analyticsHelper.trackScreen(this.getClass().getSimpleName(), true);

        if (extras != null && extras.containsKey("calling_app_name")) {
            analyticsHelper.trackEvent("SaveAsDialog", "FromExternal", extras.getString("calling_app_name"), false);
        }

        // The presence of EXTRA_STREAM is what puts the dialog into copy mode.
        if (getIntent() != null && getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            incomingFileUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        } else {
            incomingFileUri = null;
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ThemeSetter.setTheme(this, themeColor);
        setContentView(R.layout.save_as_dialog);
        ThemeSetter.setActionBar(this, themeColor);

        fileNameBox = (EditText) findViewById(R.id.save_as_edit_text);
        extensionSpinner = (Spinner) findViewById(R.id.save_as_file_type_spinner);
        Button saveButton = (Button) findViewById(R.id.save_as_btn_save);
        saveButton.setOnClickListener(saveClicked);

        if (extras != null && extras.containsKey("default_name")) {
            String name = extras.getString("default_name");
            fileNameBox.setText (name);
        }

        // Without extras or without allowed_types the spinner is hidden, and selectedExtension
        // stays null.
        if (extras == null) {
            extensionSpinner.setVisibility(View.GONE);
        } else if (extras.containsKey("allowed_types")) {
            allowedTypes = extras.getString("allowed_types");
            typesArray = allowedTypes.split(",");
            // Shows the first type's icon straight away, before the spinner's selection callback
            // fires.
            setIconForFiletype(typesArray[0]);
            extensionSpinner.setAdapter(new FileTypeAdapter(this, typesArray));
            extensionSpinner.setOnItemSelectedListener(extensionSelected);
        } else {
            extensionSpinner.setVisibility(View.GONE);
        }

        // Below API 23, or when permission is already granted, the folder opens immediately.
        // Otherwise it opens from onRequestPermissionsResult, or from the rationale dialog's deny
        // or cancel handlers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale (Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Show the Alert Dialog box
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("External Storage");
                    builder.setCancelable(true);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Request code 144 is the one onRequestPermissionsResult matches.
                                SaveAsDialog.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE}, 144);
                            }
                        }
                    });
                    builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            openLocalFolder(null, false);
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Executed on an outside tap or back press
                        public void onCancel(DialogInterface dialog) {
                            openLocalFolder(null, false);
                        }
                    });

                    builder.setMessage(getString(R.string.permission_request));

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 144);
                }
            } else {
                openLocalFolder(null, false);
            }
        } else {
            openLocalFolder(null, false);
        }
    }

    /**
     * Adds the dialog_window menu, whose system root item is handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.dialog_window, menu);
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not auto-repeats. When an earlier path exists it
        // is reopened with goingBack set so it is not pushed again. On "end" the key falls through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            String lastPath = navigateBack(tempTabId);
            Log.d("Helios", "Back Path: " + lastPath);
            if (!lastPath.contentEquals("end")) {
                openLocalFolder(new File(lastPath), true);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection is tracked by its title before being handled.
        analyticsHelper.trackEvent("Menu Option", "Selected", item.getTitle().toString(), false);

        switch (item.getItemId()) {
            case R.id.dialog_menu_system_root:
                navigateToRoot();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 144:
                // Whether the permission was granted does not change what follows: the default
                // folder opens either way.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                openLocalFolder(null, false);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
