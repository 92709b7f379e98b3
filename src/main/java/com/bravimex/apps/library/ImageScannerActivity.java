/*
 * Shows the image scanner layout in an activity that a touch outside its window does not close.
 */
package com.bravimex.apps.library;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ImageScannerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scanner);

        // A touch outside the window can only occur when it does not fill the screen, such as with
        // a dialog theme.
        setFinishOnTouchOutside(false);
    }
}
