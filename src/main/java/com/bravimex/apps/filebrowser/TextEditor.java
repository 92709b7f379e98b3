/*
 * Runs a plain-text editor screen whose text lives in an EditText and is written back either to a
 * local file path or to a content Uri. Text arrives from a file_path extra, from a Uri that
 * LaunchFileHelper finds in the launching intent, or from the picker activity through
 * onActivityResult. The fields filePath and fileDescriptor choose the save target: a non-null
 * fileDescriptor sends saves through saveLaunchedFile to documentUri, otherwise filePath goes
 * through completeSave, and with neither the Save As activity is started. unsavedChanges is set by
 * the text listeners and cleared after each load or successful save; leaving while it is set asks
 * first.
 */
package com.bravimex.apps.filebrowser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.apps.library.AnalyticsHelper;
import com.bravimex.apps.library.LaunchFileHelper;
import com.bravimex.apps.library.ThemeSetter;

import unnamed.ImportHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This activity provides a simple text editor.
 */

public class TextEditor extends AppCompatActivity {

    /**
     * Local path that saves write to when no document Uri is open; null for new text and after
     * New. It keeps a value only once a read or write of that path has succeeded.
     */
    private String filePath;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the Save As and Open
     * results apart by them.
     */
    private static final int SAVE_AS_REQUEST = 6920;
    private static final int OPEN_FILE_REQUEST = 6921;
    /**
     * Non-null means the text belongs to documentUri, and every save then goes through
     * saveLaunchedFile instead of filePath. Every place that sets it non-null also sets
     * documentUri.
     */
    private FileDescriptor fileDescriptor = null;
    // The document behind fileDescriptor; each save opens it afresh. The descriptor itself is
    // closed once read and only marks that a document is open.
    private Uri documentUri = null;
    private EditText etEditor;
    /**
     * Path from the file_path extra. It is opened only after the storage permission step in
     * onCreate, or straight away when no request is needed.
     */
    private String incomingPath = null;
    private boolean fromLaunch = false;
    private AnalyticsHelper analyticsHelper;
    /**
     * Set by any text change, including the setText of a load, so each load or save has to clear
     * it afterwards.
     */
    private boolean unsavedChanges;
    /**
     * Set by the Yes button of the unsaved-changes dialog; a later successful save then finishes
     * the activity.
     */
    private boolean quitAfterSave;
    /**
     * Launched-file information from the intent; it is used only when no file_path extra was
     * given.
     */
    private LaunchFileHelper.FileInformationHolder launchInfoHolder = null;

    public TextEditor() {
        super();
    }

