/*
 * Checks the launch path. SplashScreen routes to MainActivity when camera, storage and overlay
 * drawing are all granted, and to PermissionActivity when overlay drawing is missing.
 * PermissionActivity lets Start through only with its three switches on, and MainActivity swaps
 * its translate and history fragments. Runtime permissions are set through the application shadow
 * and overlay access through ShadowSettings, and each switch change is checked against the
 * permission request or settings intent it fires. Pausing and resuming is what makes
 * PermissionActivity re-read the overlay grant.
 */
package com.ValteRix.translateonscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.ValteRix.translateonscreen.fragment.HistoryFragment;
import com.ValteRix.translateonscreen.fragment.SimpleTransFragment;
import com.ValteRix.translateonscreen.ui.MainActivity;
import com.ValteRix.translateonscreen.ui.PermissionActivity;
import com.ValteRix.translateonscreen.ui.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensMainWhenEverythingIsGranted() throws Exception {
        app().grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The next screen's intent is waited for rather than read at once, and once MainActivity
        // has been started the splash is finishing itself.
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensPermissionsWhenOverlayIsMissing() throws Exception {
        app().grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both runtime permissions granted, the overlay grant alone decides the route.
        ShadowSettings.setCanDrawOverlays(false);
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(PermissionActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void permissionGateOpensMainOnlyWithAllThreeOn() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        Switch camera = activity.findViewById(R.id.mswitch1);
        assertFalse(camera.isChecked());

        // Start with the switches off shows a toast and starts no activity.
        click(activity, R.id.start);
        assertEquals("You must allowed this all permission to use the app .", ShadowToast.getTextOfLatestToast());
        assertNull(app().getNextStartedActivity());

        // Turning the camera switch on requests CAMERA. The test then feeds the results back by
        // hand: -1 (PERMISSION_DENIED) unchecks the switch and 0 (PERMISSION_GRANTED) checks it.
        camera.setChecked(true);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertFalse(camera.isChecked());
        // assertSame checks that no newer permission request was recorded after the denial.
        assertSame("a denial asks again", request, shadowOf(activity).getLastRequestedPermission());
        app().grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(camera.isChecked());

        app().clearNextStartedActivities();
        Switch overlaySwitch = activity.findViewById(R.id.mswitch3);
        // The overlay switch opens the system overlay settings for this package, with data
        // package:<name>, instead of requesting a runtime permission.
        overlaySwitch.setChecked(true);
        Intent overlay = app().getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + activity.getPackageName(), overlay.getDataString());
        // Pausing and resuming makes the activity re-read the overlay grant. Since the grant is
        // still not allowed, the switch returns to off and Start stays blocked.
        controller.pause().resume();
        assertFalse("declined in settings", overlaySwitch.isChecked());
        click(activity, R.id.start);
        assertNull(app().getNextStartedActivity());
        // Once ShadowSettings allows overlays, the next resume checks the switch.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertTrue(overlaySwitch.isChecked());

        // Storage is granted first and then its switch is turned on; with all three checked, Start
        // opens MainActivity.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((Switch) activity.findViewById(R.id.mswitch2)).setChecked(true);
        app().clearNextStartedActivities();
        click(activity, R.id.start);
        assertEquals(MainActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainShowsTranslateThenHistoryAndBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragments are looked up by the tags the activity gives them, and the translate fragment
        // is the one shown first.
        Fragment translate = activity.getSupportFragmentManager().findFragmentByTag("SimpleTransFragment");
        assertTrue(translate instanceof SimpleTransFragment && translate.isVisible());

        shadowOf(activity).clickMenuItem(R.id.history);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Opening history adds a HistoryFragment and hides, rather than removes, the translate
        // fragment, so the same instance is kept.
        Fragment history = activity.getSupportFragmentManager().findFragmentByTag("HistoryFragment");
        assertTrue(history instanceof HistoryFragment && history.isVisible());
        assertTrue(translate.isHidden());

        // Back pops the history fragment instead of leaving the activity: the tag no longer
        // resolves, the original translate instance is visible again and the activity is not
        // finishing.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HistoryFragment"));
        assertTrue(translate.isVisible());
        assertFalse(activity.isFinishing());
    }
}
