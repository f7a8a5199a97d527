/*
 * Builds its screen in code: a vertical LinearLayout holding a 150 by 150 camera view and PREVIEW
 * and PIC buttons, whose listeners receive the activity. The camera saves pictures under a folder
 * on the SD card, and onDestroy stops the preview before releasing the camera.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.logging.Logger;
import device.sdcard.SdCardPath;
import com.landicorp.camera.Camera;

public class CameraActivity extends Activity
{
    Camera camera;
    Button previewButton;
    Button picButton;

    private void setListeners()
    {
        this.previewButton.setOnClickListener(new CameraOpenClickListener(this));
        this.picButton.setOnClickListener(new CameraCloseClickListener(this));
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.camera = new Camera(this, false, 300, 300);
        Logger.print("vellerel_tag", "SDPATH：" + new SdCardPath().getSdCardPath());
        // Pictures are saved under VellerelTest/ on the SD card; the path is simply appended, so the
        // SD path needs a trailing separator.
        this.camera.setPicSavePath((new SdCardPath().getSdCardPath()) + "VellerelTest/");
        LinearLayout layout = new LinearLayout(this);
        // -2 is WRAP_CONTENT for both width and height.
        layout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        this.camera.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
        // 1 is vertical, so the camera view sits above the two buttons in the order they are
        // added.
        layout.setOrientation(1);
        layout.addView(this.camera);
        this.previewButton = new Button(this);
        this.previewButton.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        this.picButton = new Button(this);
        this.previewButton.setText("PREVIEW");
        this.picButton.setText("PIC");
        this.picButton.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // Runs after both buttons are created, since setListeners dereferences them; adding them
        // to the layout can come later.
        this.setListeners();
        layout.addView(this.previewButton);
        layout.addView(this.picButton);
        this.setContentView(layout);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        this.camera.stopPreview();
        this.camera.releaseCamera();
    }
}