    // I export a string to a file; false when it could not be written
    public final static boolean completeSave( File targetFile, String data ) {
        // Creates the file when it is missing, then writes the string's bytes in the platform
        // default charset. Any exception, for example a missing parent directory or a null data
        // string, is printed and turns into false.
        try {
            FileOutputStream fos;

            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            // FileOutputStream opens without append, so the old contents are replaced; the stream
            // is closed even when the write fails.
            fos = new FileOutputStream(targetFile);

            try {
                fos.write(data.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // Converts input stream to string
    private static String convertStreamToString(InputStream is)
            throws Exception {
        // readLine drops each line terminator and a \n is appended after every line, so \r\n
        // endings become \n and any non-empty input ends with \n: "a\r\nb" reads as "a\nb\n". An
        // empty stream gives an empty string. Closing the reader also closes the stream passed in.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Holds the print WebView from printFile so the view stays referenced while its page loads;
     * onPageFinished sets it back to null.
     */
    private WebView mWebView;

    /**
     * Hands the WebView's print adapter to the system print service with default attributes. The
     * job name falls back to a fixed title. With no filePath it takes the action bar subtitle when
     * one is set; with a filePath it takes the part after the last "/", so "/sdcard/notes/a.txt"
     * prints as "a.txt", while "a.txt" or "/sdcard/" keep the fixed title.
     */
    @SuppressLint("NewApi")
    private void createWebPrintJob(WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        String jobName = "Helios Text Editor";
        if(filePath==null){
            if(getSupportActionBar().getSubtitle()!=null){
                jobName = getSupportActionBar().getSubtitle().toString();
            }
        } else {
            if(filePath.contains("/") && !filePath.endsWith("/")){
                jobName = filePath.substring(filePath.lastIndexOf("/")+1);
            }
        }

        // Create a print job with name and adapter instance
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());

    }

    /**
     * Converts a file into a string.
     * Used to load file data into the text editor window.
     * @param f file
     * @return String
     * @throws Exception e
     */
    private static String getStringFromFile(File f) throws Exception {
        // Throws when the file can't be opened or read; openFile catches this and restores its
        // previous path.
        FileInputStream inputStream = new FileInputStream(f);
        String fileContent = convertStreamToString(inputStream);
        // Make sure you close all streams.
        inputStream.close();
        return fileContent;
    }

    /**
     * Gets appropriate subtitle for Uri instance
     * @param uri to be analyzed
     * @return String
     */
    private String getSubtitleTextFromUri(Uri uri){
        // Uses the last segment of the Uri path as a display name: "/document/notes/a.txt" gives
        // "a.txt". When the path has no "/", lastIndexOf returns -1 and the +1 makes the substring
        // start at 0, so the whole path is shown.
        String filePath=uri.getPath();
        String subtitle = filePath.substring(filePath.lastIndexOf("/")+1);
        return subtitle;
    }

    /**
     * Loads a local file into the editor and makes its path the save target.
     */
    @SuppressLint("NewApi")
    private void openFile(String filePath){
        // Open the normal way; a failed read goes back to the previous path.
        String previousPath = this.filePath;
        // Assigned before the read so the subtitle code below can use this.filePath; the catch
        // puts the old value back.
        this.filePath = filePath;

        if(this.filePath!=null){
            File openMe = new File(this.filePath);
            try {
                String fileString = getStringFromFile(openMe);
                etEditor.setText(fileString);
                // Cleared after setText, since setText runs the TextWatcher that sets the flag; in
                // the other order every freshly loaded file would count as changed.
                unsavedChanges = false;
                // The subtitle is set only on API 11 and above, and only when the path has a name
                // after its last "/". On a read error the editor text, subtitle and filePath keep
                // their previous values.
                if(Build.VERSION.SDK_INT>=11){
                    if(this.filePath.contains("/") && !this.filePath.endsWith("/")){
                        getSupportActionBar().setSubtitle(this.filePath.substring(this.filePath.lastIndexOf("/")+1));
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                this.filePath = previousPath;
            }
        }
    }

    /**
     * Prompts to Save unsaved changes.
     */
    private void pingForSave(){
        // Shows a Yes/No dialog. Yes sets quitAfterSave and saves to the same target the Save menu
        // item would pick, so a successful save closes the editor; with no target yet it starts
        // Save As, whose result later saves and closes. A failed save shows a toast and keeps the
        // editor open. No closes without saving.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.editor_dialog_unsaved_changes_header));
        builder.setMessage(getString(R.string.editor_dialog_unsaved_changes_message));
        builder.setPositiveButton(getString(R.string.menu_item_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                quitAfterSave = true;
                if(filePath==null && fileDescriptor == null) {
                    saveFileAs();
                } else {
                    if(fileDescriptor==null) {
                        saveFile(filePath);
                    } else {
                        saveFile(null);
                    }
                }
            }
        });
        builder.setNegativeButton(getString(R.string.menu_item_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });

        builder.show();
    }

    // Print the file if we have API19+
    private void printFile(){
        // Prints the trimmed editor text by rendering it inside a pre block in a WebView that is
        // never added to the layout, which keeps line breaks and spacing. Below KitKat nothing
        // happens.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            String text = etEditor.getText().toString().trim();
            WebView mWebView = new WebView(this);
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Returning false lets the WebView load any URL itself instead of handing it
                    // to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("Helios", "page finished loading "
                            + url);
                    createWebPrintJob(view);
                    TextEditor.this.mWebView = null;
                }
            });

            // Escape the text so markup in the file is printed as-is
            String htmlDocument = "<html><body><pre>"+TextUtils.htmlEncode(text)+"</pre></body></html>";

            // Loading runs asynchronously, so the print job can't be created here and waits for
            // onPageFinished.
            mWebView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);

            this.mWebView = mWebView;
        }
    }

    /**
     * Saves the editor text with leading and trailing whitespace trimmed, so the final newline
     * added on load is not written back. A null filePath writes to the open document Uri if there
     * is one and does nothing otherwise; a non-null path is written as a local file and becomes
     * the new filePath. In both cases a successful save clears unsavedChanges and, when
     * quitAfterSave is set, finishes the activity.
     */
    @SuppressLint("NewApi")
    private void saveFile(String filePath){
        String text = etEditor.getText().toString().trim();
        if(filePath==null) {
            if(fileDescriptor!=null){
                try {
                    saveLaunchedFile(text);
                    unsavedChanges = false;
                    if(quitAfterSave)finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // A failed write keeps the changes unsaved and the editor open.
            if (!completeSave(new File(filePath), text)) {
                Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
                return;
            }
            this.filePath = filePath;
            unsavedChanges = false;
            // The subtitle follows the same rule as in openFile.
            if(Build.VERSION.SDK_INT>=11){
                if(this.filePath.contains("/") && !this.filePath.endsWith("/")){
                    getSupportActionBar().setSubtitle(this.filePath.substring(this.filePath.lastIndexOf("/")+1));
                }
            }
            if(quitAfterSave)finish();
        }
    }

    /**
     * Starts the Save As activity limited to the listed extensions; the chosen Uri arrives in
     * onActivityResult under SAVE_AS_REQUEST, which then saves to it.
     */
    private void saveFileAs(){
        Intent intent = new Intent(TextEditor.this, SaveAsDialog.class);
        intent.putExtra("allowed_types","txt,xml,js,css,html");
        startActivityForResult(intent, SAVE_AS_REQUEST);
    }

    private void saveLaunchedFile(String text) throws Exception {
        // Does nothing unless a document is open; the text is written in the platform default
        // charset.
        if(fileDescriptor!=null){
            // The document is opened afresh and emptied first, so it holds exactly the new text.
            ParcelFileDescriptor pfd = ImportHolder.openToOverwrite(getContentResolver(), documentUri);
            FileOutputStream stream = new FileOutputStream(pfd.getFileDescriptor());
            stream.getChannel().truncate(0);
            stream.write(text.getBytes());
            stream.flush();
            stream.close();
            pfd.close();
        }
    }

    /**
     * Only RESULT_OK is handled, so cancelling either activity leaves the text and the save target
     * unchanged. Both branches read the Uri from resultData.getData().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OPEN_FILE_REQUEST) {
                try {
                    Uri uri = resultData.getData();
                    Log.d("Helios File Manager", "Got back: "+uri.toString());
                    // Open the picked file for reading and writing
                    ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "rw");
                    // The document Uri becomes the save target; filePath is left as it is, but
                    // saves check fileDescriptor first.
                    fileDescriptor = pfd.getFileDescriptor();
                    documentUri = uri;
                    // Load up the import
                    FileInputStream stream = new FileInputStream(fileDescriptor);
                    String text = convertStreamToString(stream);
                    stream.close();
                    pfd.close();
                    // Transfer to editor window
                    etEditor.setText(text);
                    // Reset after setText for the same reason as in openFile.
                    unsavedChanges = false;
                    // and the subtitle
                    getSupportActionBar().setSubtitle(getSubtitleTextFromUri(uri));
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
            if(requestCode == SAVE_AS_REQUEST) {
                // Cleared first, so if the chosen Uri can't be opened, later saves no longer go to
                // the previous document.
                fileDescriptor=null;
                try {
                    Uri uri = resultData.getData();
                    Log.d("Helios File Manager", "Got back: "+uri.toString());
                    // Open the chosen file for reading and writing
                    ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "rw");
                    fileDescriptor = pfd.getFileDescriptor();
                    documentUri = uri;
                    // The descriptor is closed right away; saveLaunchedFile reopens documentUri
                    // for the write.
                    pfd.close();
                    // Trigger Save
                    saveFile(null);
                    // and the subtitle
                    getSupportActionBar().setSubtitle(getSubtitleTextFromUri(uri));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /** Asks to save unsaved changes before leaving. */
    @Override
    public void onBackPressed() {
        if(unsavedChanges) {
            pingForSave();
        } else {
            finish();
        }
    }

    /**
     * Builds the editor: reads the theme and file_path extras, applies the theme around
     * super.onCreate, sets up the text listeners, then either goes through the storage permission
     * step or loads the incoming path or launched Uri.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        /** Called when the activity is first created. */
        // Track initial opening
        String themeString;
        unsavedChanges = false;
        quitAfterSave = false;
        analyticsHelper = ((FileBrowserApplication) getApplication()).getAnalyticsHelper();
        analyticsHelper.trackScreen(getClass().getSimpleName(),true);
        // Load the theme bundle
        Bundle bundle = this.getIntent().getExtras();

        themeString = getString(R.string.app_theme);
        if(bundle!=null){
            if(bundle.containsKey("theme_color")){
                // A theme_color extra is used only when it contains "#", for example "#3F51B5";
                // any other value leaves the app_theme string in place.
                if(bundle.getString("theme_color").contains("#")) {
                    themeString = bundle.getString("theme_color");
                    Log.d("Helios", "Setting theme: "+themeString);
                }
            }
            if(bundle!=null){
                if(bundle.containsKey("file_path")){
                    incomingPath = bundle.getString("file_path");
                }
            }
        }

        // Check for launched files of our types
        if(filePath==null) launchInfoHolder = LaunchFileHelper.getFileFromIntent(this,getIntent());

        // Apply the light theme
        ThemeSetter.setThemeLight(this,themeString);
        super.onCreate(savedInstanceState);
        // Other theme stuff
        ThemeSetter.setActionBar(this,themeString);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        /** Define ContentView. */
        this.setContentView(R.layout.texteditor);
        etEditor = (EditText) findViewById(R.id.et_text_editor);

        // Set settings
        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "fonts/inconsolata.otf");

        etEditor.setTypeface(myTypeFace);

        etEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as the IME action key, also marks the text changed;
                // returning false leaves the default handling in place.
                unsavedChanges = true;
                return false;
            }
        });
        // Any change to the text, typed or pasted, also counts as unsaved; loading a file clears
        // the flag again.
        etEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                unsavedChanges = true;
            }
        });

        // Check marshmallow permissions
        if (android.os.Build.VERSION.SDK_INT>=23 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Explain why the permission is needed
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Rationale dialog: Ok requests write and read access with code 144, which
                // onRequestPermissionsResult matches; Deny or cancelling the dialog opens
                // incomingPath without asking.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("External Storage");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                if(Build.VERSION.SDK_INT>=23) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 144);
                                }
                            }
                        });
                builder.setNegativeButton("Deny",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                if(incomingPath!=null) openFile(incomingPath);
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(incomingPath!=null) openFile(incomingPath);
                    }
                });
                String explanation = getString(R.string.permission_request);
                builder.setMessage(explanation);
                builder.create().show();
            } else {
                // Request the permissions directly
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 144);
            }
        } else {
            // Open from intent?
            if (incomingPath != null) {
                // Reached below API 23 or when write access is already granted; a file_path extra
                // takes priority over a launched Uri.
                openFile(incomingPath);
            } else if(launchInfoHolder!=null){
                try {
                    Uri uri = launchInfoHolder.incomingUri;
                    // The launched Uri is opened "rw" and kept, so that later saves go back to the
                    // same document.
                    ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "rw");
                    fileDescriptor = pfd.getFileDescriptor();
                    documentUri = uri;
                    // Load up the import
                    FileInputStream stream = new FileInputStream(fileDescriptor);
                    String text = convertStreamToString(stream);
                    stream.close();
                    pfd.close();
                    // Transfer to editor window
                    etEditor.setText(text);
                    // Reset after setText for the same reason as in openFile.
                    unsavedChanges = false;
                    // and the subtitle
                    getSupportActionBar().setSubtitle(getSubtitleTextFromUri(uri));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.editor_menu, menu);
        return true;
    }

    /**
     * Every selection is reported to analytics by its title before it is handled.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = false;
        analyticsHelper.trackEvent("Menu Option","Selected",item.getTitle().toString(),false);
        switch (item.getItemId()) {
            case R.id.editor_menu_new:
                // Clear New
                this.filePath = null;
                if(Build.VERSION.SDK_INT>=11) {
                    getSupportActionBar().setSubtitle(null);
                }
                etEditor.setText("");
                // Cleared after setText("") because that call runs the TextWatcher; with
                // fileDescriptor and filePath both null, the next Save goes to Save As.
                unsavedChanges = false;
                fileDescriptor = null;
                return true;
            case R.id.editor_menu_open:
                // Launch file browser to open
                Intent intent = new Intent(TextEditor.this, PickerDialog.class);
                intent.putExtra("allowed_types","txt,xml,js,css,html");
                intent.putExtra("picker_method","file");
                startActivityForResult(intent, OPEN_FILE_REQUEST);
                return true;
            case R.id.editor_menu_save:
                // Save the current file
                if(filePath==null && fileDescriptor == null) {
                    saveFileAs();
                } else {
                    // An open document Uri takes priority over filePath.
                    if(fileDescriptor!=null) {
                        saveFile(null);
                    } else {
                        saveFile(filePath);
                    }
                }
                return true;
            case R.id.editor_menu_save_as:
                // Save a new file
                saveFileAs();
                return true;
            case R.id.editor_menu_print:
                // Below API 19 the item still counts as handled, but nothing is printed.
                if(Build.VERSION.SDK_INT>=19){
                    printFile();
                    return true;
                }
                return true;
            default:
                handled = super.onOptionsItemSelected(item);
                return handled;
        }
    }

    // Here's where we can handle incoming permission requests
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whether access was granted or not, incomingPath is opened next; if the read fails,
        // openFile leaves the editor text unchanged and restores its previous path.
        switch (requestCode) {
            case 144: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Successful permission request
                } else {
                    // Permission request denied
                }
                if (incomingPath != null) openFile(incomingPath);
                break;
            }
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
