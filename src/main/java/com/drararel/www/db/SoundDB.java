/*
 * Caches voice posts in the sound table and caps that cache at fifty rows. insert writes a batch
 * in one transaction, then counts the rows with queryCacheSize. Past fifty, deleteExcessCache
 * removes the surplus with the lowest addtime values. query reads any table with the wider voice
 * projection and a caller-supplied sort, and deleteCache empties the sound table. The helpers
 * reopen and close the database themselves, and because Java monitors are reentrant, their own
 * synchronized blocks do not block when insert already holds dbLock.
 */
package com.drararel.www.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drararel.www.bean.ListItemObject;

import java.util.ArrayList;

public class SoundDB
{
	Context context;
	DrararelDbHelper dbHelper;
	SQLiteDatabase db;

	public SoundDB(Context con)
	{
		context = con;
		dbHelper = DrararelDbHelper.getInstance(context, Field.db_name, null, Field.DATABASE_VERSION);
	}

	private void onOpen()
	{
		db = dbHelper.getWritableDatabase();
	}

	private void onClose()
	{
		db.close();
	}

	public void insert(ArrayList<ListItemObject> list)
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			// One ContentValues is shared across rows; every key is put again per item, which
			// overwrites the prior row's value.
			ContentValues cv = new ContentValues();
			onOpen();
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
						cv.put("width", js.getWidth());
						cv.put("height", js.getHeight());
						cv.put("mid", js.getMid());
						cv.put("is_gif", js.getIs_gif());
						cv.put("gif_first_frame", js.getGifFistFrame());
						cv.put("cai", js.getCai());
						cv.put("weixinurl", js.getWeixin_url());
						cv.put("profile", js.getProfile());
						cv.put("voiceuri", js.getVoiceUri());
						cv.put("voicetime", js.getVoicetime());
						cv.put("voicelength", js.getVoicelength());
						cv.put("playcount", js.getPlaycount());
						cv.put("playfcount", js.getPlayfcount());
						cv.put("noVoiceCmt", js.getNoVoiceCmt());
						cv.put("userid", js.getUid());
					} catch (Exception e)
					{

					}
					db.insert(Field.table_sound, null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			// keep at most 50 cached entries
			int count = queryCacheSize();
			if (count > 50)
			{
				deleteExcessCache(count);
			}
			onClose();
		}
	}

	/**
	 * tableName and order go straight into the query. order is an SQL ORDER BY clause without the
	 * keyword, and null leaves the row order unspecified.
	 */
	public ArrayList<ListItemObject> query(String tableName, String order)
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			ArrayList<ListItemObject> list = new ArrayList<ListItemObject>();
			// Positions fix the cursor indexes below; for example, 4 is "image", read into
			// setImgPath, and 26 is "userid". The queried table must contain every listed column
			// or the query throws.
			String[] col = { "id", "wid", "name", "weibo",
					"image", "neturl", "addtime", "comment", "content",
					"repost", "love", "type", "width",
					"height", "mid", "is_gif", "gif_first_frame", "cai",
					"weixinurl", "profile", "voiceuri", "voicetime",
					"voicelength", "playcount", "playfcount", "noVoiceCmt",
					"userid" };
			onOpen();
			Cursor cur = db.query(tableName, col, null, null, null, null, order, null);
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

						itemObj.setImgPath(cur.getString(4));
						itemObj.setImgUrl(cur.getString(5));
						itemObj.setAddtime(cur.getString(6));
						itemObj.setComment(cur.getString(7));
						itemObj.setContent(cur.getString(8));

						itemObj.setRepost(cur.getString(9));
						itemObj.setLove(cur.getInt(10));
						itemObj.setType(cur.getString(11));
						itemObj.setWidth(cur.getInt(12));

						itemObj.setHeight(cur.getInt(13));
						itemObj.setMid(cur.getString(14));
						itemObj.setIs_gif(cur.getString(15));
						itemObj.setGifFistFrame(cur.getString(16));
						itemObj.setCai(cur.getInt(17));

						itemObj.setWeixin_url(cur.getString(18));
						itemObj.setProfile(cur.getString(19));
						itemObj.setVoiceUri(cur.getString(20));
						itemObj.setVoicetime(cur.getString(21));

						itemObj.setVoicelength(cur.getString(22));
						itemObj.setPlaycount(cur.getString(23));
						itemObj.setPlayfcount(cur.getString(24));
						itemObj.setNoVoiceCmt(cur.getString(25));
						itemObj.setUid(cur.getString(26));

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
	 * 删除声音表
	 */
	public void deleteCache()
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			onOpen();
			db.delete(Field.table_sound, null, null);
			onClose();
		}
	}

	private int queryCacheSize()
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			int count = 0;
			onOpen();
			Cursor cursor = db.query(Field.table_sound, new String[] { "id" }, null, null, null, null, null);
			if (cursor != null)
			{
				cursor.moveToFirst();
				// getCount alone gives the row total; the moveToFirst before it does not change
				// the count.
				count = cursor.getCount();
				cursor.close();
			}
			onClose();
			return count;
		}
	}

	/**
	 * 删除最早的记录，只保留50条
	 */
	private void deleteExcessCache(int count)
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			onOpen();
			// count now holds the surplus. With 57 rows, 7 is passed as the limit, the 7 rows with
			// the smallest addtime are selected in ascending order, and each is deleted by id,
			// leaving 50.
			count -= 50;
			Cursor cur = db.query(Field.table_sound, new String[] { "id" }, null, null, null, null, "addtime"
					+ " asc", "" + count);
			if (cur != null)
			{
				while (cur.moveToNext())
				{
					int id = cur.getInt(cur.getColumnIndex("id"));
					db.delete(Field.table_sound, "id" + "=" + id, null);
				}
				cur.close();
			}
			onClose();
		}
	}

}
