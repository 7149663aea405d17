/*
 * Drives the history screen of MainActivity under Robolectric. Translations made through the
 * base-class helpers appear as rows, and each row's copy, share and delete icons act on the
 * clipboard, a share chooser and the HistoryHelper database. The private helpers open the history
 * menu item, read or click a view inside a row, and press a button on the latest AlertDialog. Each
 * click is followed by idling the main looper, so posted work such as fragment transactions and
 * list updates has run before anything is asserted.
 */
package com.ValteRix.translateonscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.translateonscreen.db.HistoryHelper;
import com.ValteRix.translateonscreen.model.History;
import com.ValteRix.translateonscreen.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTestBase {

    /**
     * Selecting the history menu item brings in the history screen, and the looper is idled before
     * rvHistory is looked up in the activity's views.
     */
    private static RecyclerView openHistory(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.history);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.rvHistory);
    }

    /**
     * Reads by child index, which matches adapter position only while every row is laid out; for
     * example, row 1 is the second translation made.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void rowClick(RecyclerView list, int row, int id) {
        click(list.getChildAt(row).findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the given DialogInterface button on the most recent dialog, which must be an
     * AlertDialog, then idles so the delete and the list refresh have run.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void translationsAreListedAndDeletedRowByRow() throws Exception {
        MainActivity activity = main();
        // Result spinner index 1 is French, while the source spinner stays on its first entry,
        // Auto Detect, as the first row then shows.
        pick(spinner(activity, R.id.spResult), 1);
        translate(activity, "One.", "\n[fr] One.");
        translate(activity, "Two.", "\n[fr] Two.");

        RecyclerView list = openHistory(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Auto Detect", rowText(list, 0, R.id.tvLang));
        assertEquals("French", rowText(list, 0, R.id.tvLangR));
        assertEquals("One.", rowText(list, 0, R.id.tvSource));
        // Rows keep insertion order, with One. at row 0 and Two. at row 1, and the stored result
        // keeps the leading newline of the translation.
        assertEquals("\n[fr] Two.", rowText(list, 1, R.id.tvResult));
        ImageView flag = list.getChildAt(0).findViewById(R.id.ivFlagR);
        assertEquals(R.drawable.flag_fr, shadowOf(flag.getDrawable()).getCreatedFromResId());

        rowClick(list, 1, R.id.ivCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("\n[fr] Two.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Cleared so that the next started activity read back is the one the share icon launches;
        // the share intent travels wrapped in the chooser's EXTRA_INTENT.
        app().clearNextStartedActivities();
        rowClick(list, 1, R.id.ivShare);
        Intent share = app().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\n[fr] Two.", share.getStringExtra(Intent.EXTRA_TEXT));

        // Cancelling the confirmation must leave both records in the database; only the positive
        // button deletes.
        rowClick(list, 0, R.id.ivDelete);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, HistoryHelper.getInstance(activity).getAll().size());
        rowClick(list, 0, R.id.ivDelete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // After row 0 (One.) is deleted, Two. moves to index 0 in both the database and the list,
        // and the empty text stays hidden.
        assertEquals("Two.", HistoryHelper.getInstance(activity).getAll().get(0).getInText());
        assertEquals("Two.", rowText(list, 0, R.id.tvSource));
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());

        rowClick(list, 0, R.id.ivDelete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Deleting the last row empties the adapter and shows tvEmpty instead.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void rowStaysWhenTheDatabaseDeletesNothing() {
        MainActivity activity = main();
        // The record is inserted before the screen opens so the list shows it, and then the table
        // is emptied behind the list's back. The confirmed delete then removes no database row, so
        // the screen toasts and keeps its row.
        HistoryHelper.getInstance(activity).insert(new History("en", "One.", "fr", "Un."));
        RecyclerView list = openHistory(activity);
        HistoryHelper.getInstance(activity).deleteAll();

        rowClick(list, 0, R.id.ivDelete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cannot delete this translation", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void clearAllEmptiesTheHistory() {
        MainActivity activity = main();
        HistoryHelper.getInstance(activity).insert(new History("en", "One.", "fr", "Un."));
        RecyclerView list = openHistory(activity);
        assertEquals(1, list.getAdapter().getItemCount());

        // Clear all asks for no confirmation here: one idle after the click is enough for both the
        // table and the adapter to be empty.
        click(activity, R.id.btnClear);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HistoryHelper.getInstance(activity).getAll().isEmpty());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvHistory)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }
}
