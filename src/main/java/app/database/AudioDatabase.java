/*
 * Keeps two SQLite tables in audiohang.db: AudioTabel for recordings and DoaTabel for duas, each
 * row keyed by an autoincrement ID. deleteAll and deleteAllDuas each empty one table, and the
 * insert methods append one row per call. The read methods sort by ID, which is insertion order,
 * so rows come back in the order they went in. Returned cursors stay open until the caller closes
 * them.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local copy of the ATKJ audio list and of the duas, so both lists show offline.
 */
public class AudioDatabase extends SQLiteOpenHelper {

    public AudioDatabase(Context context) {
        // Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade, which drops both
        // tables and every stored row.
        super(context, "audiohang.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table AudioTabel (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, FILE_NAME TEXT, DESCRIPTION TEXT)");
        db.execSQL("create table DoaTabel (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE_ID TEXT, TITLE_EN TEXT, ARABIC TEXT, TRANSLATION_ID TEXT, TRANSLATION_EN TEXT, HISTORY TEXT, AUDIO TEXT)");
    }

    /**
     * Any version change throws away both tables and recreates them empty, so the lists stay empty
     * until rows are inserted again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists AudioTabel");
        db.execSQL("drop table if exists DoaTabel");
        onCreate(db);
    }

    public void insertAudio(String title, String fileName, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues audio = new ContentValues();
        audio.put("TITLE", title);
        audio.put("FILE_NAME", fileName);
        audio.put("DESCRIPTION", description);

        // Null arguments are stored as SQL NULL; no column is unique, so inserting the same
        // recording twice yields two rows.
        db.insert("AudioTabel", null, audio);
    }

    /**
     * Clears only AudioTabel and leaves the duas. AUTOINCREMENT never reuses an ID, so rows
     * inserted later still sort after every earlier one.
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("AudioTabel", null, null);
    }

    /** Columns: title, file name, description, in stored order. */
    public Cursor getAllAudio() {
        // Opens the writable database even for this read; the cursor stays valid until the caller
        // closes it.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT TITLE, FILE_NAME, DESCRIPTION FROM AudioTabel ORDER BY ID", null);
    }

    /**
     * Both language variants of the title and translation share one row with the Arabic text,
     * history and audio, so both read methods see the same duas in the same order.
     */
    public void insertDua(String titleId, String titleEn, String arabic, String translationId, String translationEn, String history, String audio) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues dua = new ContentValues();
        dua.put("TITLE_ID", titleId);
        dua.put("TITLE_EN", titleEn);
        dua.put("ARABIC", arabic);
        dua.put("TRANSLATION_ID", translationId);
        dua.put("TRANSLATION_EN", translationEn);
        dua.put("HISTORY", history);
        dua.put("AUDIO", audio);

        db.insert("DoaTabel", null, dua);
    }

    /**
     * Clears only DoaTabel; the audio list is untouched.
     */
    public void deleteAllDuas() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("DoaTabel", null, null);
    }

    /** Columns: English title, Arabic, English translation, history, audio. */
    public Cursor getEnglishDuas() {
        // Reads the same rows as getIndonesianDuas, but with the English columns, so the title is
        // at index 0 and the translation at index 2 in both cursors.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT TITLE_EN, ARABIC, TRANSLATION_EN, HISTORY, AUDIO FROM DoaTabel ORDER BY ID", null);
    }

    /** Columns: Indonesian title, Arabic, Indonesian translation, history, audio. */
    public Cursor getIndonesianDuas() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT TITLE_ID, ARABIC, TRANSLATION_ID, HISTORY, AUDIO FROM DoaTabel ORDER BY ID", null);
    }
}
