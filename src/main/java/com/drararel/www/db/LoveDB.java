/*
 * Keeps the user's vote on each post in the love table and reads it back, either for one post or
 * for all posts at once. Each public method takes DrararelDbHelper.dbLock, opens the writable
 * database into the db field, does its work, and closes it before releasing the lock. The db field
 * is therefore valid only between onOpen and onClose inside that lock. Callers get plain values
 * back and never see a cursor or the database.
 */
package com.drararel.www.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drararel.www.bean.ListItemObject;

import java.util.HashMap;

/**
 * The up ("ding") and down ("cai") votes the user gave, one row per post, in the love table.
 * Every method opens and closes the shared database under DrararelDbHelper.dbLock.
 */
public class LoveDB {

    DrararelDbHelper dbHelper;
    /**
     * Every onOpen overwrites this field, so it must not be read outside a locked method.
     */
    SQLiteDatabase db;
    Context context;

    public LoveDB(Context context) {
        this.context = context;
        dbHelper = DrararelDbHelper.getInstance(context, Field.db_name, null, Field.DATABASE_VERSION);
    }

    private void onOpen() {
        // Call this only while holding dbLock; the calling method must end with onClose.
        db = dbHelper.getWritableDatabase();
    }

    private void onClose() {
        db.close();
    }

    /** Records the vote type ("ding" or "cai") for the post; a later vote replaces the earlier one. */
    public void addLove(ListItemObject data, String type) {
        synchronized (DrararelDbHelper.dbLock) {
            onOpen();
            ContentValues cv = new ContentValues();
            cv.put("wid", data.getWid());
            cv.put("type", type);
            // The delete and the insert run in one transaction, so a failed insert cannot leave
            // the post with no vote. endTransaction commits only after setTransactionSuccessful;
            // otherwise it rolls back.
            db.beginTransaction();
            try {
                // Deleting first keeps at most one row per wid. For example, "ding" followed by
                // "cai" on the same post leaves just the "cai" row.
                db.delete(Field.table_love, "wid=?", new String[]{String.valueOf(data.getWid())});
                db.insert(Field.table_love, null, cv);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            onClose();
        }
    }

    /** The vote type for wid, or null when the user did not vote on it. */
    public String queryLoveType(String wid) {
        synchronized (DrararelDbHelper.dbLock) {
            String type = null;
            onOpen();
            Cursor cursor = db.query(Field.table_love, new String[]{"type"}, "wid=?",
                    new String[]{String.valueOf(wid)}, null, null, null);
            // Only the first matching row is read, since addLove keeps one row per wid.
            if (cursor.moveToFirst()) {
                type = cursor.getString(0);
            }
            cursor.close();
            onClose();
            return type;
        }
    }

    /** Every vote, wid to type, for marking a whole list at once. */
    public HashMap<String, String> queryAllLoves() {
        synchronized (DrararelDbHelper.dbLock) {
            HashMap<String, String> loves = new HashMap<String, String>();
            onOpen();
            Cursor cursor = db.query(Field.table_love, new String[]{"wid", "type"}, null, null, null, null, null);
            // A new cursor sits before the first row, so this loop visits every row, and an empty
            // table gives an empty map. A repeated wid would keep the last type read.
            while (cursor.moveToNext()) {
                loves.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
            onClose();
            return loves;
        }
    }
}
