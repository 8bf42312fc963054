/*
 * Keeps a history of viewed entries in table favourite_recent in its own file, mytuberec.db,
 * separate from the favourites database. Each insert gives a row a larger auto_id, and getRecents
 * uses it to list the newest first. Like the favourites store, each query opens, runs and closes
 * the database.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.FavouriteRecord;

import java.util.ArrayList;

public class RecentDatabase extends SQLiteOpenHelper {


	public RecentDatabase(Context context) {
		super(context, "mytuberec.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// auto_id is the only key; id itself is not unique, so adding an entry again leaves the
		// older row beside the new one.
		db.execSQL("CREATE TABLE favourite_recent(id INTEGER,auto_id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,image TEXT,rate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS favourite_recent");
		onCreate(db);
	}

	public long insertRow(String table, ContentValues fields,
			String nullColumnHack) {
		SQLiteDatabase db = getWritableDatabase();
		return db.insert(table, nullColumnHack, fields);
	}

	public boolean isRecent(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean isRec = false;

		String query = "SELECT id FROM favourite_recent WHERE id=? ";
		Cursor cursor = db.rawQuery(query, new String[] { id });
		// Any matching row, old or new, makes the id count as recent.
		if (cursor.moveToFirst()) {
			isRec = true;
		}

		cursor.close();
		db.close();
		return isRec;
	}

	public ArrayList<FavouriteRecord> getRecents() {
		ArrayList<FavouriteRecord> recents = new ArrayList<>();
		SQLiteDatabase db = this.getWritableDatabase();
		// Example: rows inserted as A, B, C get auto_id 1, 2, 3 and come back as C, B, A.
		String SELECT_QUERY = "SELECT *  FROM favourite_recent ORDER BY auto_id DESC";
		Cursor cursor = db.rawQuery(SELECT_QUERY, null);
		if (cursor.moveToFirst()) {
			do {
				FavouriteRecord favouriteRecord = new FavouriteRecord();
				favouriteRecord.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
				favouriteRecord.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				favouriteRecord.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
				favouriteRecord.setRate(cursor.getString(cursor.getColumnIndexOrThrow("rate")));
				recents.add(favouriteRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return recents;
	}

}
