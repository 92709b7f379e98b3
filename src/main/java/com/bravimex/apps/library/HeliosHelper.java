package com.bravimex.apps.library;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Provides methods for communicating with the Helios file manager to accomplish save as dialogs etc
 */
public class HeliosHelper {

	// result codes for helios
	public static final int REQUEST_FILEBROWSER_SAVE_AS = 9411;
	/**
	 * The caller tells results apart in onActivityResult by these request codes, so the three must
	 * stay distinct.
	 */
	public static final int REQUEST_FILEBROWSER_FOLDER = 9412;
	public static final int REQUEST_FILEBROWSER_FILE = 9413;

	/**
	 * Is helios installed?
	 */
	public static boolean isHeliosInstalled(Context a)
	{
		if(a == null)
			return false;

		// is helios installed
		boolean isHeliosInstalled = true;
		PackageManager pm = a.getPackageManager();
		try {
			// NameNotFoundException is the only sign that the package is absent. Any other outcome
			// counts as installed.
			pm.getPackageInfo("com.bravimex.apps.filebrowser", PackageManager.GET_ACTIVITIES);
		}
		catch ( PackageManager.NameNotFoundException e  ) {
			isHeliosInstalled = false;
		}

		return isHeliosInstalled;
	}

	/**
	 * Launch the file picker in helios so you can select a file.
	 * @param a  Activity that launched it.
	 * @param color  Hex color code of the theme, pass NULL to use Helios theme.
	 * @param validFileTypes Valid types of files, pass NULL to allow all files.
	 */
	public static void launchFilePicker(Activity a, String color, ArrayList<String> validFileTypes) {

		Intent i = new Intent();
		i.setComponent( new ComponentName( "com.bravimex.apps.filebrowser", "com.bravimex.apps.filebrowser.PickerDialog" ) );

		// put the extras (params) into the intent
		Bundle b = new Bundle();
		// valid file types
		if(validFileTypes != null && validFileTypes.size() > 0){
			// The types are joined with commas, e.g. ["txt","md"] becomes "txt,md". An empty or
			// null list sends no allowed_types, which allows every file.
			String fileTypeString = "";
			for(int x = 0; x < validFileTypes.size(); x++){
				if(x > 0){
					fileTypeString += ",";
				}
				fileTypeString += validFileTypes.get(x);
			}
			b.putString("allowed_types", fileTypeString);
		}

		b.putString("picker_method", "file");
		// This gives Helios the caller's package name.
		b.putString("ret_package_name", a.getApplicationContext().getPackageName());
		// allow the use to skip the theme color if they so desire
		if(color != null)
			b.putString("theme_color", color);
		i.putExtras(b);

		a.startActivityForResult(i, REQUEST_FILEBROWSER_FILE);

	}

	/**
	 * Launch the folder picker in helios so you can select a folder
	 */
	public static void launchFolderPicker(Activity a, String color){
		Intent i = new Intent();
		i.setComponent( new ComponentName( "com.bravimex.apps.filebrowser", "com.bravimex.apps.filebrowser.PickerDialog" ) );

		// put the extras (params) into the intent
		Bundle b = new Bundle();
		b.putString("picker_method", "folder");
		// allow the use to skip the theme color if they so desire
		if(color != null)
			b.putString("theme_color", color);

		i.putExtras(b);

		a.startActivityForResult(i, REQUEST_FILEBROWSER_FOLDER);
	}

