package com.ValteRix.translateonscreen.floatingscreenshot;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.ui.DialogOnScreen;
import com.ValteRix.translateonscreen.utils.ControllerCamera;

import java.nio.ByteBuffer;

/**
 * Floating capture button over other apps: a tap takes a screenshot through the screen-capture
 * grant handed in by setResultData, recognises its text and opens DialogOnScreen with it.
 */
public class FloatWindowsService extends Service {
    private static Intent resultData;

    private WindowManager windowManager;
    private ImageView floatButton;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    public static void setResultData(Intent data) {
        resultData = data;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 29 the platform lets screen capture run only inside a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("capture", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, "capture")
                    .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getString(R.string.app_name)).build();
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        }

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        projection = resultData == null ? null : manager.getMediaProjection(Activity.RESULT_OK, resultData);
        if (projection != null) {
            projection.registerCallback(new MediaProjection.Callback() {
            }, null);
            virtualDisplay = projection.createVirtualDisplay("capture", metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        }

        floatButton = new ImageView(this);
        floatButton.setImageResource(R.drawable.ic_capture);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(floatButton, params);
    }

    /**
     * Turns the latest captured frame into a Bitmap and hands it to the text recognition.
     */
    private void capture() {
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            Toast.makeText(this, getString(R.string.no_text), Toast.LENGTH_SHORT).show();
            return;
        }
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int width = plane.getRowStride() / plane.getPixelStride();
        Bitmap bitmap = Bitmap.createBitmap(width, image.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        image.close();
        ControllerCamera.getInstance(this).recognizeText(bitmap, DialogOnScreen.class, "translate");
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatButton);
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (projection != null) {
            projection.stop();
        }
        imageReader.close();
        super.onDestroy();
    }
}
