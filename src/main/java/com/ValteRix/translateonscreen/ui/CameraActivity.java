package com.ValteRix.translateonscreen.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.translateonscreen.utils.ControllerCamera;

/**
 * Takes a photo with the device's camera and opens SelectFullActivity with the text recognised in
 * it.
 */
public class CameraActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ControllerCamera.getInstance(getApplicationContext()).recognizeText(photo, SelectFullActivity.class, "full");
        }
        finish();
    }
}
