/*
 * Stores favourites in a SQLite table named favourite inside mytube.db and reads them back as
 * FavouriteRecord objects. insertRow adds rows, getFavourites lists them, isFavourite tests an id
 * and deleteFavourite removes it. The query methods each open the database, run one statement and
 * close it again, so each call stands alone.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.FavouriteRecord;

import java.util.ArrayList;

public class FavouriteDatabase extends SQLiteOpenHelper {


	public FavouriteDatabase(Context context) {
		super(context, "mytube.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key, so the same id can be inserted more than once.
		db.execSQL("CREATE TABLE favourite(id INTEGER,title TEXT,image TEXT,rate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, and every saved favourite with it, before recreating
		// it.
		db.execSQL("DROP TABLE IF EXISTS favourite");
		onCreate(db);
	}

	/**
	 * Returns the new row id, or -1 on failure; the caller supplies the table name and the
	 * columns.
	 */
	public long insertRow(String table, ContentValues fields,
			String nullColumnHack) {
		SQLiteDatabase db = getWritableDatabase();
		return db.insert(table, nullColumnHack, fields);
	}

	public ArrayList<FavouriteRecord> getFavourites() {
		ArrayList<FavouriteRecord> favourites = new ArrayList<>();
		SQLiteDatabase db = this.getWritableDatabase();
		String SELECT_QUERY = "SELECT *  FROM favourite";
		Cursor cursor = db.rawQuery(SELECT_QUERY, null);
		// moveToFirst is false for an empty table, so the loop is skipped and an empty list is
		// returned.
		if (cursor.moveToFirst()) {
			do {
				FavouriteRecord favouriteRecord = new FavouriteRecord();
				favouriteRecord.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
				favouriteRecord.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				favouriteRecord.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
				favouriteRecord.setRate(cursor.getString(cursor.getColumnIndexOrThrow("rate")));
				favourites.add(favouriteRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return favourites;
	}

	public boolean isFavourite(String id){
		SQLiteDatabase db = this.getWritableDatabase();
		boolean isfav = false;
		
		String query = "SELECT id FROM favourite WHERE id=? ";
		Cursor cursor = db.rawQuery(query, new String[] { id });
		if(cursor.moveToFirst()){
			isfav = true;
		}
		
		cursor.close();
		db.close();
		return isfav;
	}
	
	public void deleteFavourite(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String DELETE_QUERY = "DELETE FROM  favourite  WHERE id = ?";
		// Removes every row with this id, including duplicates.
		db.execSQL(DELETE_QUERY, new Object[] { id });
		db.close();
	}

}
