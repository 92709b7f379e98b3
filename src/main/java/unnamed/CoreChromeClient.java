/*
 * WebChromeClient that routes a page's camera and microphone requests, location prompts, file
 * picking, fullscreen custom views and console output through a shared AppRuntime. Each handler
 * stores the pending WebView request or callback on a field of that runtime (permissionRequest,
 * geolocationCallback, filePathCallback, customView and customViewCallback) before starting an
 * Android permission request or activity. The stored object can then be answered later, outside
 * these methods. onShowCustomView and onHideCustomView work as a pair: the first saves the view
 * and callback and sets fullscreen window flags, and the second resets the flags and clears those
 * fields.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.filebrowser.R;

public final class CoreChromeClient extends WebChromeClient {

    /**
     * Shared runtime that supplies the activity and holds the pending requests and callbacks
     * written by every handler here.
     */
    public final AppRuntime manager;

    public CoreChromeClient(AppRuntime manager) {

        this.manager = manager;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

        // Only one request is kept, so a second call before the first is answered overwrites it.
        manager.permissionRequest=request; //store for later

        // Each requested resource is mapped to an Android permission and request code: video to
        // CAMERA with 243, audio to RECORD_AUDIO with 240. A page asking for both starts two
        // requests, and other resources are only logged.
        for (String r : request.getResources()) {
            Log.d("PERM REQ",r);
            switch(r) {
                case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                    request.getOrigin().toString();
                    manager.requestPermission(243,Manifest.permission.CAMERA);
                    break;
                case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                    request.getOrigin().toString();
                    manager.requestPermission(240,Manifest.permission.RECORD_AUDIO);
                    break;
            }
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // page console output is only echoed in debuggable builds
        final ApplicationInfo appInfo = manager.activity.getApplicationInfo();
        // Tests the debuggable bit of the application flags, so release builds drop page console
        // output.
        if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d("AppRuntime", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        }
        // Returning true tells WebView the message has been handled.
        return true;
    }
    @Override
    public void onHideCustomView() {
        // Requires onShowCustomView to have stored customViewCallback first, because it is
        // dereferenced below without a null check.
        super.onHideCustomView();

        final MainActivity mainActivity = manager.activity;

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero clears the fullscreen visibility flags set in onShowCustomView.
                int mOriginalSystemUiVisibility = 0;

                mainActivity.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
                // Reapplying the current attributes makes the window pick up the changed
                // visibility.
                mainActivity.getWindow().setAttributes(mainActivity.getWindow().getAttributes());
            }
        });
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.getActionBar().show();
            }
        });


        manager.customViewCallback.onCustomViewHidden();
        // Clearing both fields lets the next onShowCustomView start from an empty state.
        manager.customView = null;
        manager.customViewCallback = null;

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.getActionBar().show();
            }
        });
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Log.d("PERM REQ","GOT CALL");
        // The callback is answered with the user's permission answer, here or in
        // MainActivity.onRequestPermissionsResult.
        manager.geolocationOrigin = origin;
        // The callback is kept so the location answer can be given after the permission result
        // arrives.
        manager.geolocationCallback = callback;
        try {
            manager.requestPermission(242,Manifest.permission.ACCESS_FINE_LOCATION);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // If the request throws, location is denied at once and the answer is not retained
            // (third argument false).
            callback.invoke(origin,false,false);
        }
    }

    @Override
    public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                FileChooserParams fileChooserParams)
    {
        Log.d("FILE CHOOSER","SHOW FILE CHOOSER");
        String mType = null;

        // Only the first accept type is resolved, and an empty string is used when there are no
        // types or resolution returns null.
        if  (fileChooserParams.getAcceptTypes()!=null && fileChooserParams.getAcceptTypes().length>0) {
            mType = MimeTypeUtil.resolveMimeType(fileChooserParams.getAcceptTypes()[0]);
        }
        if (mType==null) mType=MimeTypeUtil.resolveMimeType("");
        // Stored before launching so the picker's result can be delivered to the page. Only one
        // chooser callback is pending at a time.
        manager.filePathCallback = filePathCallback;

        Log.d("FILE CHOOSER","MODE:"+fileChooserParams.getMode());

        if( fileChooserParams.getMode() == FileChooserParams.MODE_OPEN || fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {

            Log.d("FILE CHOOSER","MODE OPEN");
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                for (String s : fileChooserParams.getAcceptTypes()) Log.d("FILE CHOOSER", "EXTRA TYPE:" + s);
            }

            manager.permissionLauncher.launch(intent,null);
        }
        if( fileChooserParams.getMode() == FileChooserParams.MODE_SAVE) {

            Log.d("FILE CHOOSER","MODE SAVE");
            // Save mode creates a document, and the page's filename hint becomes the suggested
            // title.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams.getFilenameHint() != null)
                intent.putExtra(Intent.EXTRA_TITLE, fileChooserParams.getFilenameHint());
            intent.setType("*/*");
            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                for (String s : fileChooserParams.getAcceptTypes()) Log.d("FILE CHOOSER", "EXTRA TYPE:" + s);
            }
            manager.permissionLauncher.launch(intent,null);
        }
        // Returning true tells WebView that filePathCallback will be answered by the app.
        return true;

    }

    @Override
    public void onShowCustomView(
            View view,
            CustomViewCallback callback)
    {

           final MainActivity mainActivity = this.manager.activity;
           super.onShowCustomView(view, callback);

           // A null view stores nothing and leaves the window flags unchanged.
           if (view != null) {
               this.manager.customView = view;
               this.manager.customViewCallback = callback;
               mainActivity.findViewById(R.id.root_layout);
               mainActivity.runOnUiThread(new Runnable() {
                   public final void run() {
                       // Fixed fullscreen visibility flags, reset to 0 in onHideCustomView.
                       mainActivity.getWindow().getDecorView().setSystemUiVisibility(3846);
                       mainActivity.getWindow().setAttributes(mainActivity.getWindow().getAttributes());
                   }
               });
           }
       }
}
