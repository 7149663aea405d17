package com.ValteRix.translateonscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ValteRix.translateonscreen.ui.CameraActivity;
import com.ValteRix.translateonscreen.ui.MainActivity;
import com.ValteRix.translateonscreen.ui.SelectFullActivity;
import com.ValteRix.translateonscreen.ui.TranslateActivity;
import com.ValteRix.translateonscreen.utils.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class CameraTest extends AppTestBase {

    private static CameraActivity takePhoto(Bitmap photo) {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        app().clearNextStartedActivities();
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return camera;
    }

    @Test
    public void photoOfWordsOpensTheRecognisedText() throws Exception {
        MainActivity main = main();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner_container1)).getChildCount());
        click(main, R.id.ivCamera);
        assertEquals(CameraActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

        CameraActivity camera = takePhoto(BitmapFactory.decodeFile("src/test/resources/words.png"));
        assertTrue(camera.isFinishing());
        Intent full = waitForStarted();
        assertEquals(SelectFullActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("HELLO WORLD", full.getStringExtra("full"));
    }

    @Test
    public void photoWithoutTextOpensNothing() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        takePhoto(blank);
        waitFor(() -> "No text recognised".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void recognisedTextIsCopiedEditedSavedSharedAndTranslated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFullActivity.class).putExtra("full", "Hello world.");
        SelectFullActivity activity = Robolectric.buildActivity(SelectFullActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.edt);
        assertFalse(edit.isEnabled());

        click(activity, R.id.imgCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello world.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, R.id.imgEdit);
        assertTrue(edit.isEnabled());
        assertEquals(R.drawable.ic_done, shadowOf(((ImageView) activity.findViewById(R.id.imgEdit)).getDrawable()).getCreatedFromResId());
        edit.setText("Hello there.");
        click(activity, R.id.imgEdit);
        assertFalse(edit.isEnabled());

        click(activity, R.id.imgSave);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File(Const.PATH).exists());
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.imgSave);
        File[] saved = new File(Const.PATH).listFiles();
        assertEquals("Hello there.", new String(Files.readAllBytes(saved[0].toPath())));
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());

        app().clearNextStartedActivities();
        click(activity, R.id.imgShare);
        Intent share = app().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello there.", share.getStringExtra(Intent.EXTRA_TEXT));

        click(activity, R.id.imgTranslate);
        Intent translate = app().getNextStartedActivity();
        TranslateActivity translated = Robolectric.buildActivity(TranslateActivity.class, translate).setup().get();
        awaitResult(translated, "\n[en] Hello there.");
    }
}
