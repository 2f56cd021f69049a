/*
 * Tracks comment ids in the comment table of the app's SQLite database. It can mark and unmark an
 * id, store a comment with its text, voice path and voice time, test for an id or an id-plus-text
 * pair, and list every stored id. All methods share the db field, so each one holds the lock from
 * opening the database to closing it.
 */
package com.drararel.www.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method takes DrararelDbHelper.dbLock, opens the writable database, runs one statement
 * and closes it again, so no connection stays open between calls.
 */
public class CommentDB {
	/**
	 * Reassigned by onOpen on every call and usable only until the matching onClose.
	 */
	SQLiteDatabase db;
	DrararelDbHelper dbHelper;
	Context context;

	public CommentDB(Context con) {
		context = con;
		dbHelper = DrararelDbHelper.getInstance(con, Field.db_name, null,
				Field.DATABASE_VERSION);
	}

	private void onOpen() {
		db = dbHelper.getWritableDatabase();
	}

	private void onClose() {
		db.close();
	}

	/**
	 * Returns true if any row has this commentId. Only the first row is read, so duplicate rows
	 * give the same result as one.
	 */
	public boolean isDing(String id) {
		synchronized (DrararelDbHelper.dbLock) {
			boolean state = false;
			onOpen();
			Cursor cur = db.query(Field.table_comment, new String[] { "id" },
					"commentId= ?", new String[] { String.valueOf(id) }, null, null, null);
			if (cur != null) {
				if (cur.moveToNext()) {
					state = true;
				}
				cur.close();
			}
			onClose();
			return state;
		}
	}

	/**
	 * Nothing here stops a second row for the same id. deleteCommentState removes them all.
	 */
	public void addCommentState(String id) {
		synchronized (DrararelDbHelper.dbLock) {
			onOpen();
			ContentValues values = new ContentValues();
			values.put("commentId", id);
			db.insert(Field.table_comment, null, values);
			onClose();
		}
	}

	public void deleteCommentState(String id) {
		synchronized (DrararelDbHelper.dbLock) {
			onOpen();
			// Deletes every row with this commentId, including rows stored by addNewComment.
			db.delete(Field.table_comment, "commentId=?", new String[] { String.valueOf(id) });
			onClose();
		}
	}

	public void addNewComment(String id, String content, String voicePath,
							  String time) {
		synchronized (DrararelDbHelper.dbLock) {
			onOpen();
			ContentValues values = new ContentValues();
			values.put("commentId", id);
			values.put("data1", content);
			values.put("voiceuri", voicePath);
			values.put("voicetime", time);
			db.insert(Field.table_comment, null, values);
			onClose();
		}
	}

	public boolean queryCommentIsExist(String id, String content) {
		synchronized (DrararelDbHelper.dbLock) {
			boolean state = false;
			onOpen();
			Cursor cur = db.query(Field.table_comment, new String[] { "id" },
					"data1= ? and commentId=?",
					new String[] { String.valueOf(content), String.valueOf(id) }, null,
					null, null);
			if (cur != null) {
				if (cur.moveToNext()) {
					// The result depends only on the first matching row, so a row with id 5 gives
					// true.
					int ids = cur.getInt(cur.getColumnIndex("id"));
					if (ids > 0) {
						state = true;
					}
					Log.i("===", "id: " + ids);
				}
				cur.close();
			}
			onClose();
			return state;
		}
	}

	public List<String> queryComment() {
		synchronized (DrararelDbHelper.dbLock) {
			List<String> commendIdList = new ArrayList<String>();
			onOpen();
			Cursor cur = db.query(Field.table_comment, new String[] { "commentId" },
					null, null, null, null, null);
			// With no rows the loop is skipped, so an empty list is returned rather than null.
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					// Index 0 is commentId, the only column asked for. Duplicate ids appear once
					// per row.
					commendIdList.add(cur.getString(0));
				}
			}
			cur.close();
			onClose();
			return commendIdList;
		}
	}

}
