/*
 * Owns the app's local SQLite file at schema version 3 through SQLiteOpenHelper, which calls
 * onCreate on first open and onUpgrade when the stored version is lower. Writes go through
 * ContentValues keyed by column names that must match the create statements, and reads hand back
 * raw Cursors that the caller iterates and closes. Payment rows are told apart by status text:
 * getPendingPayments reads PENDING or UNPAID rows, while getActivePayments and
 * getSettledPaymentTypes read SETTLED or PAID ones. Settings are key-value rows looked up by
 * SETTING_FIELD.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {

    public AppDatabase(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on devices that
        // already have the file.
        super(context, "datahang.db", null, 3); //create database
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // ID_AKUN as INTEGER PRIMARY KEY aliases the rowid, so inserting an id that already exists
        // fails and insert returns -1.
        db.execSQL("create table AkunTabel (ID_AKUN INTEGER PRIMARY KEY,NAME TEXT, EMAIL TEXT, PHONE TEXT, LIMIT_GUNA TEXT, TRIAL INTEGER)"); //execute create akun data
        // id_payment is a TEXT primary key, so an existing id can only be changed through
        // updatePayment; month falls back to 0 only when the column is omitted.
        db.execSQL("create table PaymentTabel (id_payment TEXT PRIMARY KEY, external_id TEXT,status TEXT, amount TEXT, description TEXT, expiry_date TEXT,invoice_url TEXT, currency TEXT, payment_type INTEGER, is_for_activate TEXT, month INTEGER DEFAULT 0)"); //execute create payment data
        db.execSQL("create table AlarmTabel (ID_ALARM INTEGER PRIMARY KEY AUTOINCREMENT,TITLE TEXT, TIME TEXT)"); //execute create alarm data
        db.execSQL("create table JadwalTabel (ID INTEGER PRIMARY KEY AUTOINCREMENT,DATE TEXT, PRAYNAME TEXT, TIME TEXT)"); //execute create jadwal sholat data
        db.execSQL("create table PengaturanTabel (ID INTEGER PRIMARY KEY AUTOINCREMENT,SETTING_FIELD TEXT, VALUE TEXT)"); //execute create pengaturan data
        db.execSQL("create table KegiatanTabel (id TEXT PRIMARY KEY,headline_id TEXT, headline_en TEXT, html_content_id TEXT, html_content_en TEXT,display_image TEXT, brochure_image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the new version is higher, so upgrades take
        // this branch, which keeps all existing tables and rows and only adds KegiatanTabel.
        if(newVersion > oldVersion) { //if new update, not run all upper queries
            db.execSQL("create table KegiatanTabel (id TEXT PRIMARY KEY,headline_id TEXT, headline_en TEXT, html_content_id TEXT, html_content_en TEXT,display_image TEXT, brochure_image TEXT)");
        } else {
            db.execSQL("drop table if exists AkunTabel");
            db.execSQL("drop table if exists PaymentTabel");
            db.execSQL("drop table if exists AlarmTabel");
            db.execSQL("drop table if exists JadwalTabel");
            db.execSQL("drop table if exists PengaturanTabel");

            onCreate(db);
        }
    }

    /**
     * id_hijriah is stored in is_for_activate, and external_id is never set, so it stays NULL; a
     * null month is stored as NULL rather than the default 0.
     */
    public void insertPayment(String id_payment, String status, String amount, String type, String description, String expiry_date, String invoice_url, String currency, String id_hijriah, String month) {
        SQLiteDatabase db = this.getWritableDatabase(); //get database in read and write mode
        ContentValues contents = new ContentValues(); //create new temporary data
        contents.put("id_payment", id_payment);
        contents.put("status", status);
        contents.put("amount", amount);
        contents.put("payment_type", type);
        contents.put("description", description);
        contents.put("expiry_date", expiry_date);
        contents.put("invoice_url", invoice_url);
        contents.put("currency", currency);
        contents.put("is_for_activate", id_hijriah);
        contents.put("month", month);

        // The result is ignored, so a duplicate id_payment is dropped silently.
        db.insert("PaymentTabel", null, contents); //execute insert sql
    }

    /**
     * Rewrites every column except payment_type and external_id; if no row has this id, nothing
     * changes.
     */
    public void updatePayment(String id_payment, String status, String amount, String description, String expiry_date, String invoice_url, String currency, String id_hijriah, String month) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues update = new ContentValues();
        update.put("status", status);
        update.put("amount", amount);
        update.put("description", description);
        update.put("expiry_date", expiry_date);
        update.put("invoice_url", invoice_url);
        update.put("currency", currency);
        update.put("is_for_activate", id_hijriah);
        update.put("month", month);

        db.update(
                "PaymentTabel", //table name
                update, //new updated data
                "id_payment = ?", //condition
                new String[] {id_payment} //condition value
        );
    }

    public void updateLimitGuna(String limit_guna) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues update = new ContentValues();
        update.put("LIMIT_GUNA", limit_guna);

        // With no where clause, every row in AkunTabel gets the new value.
        db.update("AkunTabel", update, null, null);
    }

    public void resetTrial() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues update = new ContentValues();
        update.put("TRIAL", 0);

        db.update("AkunTabel", update, null, null);
    }

    /**
     * trial is text bound into an INTEGER column; SQLite's column affinity stores "1" as the
     * integer 1.
     */
    public void insertAccount(int id, String name, String email, String phone, String limit_guna, String trial) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues akun = new ContentValues();
        akun.put("ID_AKUN", id);
        akun.put("NAME", name);
        akun.put("EMAIL", email);
        akun.put("PHONE", phone);
        akun.put("LIMIT_GUNA", limit_guna);
        akun.put("TRIAL", trial);

        db.insert("AkunTabel", null, akun);
    }

    /**
     * SETTING_FIELD has no unique constraint, so calling this twice with one field leaves two rows
     * that updateSetting and getSettingValue then both match.
     */
    public void insertSetting(String field, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues setting = new ContentValues();
        setting.put("SETTING_FIELD", field);
        setting.put("VALUE", value);

        db.insert("PengaturanTabel", null, setting);
    }

    /**
     * Only existing rows change; if insertSetting has not been called for this field, the value is
     * not stored at all.
     */
    public void updateSetting(String field, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues setting = new ContentValues();
        setting.put("VALUE", value);

        db.update(
                "PengaturanTabel", //table name
                setting, //new updated data
                "SETTING_FIELD = ?",
                new String[] {field}
        );
    }

    public void deactivatePayments() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("is_for_activate", "0");

        // The integer 0 is compared against a TEXT column, so it is treated as '0': rows holding
        // '0' or NULL are skipped and rows holding '5' become '0'.
        db.update(
                "PaymentTabel", //table name
                value, //new updated data
                "is_for_activate != 0", //condition
                null //condition value
        );
    }

    /**
     * Settings and KegiatanTabel rows are kept, so preferences survive this wipe.
     */
    public void clearAll() { //Hapus Seluruh Data
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("AkunTabel", null, null);
        db.delete("PaymentTabel", null, null);
        db.delete("JadwalTabel", null, null);
        db.delete("AlarmTabel", null, null);
    }

    public Cursor getAccounts() {
        // A writable handle also serves reads; the returned Cursor stays open until the caller
        // closes it.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM AkunTabel", null);
    }

    public Cursor getPayments() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT id_payment, status, amount, description, invoice_url FROM PaymentTabel", null);
    }

    public Cursor getPendingPayments() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Status matching is exact and case-sensitive, so 'pending' would not be returned.
        return db.rawQuery("SELECT id_payment, is_for_activate FROM PaymentTabel WHERE status = 'PENDING' OR status = 'UNPAID'"
                , null);
    }

    public Cursor getActivePayments() {
        SQLiteDatabase db = this.getWritableDatabase();
        // expiry_date is TEXT, so the descending order is by string comparison and puts the latest
        // date first only when dates are stored in a sortable form such as ISO-8601.
        return db.rawQuery("SELECT is_for_activate, id_payment, month FROM PaymentTabel WHERE status == 'SETTLED' OR status == 'PAID' ORDER BY expiry_date DESC"
                , null);
    }

    public Cursor getSettledPaymentTypes() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT payment_type FROM PaymentTabel WHERE status == 'SETTLED' OR status == 'PAID'", null);
    }

    public Cursor getSettingValue(String field) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The field is bound as a parameter; duplicate setting rows all come back, in no
        // guaranteed order.
        return db.rawQuery("SELECT VALUE FROM PengaturanTabel WHERE SETTING_FIELD = ?"
                , new String[] {field});
    }
}
