package com.ValteRix.translateonscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.ValteRix.translateonscreen.floatingscreenshot.FloatWindowsService;
import com.ValteRix.translateonscreen.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

public class CaptureTest extends AppTestBase {

    @Test
    public void switchStartsAndStopsTheFloatingCaptureButton() {
        MainActivity activity = main();
        SwitchCompat capture = activity.findViewById(R.id.acc_switch2);
        capture.setChecked(true);
        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, new Intent());
        Intent started = app().getNextStartedService();
        assertEquals(FloatWindowsService.class.getName(), started.getComponent().getClassName());

        ServiceController<FloatWindowsService> service = Robolectric.buildService(FloatWindowsService.class, started).create();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().stream().anyMatch(v -> v instanceof ImageView));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, FloatWindowsService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        assertTrue(((SwitchCompat) main().findViewById(R.id.acc_switch2)).isChecked());

        capture.setChecked(false);
        assertEquals(FloatWindowsService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(windows.getViews().stream().anyMatch(v -> v instanceof ImageView));
    }
}
