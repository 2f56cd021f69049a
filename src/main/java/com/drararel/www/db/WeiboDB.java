/*
 * Stores each local user's third-party account ids and tokens in the weibo table and returns them
 * as a map from column to value. addWeibo merges a bind answer into the row through
 * USER_KEY_COLUMNS, updateSinaTokenValidity adds the Sina expiry to the same row, and queryWeibo
 * reads the whole row back. Both writers update first and insert only when no row matched, so
 * neither adds a second row for a uid that already has one. Every method holds
 * DrararelDbHelper.dbLock from opening the database to closing it.
 */
package com.drararel.www.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * The third-party accounts (Sina Weibo, Tencent Weibo, QQ zone) bound to each local user, one row
 * per user id in the weibo table. Filled from the user map of a bind answer (JsonUtils.parseUser).
 * Every method opens and closes the shared database under DrararelDbHelper.dbLock.
 */
public class WeiboDB {

    /** Keys of the user map (as the server names them) and the column each one is kept in. */
    private static final String[][] USER_KEY_COLUMNS = {
            {"username", "name"}, {"profile_image", "profile"}, {"sex", "sex"},
            {"weibo_uid", "sina_uid"}, {"weibo_token", "sina_token"},
            {"qq_uid", "qq_uid"}, {"qq_token", "qq_token"},
            {"qzone_uid", "qzone_uid"}, {"qzone_token", "qzone_token"}};

    DrararelDbHelper dbHelper;
    /**
     * Every onOpen overwrites this field; it is meant for use only inside a locked method.
     */
    SQLiteDatabase db;
    Context context;

    public WeiboDB(Context context) {
        this.context = context;
        dbHelper = DrararelDbHelper.getInstance(context, Field.db_name, null, Field.DATABASE_VERSION);
    }

    private void onOpen() {
        db = dbHelper.getWritableDatabase();
    }

    private void onClose() {
        db.close();
    }

    /**
     * Saves the accounts of the user map for uid. Keys missing from the map, empty or "null" keep
     * what the row already had, so binding a second account does not forget the first.
     */
    public void addWeibo(String uid, HashMap<String, String> user) {
        synchronized (DrararelDbHelper.dbLock) {
            onOpen();
            ContentValues cv = new ContentValues();
            // Each pair maps a server key to its column. For example, {"weibo_uid", "sina_uid"}
            // copies user.get("weibo_uid") into sina_uid, so the server's names never reach the
            // table.
            for (String[] keyColumn : USER_KEY_COLUMNS) {
                String value = user == null ? null : user.get(keyColumn[0]);
                // A null, empty or "null" value is not put at all, so the update below leaves that
                // column unchanged instead of blanking it. A null user map leaves cv empty.
                if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    cv.put(keyColumn[1], value);
                }
            }
            String[] whereArgs = {String.valueOf(uid)};
            // When no usable value came in, cv is empty and the row is neither updated nor
            // created. Otherwise the update runs first, and only when it changes 0 rows is uid
            // added and a new row inserted, so a second bind merges into the existing row.
            if (cv.size() > 0 && db.update(Field.table_weibo, cv, "uid=?", whereArgs) == 0) {
                cv.put("uid", uid);
                db.insert(Field.table_weibo, null, cv);
            }
            onClose();
        }
    }

    /** Stores when the Sina token of uid stops being valid (epoch milliseconds). */
    public void updateSinaTokenValidity(String uid, long expiresTime) {
        synchronized (DrararelDbHelper.dbLock) {
            onOpen();
            ContentValues cv = new ContentValues();
            cv.put("sina_expires_in", expiresTime);
            String[] whereArgs = {String.valueOf(uid)};
            // Uses the same update-else-insert as addWeibo. A row created here holds only uid and
            // the expiry until addWeibo fills in the accounts.
            if (db.update(Field.table_weibo, cv, "uid=?", whereArgs) == 0) {
                cv.put("uid", uid);
                db.insert(Field.table_weibo, null, cv);
            }
            onClose();
        }
    }

    /**
     * The row of uid as column name to value (sina_uid, sina_token, sina_expires_in, qq_uid, ...);
     * empty when nothing is bound for that user. Null values are left out.
     */
    public HashMap<String, String> queryWeibo(String uid) {
        synchronized (DrararelDbHelper.dbLock) {
            HashMap<String, String> accounts = new HashMap<String, String>();
            onOpen();
            // A null column list selects every column, so a column added to the table shows up in
            // the map without any change here.
            Cursor cursor = db.query(Field.table_weibo, null, "uid=?", new String[]{String.valueOf(uid)},
                    null, null, null);
            if (cursor.moveToFirst()) {
                // Only the first row is read. getString returns every column as text, so
                // sina_expires_in arrives as its decimal digits.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String value = cursor.getString(i);
                    if (value != null) {
                        accounts.put(cursor.getColumnName(i), value);
                    }
                }
            }
            cursor.close();
            onClose();
            return accounts;
        }
    }
}
