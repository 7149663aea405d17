package com.ValteRix.translateonscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.ValteRix.translateonscreen.db.HistoryHelper;
import com.ValteRix.translateonscreen.ui.MainActivity;
import com.ValteRix.translateonscreen.utils.Const;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.TextRecognitionServer;
import standin.TranslateServer;

/** Starts the loopback stand-ins and clears what the app keeps in statics between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startStandIns() throws Exception {
        TranslateServer.start(18080);
        TextRecognitionServer.start(18081);
        System.setProperty("okhttp.map", "https://vision.googleapis.com/=http://127.0.0.1:18081/");
        Const.TRANSLATE_GOOGLE = "";
        Field instance = HistoryHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, for replies that arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    protected static Intent waitForStarted() throws InterruptedException {
        waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    /** Picks an entry as a user would in the spinner's popup, which hides the selected row. */
    protected static void pick(MaterialSpinner spinner, int index) {
        int position = index > spinner.getSelectedIndex() ? index - 1 : index;
        spinner.getListView().performItemClick(null, position, position);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps a view as a user can: scrolled to, and only when it is shown and on screen. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        assertTrue("hidden: " + view, view.isShown() && view.getGlobalVisibleRect(new Rect()));
        view.performClick();
    }

    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static MaterialSpinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static void awaitResult(Activity activity, String expected) throws InterruptedException {
        waitFor(() -> text(activity, R.id.tvResult).equals(expected));
    }

    protected static void translate(Activity activity, String input, String expected) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.etSource)).setText(input);
        click(activity, R.id.ivRun);
        awaitResult(activity, expected);
    }
}
