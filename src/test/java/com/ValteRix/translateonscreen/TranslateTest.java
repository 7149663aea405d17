/*
 * Exercises the translation screens under Robolectric. It covers MainActivity's typed, spoken and
 * clipboard input, plus the TranslateActivity, DialogOnScreen and DialogOnScreen2 entry points,
 * which receive text by extra, share or process-text intents. Expected output puts each sentence
 * on its own line, beginning with a newline and the bracketed target code, so results are compared
 * against strings like "\n[fr] Hello.". Successful translations from MainActivity are saved
 * through HistoryHelper, and the result view then offers speech, copy and share. Languages are
 * chosen by spinner index and survive beyond one activity instance.
 */
package com.ValteRix.translateonscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ValteRix.translateonscreen.db.HistoryHelper;
import com.ValteRix.translateonscreen.model.History;
import com.ValteRix.translateonscreen.ui.DialogOnScreen;
import com.ValteRix.translateonscreen.ui.DialogOnScreen2;
import com.ValteRix.translateonscreen.ui.MainActivity;
import com.ValteRix.translateonscreen.ui.TranslateActivity;
import com.ValteRix.translateonscreen.utils.Const;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TranslateTest extends AppTestBase {

    @Test
    public void typedTextIsTranslatedAndSaved() throws Exception {
        MainActivity activity = main();
        // The source list begins with Auto Detect and the result list does not, so index 1 is
        // English on the source side and French on the result side.
        pick(spinner(activity, R.id.spSource), 1);
        pick(spinner(activity, R.id.spResult), 1);
        assertEquals("English", text(activity, R.id.tvLang));
        assertEquals("French", text(activity, R.id.tvLangR));

        // Two sentences come back as two lines, each starting with a newline and the [fr] tag; the
        // saved record keeps the codes en and fr along with both full texts.
        translate(activity, "Hello. Good day.", "\n[fr] Hello.\n[fr] Good day.");
        History saved = HistoryHelper.getInstance(activity).getAll().get(0);
        assertEquals(Arrays.asList("en", "Hello. Good day.", "fr", "\n[fr] Hello.\n[fr] Good day."),
                Arrays.asList(saved.getInCode(), saved.getInText(), saved.getOutCode(), saved.getOutText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vResult).getVisibility());

        EditText source = activity.findViewById(R.id.etSource);
        source.setText("Bye.");
        // The keyboard's search action starts a translation just as the run icon does, and each
        // translation adds one more history record.
        source.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitResult(activity, "\n[fr] Bye.");
        assertEquals(2, HistoryHelper.getInstance(activity).getAll().size());
    }

    @Test
    public void emptyInputOrFailedRequestShowsAndSavesNothing() throws Exception {
        MainActivity activity = main();
        ((EditText) activity.findViewById(R.id.etSource)).setText("   ");
        click(activity, R.id.ivRun);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vResult).getVisibility());

        // Pointing the translation address at port 1 on the loopback, where nothing listens, makes
        // the request fail. The progress dialog still closes, the result stays empty and nothing
        // is saved.
        Const.TRANSLATE_GOOGLE = "http://127.0.0.1:1/?client=gtx";
        ((EditText) activity.findViewById(R.id.etSource)).setText("Hello.");
        click(activity, R.id.ivRun);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("", text(activity, R.id.tvResult));
        assertTrue(HistoryHelper.getInstance(activity).getAll().isEmpty());
    }

    @Test
    public void swapIsRefusedForAutoDetectAndClearEmptiesInput() {
        MainActivity activity = main();
        // With Auto Detect as the source there is no language to move to the result side, so swap
        // leaves both labels unchanged.
        click(activity, R.id.ivSwap);
        assertEquals("Auto Detect", text(activity, R.id.tvLang));
        assertEquals("English", text(activity, R.id.tvLangR));

        // Source index 2 is French against the default English result. After the swap, English
        // sits at source index 1 and French at result index 1.
        pick(spinner(activity, R.id.spSource), 2);
        click(activity, R.id.ivSwap);
        assertEquals("English", text(activity, R.id.tvLang));
        assertEquals("French", text(activity, R.id.tvLangR));
        assertEquals(1, spinner(activity, R.id.spSource).getSelectedIndex());
        assertEquals(1, spinner(activity, R.id.spResult).getSelectedIndex());

        ((EditText) activity.findViewById(R.id.etSource)).setText("words");
        click(activity, R.id.ivClear);
        assertEquals("", text(activity, R.id.etSource));
    }

    @Test
    public void languagesAreKeptAcrossPauseAndResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Index 3 is German on the source side and Spanish on the result side, offset again by the
        // Auto Detect entry.
        pick(spinner(activity, R.id.spSource), 3);
        pick(spinner(activity, R.id.spResult), 3);
        controller.pause().resume();
        assertEquals("German", text(activity, R.id.tvLang));
        assertEquals("Spanish", text(activity, R.id.tvLangR));
        // A new MainActivity from main() also starts with German, so the choice is kept outside
        // the activity instance and not only across pause and resume.
        assertEquals("German", text(main(), R.id.tvLang));
    }

    @Test
    public void speechFillsTheSourceFieldOrWarnsWithoutRecognizer() {
        MainActivity activity = main();
        pick(spinner(activity, R.id.spSource), 2);
        // The speech request carries the source language code in EXTRA_LANGUAGE (fr for source
        // index 2), and only the first returned candidate fills etSource.
        click(activity, R.id.ivSpeak);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals("fr", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("bonjour", "bon jour")));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        assertEquals("bonjour", text(activity, R.id.etSource));

        // checkActivities(true) makes starting an intent that no activity resolves throw
        // ActivityNotFoundException, as on a device with no recognizer; the screen answers with a
        // toast.
        app().checkActivities(true);
        click(activity, R.id.ivSpeak);
        assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultIsReadAloudCopiedAndShared() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Records every data source a MediaPlayer is given and reports it as 1500 ms long with no
        // preparation delay, so the request to speak the result can be observed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1500, 0);
        });
        MainActivity activity = main();
        pick(spinner(activity, R.id.spResult), 1);
        translate(activity, "Hi.", "\n[fr] Hi.");

        click(activity, R.id.ivVolume);
        waitFor(() -> !played.isEmpty());
        // The speech URL carries the result with its leading newline trimmed, URL-encoded as
        // UTF-8, and the target code fr in tl.
        assertEquals(DataSource.toDataSource("http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0"
                + "&textlen=100&client=tw-ob&q=" + URLEncoder.encode("[fr] Hi.", "utf-8") + "&tl=fr"), played.get(0));

        click(activity, R.id.ivCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy here uses the trimmed result, unlike the history row, which copies the stored text
        // with its newline.
        assertEquals("[fr] Hi.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        app().clearNextStartedActivities();
        click(activity, R.id.ivShare);
        Intent chooser = app().getNextStartedActivity();
        // Share goes through a chooser whose EXTRA_INTENT holds the plain share intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[fr] Hi.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clipboardTextIsTranslated() throws Exception {
        MainActivity activity = main();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard icon handles three cases in turn. An empty clipboard gives one toast, a
        // clip holding a URI rather than plain text gives another, and plain text fills etSource
        // and is translated without a further click.
        click(activity, R.id.ivFile);
        assertEquals("Clipboard is Empty .", ShadowToast.getTextOfLatestToast());

        clipboard.setPrimaryClip(ClipData.newRawUri("page", Uri.parse("content://x/1")));
        click(activity, R.id.ivFile);
        assertEquals("Clipboard date is not Plain Text .", ShadowToast.getTextOfLatestToast());

        clipboard.setPrimaryClip(ClipData.newPlainText("note", "Good night."));
        click(activity, R.id.ivFile);
        assertEquals("Good night.", text(activity, R.id.etSource));
        // With Auto Detect as the source and the default English target, the result is tagged
        // [en].
        awaitResult(activity, "\n[en] Good night.");
    }

    @Test
    public void translateActivityTranslatesItsExtraAtOnce() throws Exception {
        // The text arrives in the extra named translate and is translated on start without any
        // click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateActivity.class).putExtra("translate", "Hello.");
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        awaitResult(activity, "\n[en] Hello.");
    }

    @Test
    public void sharedTextIsTranslatedAndReturnedOnClear() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Good morning.");
        // A text/plain ACTION_SEND opens the dialog screen and translates EXTRA_TEXT at once.
        DialogOnScreen activity = Robolectric.buildActivity(DialogOnScreen.class, send).setup().get();
        awaitResult(activity, "\n[en] Good morning.");

        // The file icon offers two items. Idling lets the dialog's list lay out so its first row,
        // From device, exists to be clicked, and clicking it requests READ_EXTERNAL_STORAGE.
        click(activity, R.id.ivFile);
        MaterialDialog pick = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("From device", "Cancel"), pick.getItems().stream().map(Object::toString).collect(java.util.stream.Collectors.toList()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pick.getRecyclerView().getChildAt(0).performClick();
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Back does not finish this screen. The clear icon instead returns the translation in the
        // result intent under the extra key Intent.ACTION_SEND and finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click(activity, R.id.ivClear);
        assertEquals("\n[en] Good morning.", shadowOf(activity).getResultIntent().getStringExtra(Intent.ACTION_SEND));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShareTargetWarns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the default network marked inactive, the dialog screen opens a Warning dialog even
        // with no text to translate.
        shadowOf(cm).setDefaultNetworkActive(false);
        DialogOnScreen activity = Robolectric.buildActivity(DialogOnScreen.class).setup().get();
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Warning", warning.getTitleView().getText().toString());
    }

    @Test
    public void selectedTextIsTranslatedAndReturned() throws Exception {
        StringBuilder text = new StringBuilder();
        StringBuilder result = new StringBuilder();
        // The input and the expected lines are built side by side, one [en] line per numbered
        // sentence, so the two stay in step.
        for (int i = 1; i <= 14; i++) { // runs past the bottom of the screen
            text.append(" This is sentence ").append(i).append('.');
            result.append("\n[en] This is sentence ").append(i).append('.');
        }
        // The selected text arrives as ACTION_PROCESS_TEXT in EXTRA_PROCESS_TEXT, trimmed of the
        // leading space the loop adds.
        Intent process = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, text.toString().trim());
        DialogOnScreen2 activity = Robolectric.buildActivity(DialogOnScreen2.class, process).setup().get();
        awaitResult(activity, result.toString());
        click(activity, R.id.ivCopy);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // The translate icon hands the translation back under EXTRA_PROCESS_TEXT and finishes,
        // which is how a text-selection action returns replacement text.
        click(activity, R.id.translateiv);
        assertEquals(result.toString(), shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertTrue(activity.isFinishing());
    }
}
