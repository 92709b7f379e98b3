/*
 * Builds a launch intent from system properties, drives the chosen activity through create, start
 * and postCreate under Robolectric, and prints the resulting state. A content: URI also registers
 * NamedFileProvider for that URI's authority, serving start.file under the file's own name. For
 * MainActivity it prints the WebView's last URL, the object bound as "Android", and the three
 * launch fields. With start.png set, the window is laid out and drawn to a PNG.
 */
package com.bravimex.apps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.library.LaunchFileHelperTest.NamedFileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts one activity of the program in its host, Robolectric, and prints what it did. Run it
 * with mvn -B test -Dtest=StartProgram and these optional settings:
 * start.activity (a class name; MainActivity when unset), start.extras (name=value pairs split
 * by ";"), start.uri (the launch intent's data), start.file (the file that a content: start.uri
 * serves), start.png (where to save a picture of the screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String className = System.getProperty("start.activity", MainActivity.class.getName());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String uri = System.getProperty("start.uri");
        if (uri != null && !uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // start.file must be set for a content: URI, because new File(null) throws
            // NullPointerException.
            if (uri.startsWith("content:")) {
                NamedFileProvider.served = new File(System.getProperty("start.file"));
                NamedFileProvider.displayName = NamedFileProvider.served.getName();
                Robolectric.setupContentProvider(NamedFileProvider.class, Uri.parse(uri).getAuthority());
            }
        }
        String extras = System.getProperty("start.extras", "");
        // "a=1;b=x=y" puts a="1" and b="x=y", since only the first "=" splits a pair. A pair with
        // no "=", or one that starts with "=", is skipped, and the default empty string adds
        // nothing.
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }

        // An unknown class name throws ClassNotFoundException here and fails the run.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        // resume is never called, so the printed state is the state after postCreate.
        Activity activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).get();
        System.out.println("started: " + className);
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            WebView webView = main.webView;
            System.out.println("loaded URL: " + Shadows.shadowOf(webView).getLastLoadedUrl());
            System.out.println("JavaScript interface: Android -> " + Shadows.shadowOf(webView).getJavascriptInterface("Android"));
            System.out.println("launchPath: " + main.launchPath);
            System.out.println("launchUrl: " + main.launchUrl);
            System.out.println("openedFile: " + main.openedFile);
        }
        String png = System.getProperty("start.png");
        if (png != null && !png.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            // The decor view is measured and laid out at exactly 1080 by 1920 before drawing, so
            // it fills a bitmap of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to " + png);
        }
    }
}