	/**
	 * Opens the save-as dialog in Helios and posts the result under REQUEST_FILEBROWSER_SAVE_AS.
	 * When a file is given, Helios is handed a uri for it with read and write access. A non-null
	 * validFileTypes list is changed in place: the extension taken from defaultFileName is
	 * appended to it.
	 */
	public static void launchSaveAsDialog(Activity a, String defaultFileName, String color, ArrayList<String> validFileTypes, File dataToSend, String authority)
	{
		// if the file is provided generate the uri
		Uri fileUri = null;
		if(dataToSend != null){
			if(authority != null){
				// With an authority the file goes out as a content uri, so the authority has to
				// match a FileProvider declared by the calling app. Without one, a plain file uri
				// is sent.
				fileUri = FileProvider.getUriForFile(a, authority, dataToSend);
			}else{
				fileUri = Uri.fromFile(dataToSend);
			}
		}

		Intent i = new Intent();
		i.setComponent( new ComponentName( "com.bravimex.apps.filebrowser", "com.bravimex.apps.filebrowser.SaveAsDialog" ) );

		// for helios to have access to the uri
		if(fileUri != null){
			// The access is granted to the Helios package directly as well as through the intent
			// flags below.
			a.grantUriPermission("com.bravimex.apps.filebrowser", fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setData(fileUri);
			// setFlags replaces any flags already on the intent. The write flag is added
			// afterwards, so it has to come after this call.
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// for some reason we also need to give write permission if we don't want it to always copy to a temp location
			i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			i.putExtra(Intent.EXTRA_STREAM, fileUri);
		}

		// fix valid file types if they are not polulated
		if(validFileTypes == null){
			validFileTypes = new ArrayList<String>();
		}

		// put the extras (params) into the intent
		Bundle b = new Bundle();
		// default name
		if(defaultFileName != null){
			// Only the first two dot-separated parts are used. "report.final.pdf" gives
			// default_name "report" and adds "final" as a type. ".txt" adds "txt" and sends no
			// default_name, because the part before the dot is empty.
			if(defaultFileName.contains(".")){

				String[] nameParts = defaultFileName.split("\\.");

				Log.d("Web App Core", "sent name: " + defaultFileName);
				Log.d("Web App Core", "nameparts length: " + nameParts.length);

				if(nameParts.length > 1){
					validFileTypes.add(nameParts[1]);
				}
				if(nameParts[0].length() > 0){
					b.putString("default_name", nameParts[0]);
				}
			}else{
				b.putString("default_name", defaultFileName);
			}
		}

		// valid file types
		if(validFileTypes.size() > 0){
			String fileTypeString = "";
			for(int x = 0; x < validFileTypes.size(); x++){
				if(x > 0){
					fileTypeString += ",";
				}
				fileTypeString += validFileTypes.get(x);
			}
			b.putString("allowed_types", fileTypeString);
		}

		// allow the use to skip the theme color if they so desire
		if(color != null)
			b.putString("theme_color", color);
		i.putExtras(b);

		a.startActivityForResult(i, REQUEST_FILEBROWSER_SAVE_AS);
	}

	/**
	 * This function accepts a store code which would match one of
	 * the central controller codes and show an upsell dialog so the
	 * user can get the free version of Helios file manager installed.
	 */
	public static void nagForHelios(Context c, String storeCode, final String appName, String feature, final AnalyticsHelper optionalAnalyticsHelper){

		if(optionalAnalyticsHelper != null)
			optionalAnalyticsHelper.trackEvent("Helios Nag", "Download", "Presented", false);

		String heliosLocation = "http://market.store.example/helios-file-manager.html";

		// storeCode must not be null, since contentEquals is called on it. Codes "2", "3" and "7"
		// pick a store-specific uri. Any other code keeps the web page.
		if(storeCode.contentEquals("2")){ // google play
			heliosLocation = "market://details?id=com.bravimex.apps.filebrowser";
		}

		if(storeCode.contentEquals("3")){ // amazon
			heliosLocation = "amzn://apps/android?p=com.bravimex.apps.filebrowser";
		}

		if(storeCode.contentEquals("7")){ // samsung
			heliosLocation = "sam://details?id=com.bravimex.apps.filebrowser";
		}

		// The anonymous listeners can only read final locals, so the chosen uri and the context
		// are copied into final variables.
		final String lockedDownHeliosLocation = heliosLocation;
		final Context context = c;

		// create the dialog object
		AlertDialog.Builder alert = new AlertDialog.Builder(c);

		alert.setTitle("Helios File Manager");
		alert.setCancelable(true);

		alert.setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(lockedDownHeliosLocation));
				context.startActivity(intent);

				if(optionalAnalyticsHelper != null)
					optionalAnalyticsHelper.trackEvent("Helios Nag", "Download", "Accepted", false);
			}
		});
		alert.setNegativeButton("Not now.", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if(optionalAnalyticsHelper != null)
					optionalAnalyticsHelper.trackEvent("Helios Nag", "Download", "Rejected", false);
			}
		});

		// Dismissing the dialog by cancelling is logged as "Rejected", the same as the "Not now."
		// button.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(optionalAnalyticsHelper != null){
					optionalAnalyticsHelper.trackEvent("Helios Nag", "Download", "Rejected", false);
				}
			}
		});

		alert.setMessage("The " + feature + " feature in " + appName + " requires functionality from the free Helios File Manager app.  Do you want to get Helios to upgrade the capabilities of " + appName + "?");

		alert.create().show();
	}


}
