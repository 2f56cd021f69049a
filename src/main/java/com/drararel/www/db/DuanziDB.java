/*
 * Caches text posts in the duanzi table and reads them back as ListItemObject lists. insert writes
 * a batch inside one transaction, and query returns every row. queryMoreDataByWid pages forward by
 * the row id column, and deleteCache empties the table. Each method takes the database from the
 * helper singleton and closes it before leaving the lock, so no connection is kept between calls
 * and the db field is only meaningful inside a locked block. Both readers map the same
 * sixteen-column projection by position.
 */
package com.drararel.www.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.utils.Log;

import java.util.ArrayList;

/**
 * Cache of text posts in the duanzi table of the shared database; every public method runs under
 * DrararelDbHelper.dbLock and opens and closes the database itself.
 */
public class DuanziDB
{
	private static final String TAG = "DuanziDB";
	Context context;
	DrararelDbHelper dbHelper;
	SQLiteDatabase db;

	public DuanziDB(Context con)
	{
		context = con;
		// The helper comes from getInstance, so every cache class built on it uses the database
		// name and schema version taken from Field.
		dbHelper = DrararelDbHelper.getInstance(context, Field.db_name, null, Field.DATABASE_VERSION);
	}

	private void onOpen()
	{
		Log.v(TAG, "onOpen");
		// Reassigned on every open, so callers must run onOpen before touching db and onClose
		// after, both inside the lock.
		db = dbHelper.getWritableDatabase();
	}

	private void onClose()
	{
		Log.v(TAG, "onClose");
		db.close();
	}

	public void insert(ArrayList<ListItemObject> list)
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			// One ContentValues is reused for every row; each put overwrites the previous row's
			// value under the same key, so every column has to be put again on each pass.
			ContentValues cv = new ContentValues();
			onOpen();
			// Wrapping the loop in one transaction makes the whole batch commit together rather
			// than one write per row.
			db.beginTransaction();
			for (int i = 0; i < list.size(); i++)
			{
				ListItemObject js = list.get(i);
				// ads are not cached
				if (!js.isIs_ad())
				{
					try
					{
						cv.put("wid", js.getWid());
						cv.put("name", js.getName());
						cv.put("weibo", js.getWerbo());
						cv.put("addtime", js.getAddtime());
						cv.put("comment", js.getComment());
						cv.put("content", js.getContent());
						cv.put("repost", js.getRepost());
						cv.put("love", js.getLove());
						cv.put("neturl", js.getImgUrl());
						cv.put("type", js.getType());
						cv.put("mid", js.getMid());
						cv.put("cai", js.getCai());
						cv.put("weixinurl", js.getWeixin_url());
						cv.put("profile", js.getProfile());
						cv.put("userid", js.getUid());
					} catch (Exception e)
					{

					}
					db.insert(Field.table_duanzi, null, cv);
				}
			}
			// setTransactionSuccessful must come before endTransaction, or every insert of the
			// batch is rolled back.
			db.setTransactionSuccessful();
			db.endTransaction();
			onClose();
		}
	}

	public ArrayList<ListItemObject> query()
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			ArrayList<ListItemObject> list = new ArrayList<ListItemObject>();
			// Positions in this array fix the getInt and getString indexes below; adding or
			// reordering a column means shifting every index after it.
			String[] col = { "id", "wid", "name", "weibo",
					"neturl", "addtime", "comment", "content", "repost",
					"love", "type", "mid", "cai",
					"weixinurl", "profile", "userid"
			};
			onOpen();
			// No selection, order or limit is given, so every cached row comes back in whatever
			// order SQLite returns.
			Cursor cur = db.query(Field.table_duanzi, col, null, null, null, null, null, null);
			if (cur.getCount() != 0)
				while (cur.moveToNext())
				{
					ListItemObject itemObj = new ListItemObject();
					// A row whose read throws is left out of the result rather than ending the
					// loop.
					try
					{
						itemObj.setId(cur.getInt(0));
						itemObj.setWid(cur.getString(1));
						itemObj.setName(cur.getString(2));
						itemObj.setWerbo(cur.getString(3));

						itemObj.setImgUrl(cur.getString(4));
						itemObj.setAddtime(cur.getString(5));
						itemObj.setComment(cur.getString(6));
						itemObj.setContent(cur.getString(7));
						itemObj.setRepost(cur.getString(8));

						itemObj.setLove(cur.getInt(9));
						itemObj.setType(cur.getString(10));
						itemObj.setMid(cur.getString(11));
						itemObj.setCai(cur.getInt(12));

						itemObj.setWeixin_url(cur.getString(13));
						itemObj.setProfile(cur.getString(14));
						itemObj.setUid(cur.getString(15));

						list.add(itemObj);
					} catch (Exception e)
					{

					}
				}

			cur.close();
			onClose();
			return list;
		}
	}

	/**
	 * 删除段子表
	 */
	public void deleteCache()
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			onOpen();
			db.delete(Field.table_duanzi, null, null);
			onClose();
		}
	}

	/**
	 * 加载id之后的更多数据，一次加载10条
	 * 
	 * @param id
	 */
	public ArrayList<ListItemObject> queryMoreDataByWid(int id)
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			ArrayList<ListItemObject> list = new ArrayList<ListItemObject>();
			String[] col = { "id", "wid", "name", "weibo",
					"neturl", "addtime", "comment", "content", "repost",
					"love", "type", "mid", "cai",
					"weixinurl", "profile", "userid"
			};
			onOpen();
			// The selection is "id>" plus the last id seen, with a limit of "10". For id 20 the
			// cursor holds at most ten rows whose id exceeds 20, and an empty list means nothing
			// lies beyond it.
			Cursor cur = db.query(Field.table_duanzi, col, "id>" + id, null, null, null, null, "10");
			if (cur.getCount() != 0)
				while (cur.moveToNext())
				{
					ListItemObject itemObj = new ListItemObject();
					try
					{
						itemObj.setId(cur.getInt(0));
						itemObj.setWid(cur.getString(1));
						itemObj.setName(cur.getString(2));
						itemObj.setWerbo(cur.getString(3));

						itemObj.setImgUrl(cur.getString(4));
						itemObj.setAddtime(cur.getString(5));
						itemObj.setComment(cur.getString(6));
						itemObj.setContent(cur.getString(7));
						itemObj.setRepost(cur.getString(8));

						itemObj.setLove(cur.getInt(9));
						itemObj.setType(cur.getString(10));
						itemObj.setMid(cur.getString(11));
						itemObj.setCai(cur.getInt(12));

						itemObj.setWeixin_url(cur.getString(13));
						itemObj.setProfile(cur.getString(14));
						itemObj.setUid(cur.getString(15));

						list.add(itemObj);
					} catch (Exception e)
					{

					}
				}

			cur.close();
			onClose();
			return list;
		}
	}

}
