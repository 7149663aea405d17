/*
 * The start: runs the app in Robolectric as a device launches it (the manifest's application,
 * then its LAUNCHER activity), with the loopback stand-ins of stubs/ serving, and prints what each
 * screen shows. Run with: mvn -q -Pstart test
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ValteRix.translateonscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import standin.TextRecognitionServer;
import standin.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TranslateServer.start(18080);
        TextRecognitionServer.start(18081);
        System.setProperty("okhttp.map", "https://vision.googleapis.com/=http://127.0.0.1:18081/");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent intent = launch.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            if (activity.findViewById(R.id.mswitch1) instanceof Switch) {
                // The user grants camera, storage and overlay access, turns the switches on and presses Start.
                app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ShadowSettings.setCanDrawOverlays(true);
                for (int id : new int[]{R.id.mswitch1, R.id.mswitch2, R.id.mswitch3}) {
                    ((Switch) activity.findViewById(id)).setChecked(true);
                }
                app.clearNextStartedActivities();
                activity.findViewById(R.id.start).performClick();
            }
            // Let the screen's own wait run out, then follow the activity it opens.
            for (int i = 0; i < 70 && app.peekNextStartedActivity() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            intent = app.getNextStartedActivity();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
