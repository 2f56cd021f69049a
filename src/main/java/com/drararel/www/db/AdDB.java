/*
 * Each call opens the writable database, runs one statement and closes it again, all inside the
 * shared lock, so no other *DB class can close the database in between. addUrlToDb returns the row
 * id as a long, and updateAdState and delAdById later take that same id as an int key.
 */
package com.drararel.www.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drararel.www.bean.AdItem;

/**
 * Ad click reports (ad id, report url, state) in the ad table: UploadAdUtil stores each report
 * with state 1, marks it 2 when sending failed and deletes it when it was sent. Every method
 * opens and closes the shared database under DrararelDbHelper.dbLock.
 */
public class AdDB {

    /**
     * db is valid only between onOpen and onClose; outside the lock it may already be closed by
     * another *DB call.
     */
    DrararelDbHelper dbHelper;
    SQLiteDatabase db;
    Context context;

    public AdDB(Context context) {
        this.context = context;
        dbHelper = DrararelDbHelper.getInstance(context, Field.db_name, null, Field.DATABASE_VERSION);
    }

    /**
     * Must run under dbLock and be paired with onClose before the lock is released.
     */
    private void onOpen() {
        db = dbHelper.getWritableDatabase();
    }

    private void onClose() {
        db.close();
    }

    /** Stores the report and returns its row id (-1 when the insert failed). */
    public long addUrlToDb(AdItem item) {
        synchronized (DrararelDbHelper.dbLock) {
            onOpen();
            ContentValues cv = new ContentValues();
            cv.put("adId", item.getAdId());
            cv.put("url", item.getUrl());
            cv.put("state", item.getState());
            // insert returns -1 on failure; the database is still closed before that value is
            // returned.
            long id = db.insert(Field.table_ad, null, cv);
            onClose();
            return id;
        }
    }

    public void updateAdState(int id, int state) {
        synchronized (DrararelDbHelper.dbLock) {
            onOpen();
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            // A missing id is no error: the update simply changes zero rows.
            db.update(Field.table_ad, cv, "id=?", new String[]{String.valueOf(id)});
            onClose();
        }
    }

    public void delAdById(int id) {
        synchronized (DrararelDbHelper.dbLock) {
            onOpen();
            // Deleting an id that is not stored changes nothing.
            db.delete(Field.table_ad, "id=?", new String[]{String.valueOf(id)});
            onClose();
        }
    }
}
