/*
 * Runs a picker screen that lets another app choose a local file or folder and returns it as the
 * activity result. Intent extras set the theme, the package to grant access to, a comma-separated
 * type filter and whether a file or a folder is picked. Each folder shown is a LocalFolderFragment
 * built by openLocalFolder, which also pushes the path onto a single path stack. The back key pops
 * that stack, and a file tap or the folder button ends the activity with a content Uri. The first
 * folder opens only once the storage permission check or request has finished.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.apps.library.AnalyticsHelper;
import com.bravimex.apps.library.ThemeSetter;

import java.io.File;
import java.util.ArrayList;

public class PickerDialog extends AppCompatActivity {

    private AnalyticsHelper analyticsHelper;
    private FragmentTransaction ft;

    /**
     * Stacks of visited paths, one inner list per stack, with the last entry being the folder on
     * screen; this activity creates only one stack, indexed by tempTabId.
     */
    private ArrayList<ArrayList<String>> backStackManager;
    private int tempTabId;
    /**
     * Raw comma-separated type list from the "allowed_types" extra, handed to each fragment as
     * "extension_filter"; folder mode overwrites it with "helios_folder".
     */
    private String allowedTypes = null;
    private String[] typesArray = null;
    private String pickerMethod = null;
    /**
     * Set by every openLocalFolder call, so the folder button always returns the folder being
     * shown.
     */
    private String currentPath = null;

    /**
     * Filled from the "ret_package_name" extra; only when present is an explicit Uri grant made to
     * that package.
     */
    private String callingPackage = null;

    /**
     * Directories are opened in place and pushed onto the stack, while a regular file ends the
     * picker with a result.
     */
    private LocalFolderFragment.onFileSelectedListener localFileSelected = new LocalFolderFragment.onFileSelectedListener(){
        @Override
        public void onFileSelected(File file) {
            if(file.isDirectory()){
                openLocalFolder(file,false);
            }
            else {
                Uri fileUri = HeliosUtilities.getContentUriForFile(PickerDialog.this,file);
                Intent returnIntent = new Intent("com.bravimex.apps.filebrowser.PICK_FILE_RESULT",fileUri);
                if(callingPackage != null){
                    // grantUriPermission gives the named package read and write access to the
                    // content Uri even apart from the returned intent's flags.
                    grantUriPermission(callingPackage,fileUri,Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // setFlags replaces any earlier flags, then addFlags adds write, so the intent
                // ends up with both grant flags.
                returnIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                returnIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                returnIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
    };

    /**
     * Root is pushed like any other folder, so back returns to the folder shown before it.
     */
    private void navigateToRoot() {
        File root = new File("/");
        openLocalFolder(root,false);
    }

    /**
     * A null path adds no "path" argument and records external storage as the current path;
     * fromBackstack true skips the push so a folder reached by back is not added again.
     */
    private void openLocalFolder(File path, Boolean fromBackstack){
        ((FrameLayout) findViewById(R.id.fl_picker_frame)).removeAllViews();
        ft = null;
        ft = getSupportFragmentManager().beginTransaction();
        LocalFolderFragment lff = new LocalFolderFragment();
        Bundle args = new Bundle();
        args.putBoolean("disable_context",true);
        if(allowedTypes!=null) {
            args.putString("extension_filter", allowedTypes);
        }
        if(path != null){
            args.putString("path", path.getPath());
            currentPath = path.getPath();
        }
        else{
            // No path is passed; the fragment opens its default location
            currentPath = Environment.getExternalStorageDirectory().getPath();
        }
        lff.setArguments(args);
        if(!fromBackstack) {
            // Pushed after currentPath is set, which keeps the top of the stack equal to
            // currentPath.
            addToBackstack(tempTabId,currentPath);
        }
        lff.setOnFileSelectedListener(localFileSelected);
        ft.replace(R.id.fl_picker_frame, lff);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets the swap happen even after instance state is saved, for
        // instance from dialog or permission callbacks, without throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * tabId must come from getNewBackstackId, or get() throws IndexOutOfBoundsException.
     */
    public void addToBackstack(int tabId, String newPath){
        backStackManager.get(tabId).add(newPath);
    }

    /**
     * Appends an empty stack and returns its index; the first call returns 0.
     */
    public int getNewBackstackId(){
        ArrayList<String> newBackStack = new ArrayList<String>();
        backStackManager.add(newBackStack);
        return backStackManager.size()-1;
    }

    /**
     * Drops the current folder and returns the new top, or "end" if nothing is left. Example:
     * [/sdcard, /sdcard/DCIM] becomes [/sdcard] and returns "/sdcard"; [/sdcard] becomes empty and
     * returns "end"; on an empty stack remove(-1) throws, is caught and "end" is returned.
     */
    public String navigateBack(int tabId){
        String backPath= "end";
        try{
            backStackManager.get(tabId).remove(backStackManager.get(tabId).size()-1);
            if(backStackManager.get(tabId).size()>0){
                backPath = backStackManager.get(tabId).get(backStackManager.get(tabId).size()-1);
            }
        }
        catch(Exception exc){}

        return backPath;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticsHelper = ((FileBrowserApplication) getApplication()).getAnalyticsHelper();
        backStackManager = new ArrayList<ArrayList<String>>();
        // The stack has to exist before any openLocalFolder call, since each call pushes onto it.
        tempTabId = getNewBackstackId();
        String selectedTheme = "";

        Bundle extras = getIntent().getExtras();
        // Resource theme is the default; the "theme_color" extra replaces it only when it contains
        // a "#".
        selectedTheme = getString(R.string.app_theme);
        if(extras != null){
            if(extras.containsKey("theme_color")){
                if(extras.getString("theme_color").contains("#")){
                    selectedTheme = extras.getString("theme_color");
                    Log.d("Helios", "Setting theme: "+selectedTheme);
                }
            }
            if(extras.containsKey("ret_package_name")){
                callingPackage = extras.getString("ret_package_name");
            }
        }

        if(extras != null){
            if(extras.containsKey("allowed_types")){
                allowedTypes = extras.getString("allowed_types");
                // "pdf,txt" splits into two entries; the array only decides the title here, while
                // the fragment gets the unsplit string. Without extras it stays null, which the
                // title check allows for.
                typesArray = allowedTypes.split(",");
            }
            else{
                typesArray = new String[0];
            }
            if(extras.containsKey("picker_method")){
                pickerMethod = extras.getString("picker_method");
            }
        }

        // Missing extras or a missing "picker_method" key both fall back to file mode.
        if(pickerMethod == null){
            pickerMethod = "file";
        }

        analyticsHelper.trackScreen(this.getClass().getSimpleName(), true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ThemeSetter.setTheme(this,selectedTheme);
        setContentView(R.layout.picker_dialog);
        ThemeSetter.setActionBar(this, selectedTheme);

        LinearLayout llSelectFolder = (LinearLayout) findViewById(R.id.ll_picker_select);
        // Any method other than "file" shows the select-folder bar, not only "folder".
        if(pickerMethod.contentEquals("file")){
            llSelectFolder.setVisibility(View.GONE);
        }
        else{
            llSelectFolder.setVisibility(View.VISIBLE);
            Button butSelectFolder = (Button) findViewById(R.id.btn_select_folder);
            butSelectFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the folder currently displayed, with the same Uri forms and grants
                    // as a picked file.
                    File folderFile = new File(currentPath);
                    Uri fileUri = HeliosUtilities.getContentUriForFile(PickerDialog.this,folderFile);
                    Intent returnIntent = new Intent("com.bravimex.apps.filebrowser.PICK_FOLDER_RESULT",fileUri);
                    // As for a picked file, the grant is on the returned content Uri and the flags
                    // are set for any caller.
                    if(callingPackage != null) {
                        if (callingPackage != null) {
                            grantUriPermission(callingPackage, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                    returnIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    returnIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    returnIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(folderFile));
                    setResult(RESULT_OK,returnIntent);
                    finish();
                }
            });
        }

        // With types "pdf,txt" the title reads "Select File (pdf,txt)".
        if(pickerMethod.contentEquals("file")){
            setTitle("Select File");
            if(typesArray != null) {
                if (typesArray.length > 0) {
                    setTitle("Select File (" + allowedTypes + ")");
                }
            }
        }
        // Set before any folder is opened, so every fragment in folder mode gets "helios_folder"
        // as its extension filter.
        if(pickerMethod.contentEquals("folder")){
            setTitle("Select Folder");
            typesArray = new String[1];
            typesArray[0] = "helios_folder";
            allowedTypes = "helios_folder";
        }

        // On API 23 and up without write permission, browsing waits for the rationale dialog or
        // the permission result; otherwise the default folder opens at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                AlertDialog.Builder permReqDialog = new AlertDialog.Builder(this);
                permReqDialog.setTitle("External Storage");
                permReqDialog.setCancelable(true);
                permReqDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Request code 144 is the one handled in onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},144);
                        }
                    }
                });
                permReqDialog.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Denying or cancelling still opens the default folder, so the screen is
                        // never left empty.
                        openLocalFolder(null,false);
                    }
                });
                permReqDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        openLocalFolder(null,false);
                    }
                });
                permReqDialog.setMessage(getString(R.string.permission_request));
                permReqDialog.create().show();
            }
            else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},144);
            }
        }
        else{
            openLocalFolder(null,false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dialog_window, menu);
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = true;
        // Only the first back event is handled, not auto-repeats. On the first folder the stack
        // holds one entry, so navigateBack returns "end" and the default back handling closes the
        // picker without a result being set.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            String backToPath = navigateBack(tempTabId);
            Log.d("Helios","Back Path: "+backToPath);
            if(backToPath.contentEquals("end")){
                isHandled = super.onKeyDown(keyCode, event);
            }
            else{
                // fromBackstack true keeps the stack as navigateBack left it.
                openLocalFolder(new File(backToPath),true);
            }
            return isHandled;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        analyticsHelper.trackEvent("Menu Option", "Selected", item.getTitle().toString(), false);
        switch (item.getItemId()) {
            // Jumps to "/" and pushes it, like a tap on a folder.
            case R.id.dialog_menu_system_root:
                navigateToRoot();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 144:
                // The default folder is opened whether or not the permission was granted.
                if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                openLocalFolder(null,false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(){
        super.onStart();

    }

    @Override
    public void onStop(){
        super.onStop();

    }

    /**
     * Lists each type with a leading dot, so "pdf" shows as ".pdf"; getView builds a new TextView
     * on each call instead of reusing the given view.
     */
    class FileTypeAdapter extends BaseAdapter{
        private String[] types;
        private Context context;

        public FileTypeAdapter(Context context, String[] types){
            this.context = context;
            this.types = types;
        }

        @Override
        public int getCount() {
            return types.length;
        }

        @Override
        public Object getItem(int i) {
            return types[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView typeText = new TextView(context);
            typeText.setText("."+types[i]);
            return typeText;
        }
    }

}
