/*
 * Plays three entrance animations on the splash icons, then waits five seconds on a background
 * thread before choosing the next screen. It opens MainActivity only when camera, storage-write
 * and, from API 23, overlay access are all granted. In every other case it opens
 * PermissionActivity. Each path finishes the splash screen, so pressing back does not return to
 * it.
 */
package com.ValteRix.translateonscreen.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.translateonscreen.R;

public class SplashScreen extends AppCompatActivity {
Animation anim1,anim2,anim3;
ImageView icon1,icon2,icon3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_center);
        anim1.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after keeps each icon at the end position of its animation instead of snapping back
        // to its layout position.
        anim1.setFillAfter(true);

        icon1=findViewById(R.id.icon1);
        icon1.setAnimation(anim1);



        anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_center);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim2.setFillAfter(true);
        icon2=findViewById(R.id.icon2);
        icon2.setAnimation(anim2);


        anim3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_center);
        anim3.setInterpolator(new AccelerateDecelerateInterpolator());
        anim3.setFillAfter(true);
        icon3=findViewById(R.id.icon3);
        icon3.setAnimation(anim3);

        // The delay runs off the main thread so the animations keep playing; routing happens in
        // finally, so an interrupt just skips the rest of the wait. Once the user has closed the
        // splash screen, nothing opens.
        Thread background = new Thread() {
            public void run() {
                try {
                    // Thread will sleep for 5 seconds
                    sleep(5*1000);

                } catch (InterruptedException e) {
                } finally {
                    if (isFinishing()) {
                        return;
                    }
                    // Go to the main screen only when every permission is granted
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) {
                        // The overlay check needs API 23. Below that, even with both runtime
                        // grants in place, the route goes to PermissionActivity through the else
                        // branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // With camera and storage granted but overlay access missing, the user
                            // still lands on the permission screen.
                            if (!Settings.canDrawOverlays(SplashScreen.this)) {

                                Intent k = new Intent(SplashScreen.this, PermissionActivity.class);
                            startActivity(k);
                                finish();
                            } else
                            {

                                // This is the only path to the main screen: every grant is present
                                // on API 23 or later.
                                Intent i = new Intent(SplashScreen.this,MainActivity.class);

                            startActivity(i);
                            finish();
                        }
                    } else {
                        Intent k = new Intent(SplashScreen.this, PermissionActivity.class);
                        startActivity(k);
                        finish();
                    }

                    }
                    else {
                        Intent k = new Intent(SplashScreen.this, PermissionActivity.class);
                        startActivity(k);
                        finish();
                    }
                }

            }
        };

        // start thread
        background.start();

    }
}
