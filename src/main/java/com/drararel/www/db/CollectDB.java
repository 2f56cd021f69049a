/*
 * Stores and reads collected posts through the shared helper, with one open, statement and close
 * per call under DrararelDbHelper.dbLock. addCollect stores a post with its upload state.
 * queryNeedSyncCollect lists the wids still marked "no" for a sync, and updateUploadStatus turns
 * each wid the server took to "yes" and sets its owner. isCollected and queryCollectedIds answer
 * list screens by wid.
 */
package com.drararel.www.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drararel.www.bean.ListItemObject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Posts the user collected, kept in the collect table with who collected them and whether the
 * collect was sent to the server ("yes") or still waits for a sync ("no"). Like the other *DB
 * classes, every method opens and closes the shared database under DrararelDbHelper.dbLock.
 */
public class CollectDB {

    DrararelDbHelper dbHelper;
    SQLiteDatabase db;
    Context context;

    public CollectDB(Context context) {
        this.context = context;
        dbHelper = DrararelDbHelper.getInstance(context, Field.db_name, null, Field.DATABASE_VERSION);
    }

    /**
     * Must run under dbLock and be closed with onClose before the lock is released.
     */
    private void onOpen() {
        db = dbHelper.getWritableDatabase();
    }

    private void onClose() {
        db.close();
    }

    /**
     * Stores the post (replacing an earlier row with the same wid) with the collecting user and
     * the upload state, "no" until the server has it.
     */
    public void addCollect(ListItemObject data, String uid, String upload) {
        // Holding the lock across building and writing keeps another *DB call from closing the
        // database in the middle.
        synchronized (DrararelDbHelper.dbLock) {
            onOpen();
            ContentValues cv = new ContentValues();
            cv.put("wid", data.getWid());
            cv.put("name", data.getName());
            cv.put("weibo", data.getWerbo());
            cv.put("neturl", data.getImgUrl());
            cv.put("addtime", data.getAddtime());
            cv.put("comment", data.getComment());
            cv.put("content", data.getContent());
            cv.put("repost", data.getRepost());
            cv.put("love", data.getLove());
            cv.put("type", data.getType());
            cv.put("width", data.getWidth());
            cv.put("height", data.getHeight());
            cv.put("mid", data.getMid());
            cv.put("is_gif", data.getIs_gif());
            cv.put("gif_first_frame", data.getGifFistFrame());
            cv.put("cai", data.getCai());
            cv.put("weixinurl", data.getWeixin_url());
            cv.put("profile", data.getProfile());
            cv.put("userid", data.getUid());
            cv.put("collect_uid", uid);
            cv.put("upload", upload);
            // Delete and insert run in one transaction, so there is at most one row per wid even
            // though the table does not make wid unique. Collecting wid 7 twice leaves one row,
            // which carries the newer upload state.
            db.beginTransaction();
            try {
                db.delete(Field.table_collect, "wid=?", new String[]{String.valueOf(data.getWid())});
                db.insert(Field.table_collect, null, cv);
                // endTransaction commits only after this line; an exception in delete or insert
                // rolls both of them back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            onClose();
        }
    }

    /** True when a post with this wid is collected. */
    public boolean isCollected(String wid) {
        synchronized (DrararelDbHelper.dbLock) {
            onOpen();
            // Only the id column is read, because whether a row exists is all that counts.
            Cursor cursor = db.query(Field.table_collect, new String[]{"id"}, "wid=?",
                    new String[]{String.valueOf(wid)}, null, null, null);
            // moveToFirst is true when at least one row matched, so any match answers true and an
            // empty table answers false.
            boolean collected = cursor.moveToFirst();
            cursor.close();
            onClose();
            return collected;
        }
    }

    /** The wids of every collected post, for marking a whole list at once. */
    public HashSet<String> queryCollectedIds() {
        synchronized (DrararelDbHelper.dbLock) {
            // A set lets a caller test each list item by membership instead of running one query
            // per post.
            HashSet<String> ids = new HashSet<String>();
            onOpen();
            Cursor cursor = db.query(Field.table_collect, new String[]{"wid"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // Column 0 is wid, the only column asked for.
                ids.add(cursor.getString(0));
            }
            cursor.close();
            onClose();
            return ids;
        }
    }

    /** The wids of the collects the server does not know yet (upload "no"), oldest first. */
    public ArrayList<String> queryNeedSyncCollect() {
        synchronized (DrararelDbHelper.dbLock) {
            ArrayList<String> ids = new ArrayList<String>();
            onOpen();
            Cursor cursor = db.query(Field.table_collect, new String[]{"wid"}, "upload=?",
                    new String[]{"no"}, null, null, "id asc");
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            cursor.close();
            onClose();
            return ids;
        }
    }

    /** Marks the collect of wid as sent to the server for the user uid. */
    public void updateUploadStatus(String uid, String wid) {
        synchronized (DrararelDbHelper.dbLock) {
            onOpen();
            ContentValues cv = new ContentValues();
            // collect_uid is rewritten too, so after a sync the row belongs to the uid passed
            // here, whatever addCollect stored.
            cv.put("collect_uid", uid);
            cv.put("upload", "yes");
            // Updates every row with this wid; a wid that is not stored changes nothing.
            db.update(Field.table_collect, cv, "wid=?", new String[]{String.valueOf(wid)});
            onClose();
        }
    }
}
