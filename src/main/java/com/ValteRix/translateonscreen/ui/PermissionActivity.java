/*
 * Shows three switches that stand for the camera, storage-write and screen-overlay grants, and
 * lets the user turn each one on to ask for the missing grant. Camera and storage go through the
 * runtime permission dialog, whose answer comes back in onRequestPermissionsResult. Overlay access
 * goes through the system settings screen, and onResume reads it again on return. Both paths set
 * the switch to match the grant. The start button relies on those switch states alone and opens
 * MainActivity only when all three are on.
 */
package com.ValteRix.translateonscreen.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.translateonscreen.R;

public class PermissionActivity extends AppCompatActivity {
    /**
     * In order, these are the camera, storage and overlay switches; the start button reads all
     * three.
     */
    Switch mswitch1,mswitch2,mswitch3;
    /**
     * Request codes that onRequestPermissionsResult uses to tell the camera answer from the
     * storage answer, so the two must differ.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    private static final int MY_STORAGE_REQUEST_CODE = 200;
    Button start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissionactivity);

        mswitch1=findViewById(R.id.mswitch1);
        mswitch2=findViewById(R.id.mswitch2);
        mswitch3=findViewById(R.id.mswitch3);

        // The switch is set before its listener is attached, so starting it checked here never
        // triggers a request.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            mswitch1.setChecked(true);

        }
        // The listener fires on any toggle, including unchecking; a request is only made when the
        // switch is turned on while the permission is missing, and the switch state is corrected in
        // onRequestPermissionsResult.
        mswitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
                }
            }
        });

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mswitch2.setChecked(true);
        }
        mswitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Write and read are asked for together, but the result handler reads only
                    // grantResults[0], which is the write entry because it comes first in this
                    // array.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, MY_STORAGE_REQUEST_CODE);
                }

            }
        });

        // Overlay access can only be checked from API 23 (M). On older devices this switch starts
        // off and changes only when the user toggles it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                mswitch3.setChecked(true);
            }
        }

        // Overlay access cannot be requested by dialog; the user is sent to the system settings
        // page for this package, and onResume sets the switch to the grant when they return.
        mswitch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (b && !Settings.canDrawOverlays(PermissionActivity.this)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // If the settings screen cannot be opened, the switch is forced off so the
                    // start button will not count it. This re-fires the listener with false, which
                    // does nothing.
                    compoundButton.setChecked(false);
                }

            }
        });

        start = findViewById(R.id.start);


        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving on depends on switch states, not on a fresh permission check; the
                // permission results and onResume keep the switches in step with the grants.
                if (mswitch1.isChecked() && mswitch2.isChecked() && mswitch3.isChecked()) {
                    Intent i = new Intent(PermissionActivity.this,MainActivity.class);
                    startActivity(i);
                    finish();
                }
                else {
                    Toast.makeText(PermissionActivity.this,"You must allowed this all permission to use the app .",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs again when the user comes back from the overlay settings page. Setting the
            // switch here re-fires its listener, but a true value comes with the grant in place
            // and a false value is ignored, so no second settings screen opens.
            mswitch3.setChecked(Settings.canDrawOverlays(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as happens when the dialog is interrupted, is treated as a
        // denial.
        if (requestCode == MY_CAMERA_REQUEST_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();

                mswitch1.setChecked(true);

            } else {

                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
                // Turning the switch off re-fires its listener with false, which makes no new
                // request, so a denial cannot loop back into the dialog.
                mswitch1.setChecked(false);

            }

        }
        if (requestCode == MY_STORAGE_REQUEST_CODE) {

            // Only the first result, the write permission, decides the switch. A case where write
            // is granted and read denied still turns it on.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "storage permission granted", Toast.LENGTH_LONG).show();
                mswitch2.setChecked(true);

                } else {

                Toast.makeText(this, "storage permission denied", Toast.LENGTH_LONG).show();
                mswitch2.setChecked(false);

            }

        }
    }
}
