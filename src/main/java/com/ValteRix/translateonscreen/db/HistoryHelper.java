/*
 * Stores translation history in the single SQLite table tbl_history: an autoincrement id, then the
 * source code and text and the target code and text. Callers get the helper through the
 * synchronized getInstance, which creates one shared helper on first use. insert, getAll, delete
 * and deleteAll each open the database on demand through SQLiteOpenHelper. A change of schema
 * version drops the table and recreates it empty, so stored history is lost.
 */
package com.ValteRix.translateonscreen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ValteRix.translateonscreen.model.History;

import java.util.ArrayList;

public class HistoryHelper extends SQLiteOpenHelper {

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four text columns are NOT NULL, so inserting a History with a null code or text
        // fails, and SQLiteDatabase.insert then returns -1.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS tbl_history ("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + IN_CODE + " TEXT NOT NULL, "
                + IN_TEXT + " TEXT NOT NULL, "
                + OUT_CODE + " TEXT NOT NULL, "
                + OUT_TEXT + " TEXT NOT NULL);";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public long insert(History history) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(IN_CODE, history.getInCode());
        values.put(IN_TEXT, history.getInText());

        values.put(OUT_CODE, history.getOutCode());
        values.put(OUT_TEXT, history.getOutText());

        return db.insert(TABLE_NAME, null, values);
    }

    public ArrayList<History> getAll() {
        ArrayList<History> historyList = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase database = this.getReadableDatabase();
        // Columns are read by position 0 to 4, which depends on SELECT * returning them in the
        // order onCreate declares: id, in_code, in_text, out_code, out_text.
        Cursor cursor = database.rawQuery(query, null);

        // On an empty table the cursor is already past the last row, so the loop never runs and an
        // empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(0);
            String inCode = cursor.getString(1);
            String inText = cursor.getString(2);
            String outCode = cursor.getString(3);
            String outText = cursor.getString(4);

            History history = new History(id, inCode, inText, outCode, outText);
            historyList.add(history);
            cursor.moveToNext();
        }
        cursor.close();
        return historyList;
    }

    public boolean delete(History history) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Matches on the id column only; the result is true when at least one row was removed, so
        // deleting an already-removed record returns false.
        int deleted = database.delete(TABLE_NAME, ID + "=?", new String[]{history.getId() + ""});
        return deleted > 0;
    }

    public int deleteAll() {
        SQLiteDatabase database = this.getWritableDatabase();
        // A null where clause deletes every row; the return value is the number of rows removed.
        return database.delete(TABLE_NAME, null, null);
    }

    private static HistoryHelper instance;
    private static final String DATABASE_NAME = "translate_history.db";
    /**
     * Raising this value makes existing databases run onUpgrade, which drops and recreates the
     * history table.
     */
    private static final int SCHEMA_VERSION = 1;

    private static final String TABLE_NAME = "tbl_history";

    // Columns
    private static final String ID = "id";

    private static final String IN_CODE = "in_code";
    private static final String IN_TEXT = "in_text";

    private static final String OUT_CODE = "out_code";
    private static final String OUT_TEXT = "out_text";

    private HistoryHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
    }

    /**
     * synchronized so that concurrent first calls create only one helper; the context passed on
     * that first call is the one kept for the helper's lifetime.
     */
    public static synchronized HistoryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryHelper(context);
        }
        return instance;
    }
}
