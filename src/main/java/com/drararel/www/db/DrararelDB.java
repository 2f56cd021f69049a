/*
 * Stores feed items in an SQLite cache table and reads them back, with lookup, paging and deletion
 * by wid. Each public method opens a handle into the shared field db, does its queries and closes
 * the handle before releasing the lock. insert writes a batch in one transaction and then trims
 * the cache table to 50 rows, calling queryCacheSize and deleteExcessCache while it still holds
 * the lock. The two read methods map the same 21 columns by position onto ListItemObject.
 */
package com.drararel.www.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drararel.www.bean.ListItemObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Every public method takes DrararelDbHelper.dbLock, opens the database, works, and closes it
 * again, so no connection stays open between calls.
 */
public class DrararelDB
{
    DrararelDbHelper dbHelper;
    /**
     * Holds the handle from the most recent onOpen, and onClose closes whatever is stored here, so
     * every onOpen must be paired with an onClose in the same locked block.
     */
    SQLiteDatabase db;
    Context context;

    public DrararelDB(Context con) 
    {
    	context=con;
    	// The helper comes from getInstance, so every DrararelDB shares one helper.
    	dbHelper=DrararelDbHelper.getInstance(con, Field.db_name, null, Field.DATABASE_VERSION);
    }
    private void onOpen()
    {
    	db=dbHelper.getWritableDatabase();
    }
    
    private void onClose()
    {
    	db.close();
    }

    /**
     * Matches the given value against the wid column, not id, and returns true as soon as one row
     * matches.
     */
    public boolean contentIsExist(String tabname,String id)
    {
        synchronized (DrararelDbHelper.dbLock)
        {
            boolean flag=false;
            onOpen();
            String[] col={"id"};
            Cursor cursor=db.query(tabname, col, "wid = ?", new String[]{String.valueOf(id)}, null, null, null);
            if(cursor!=null&&cursor.moveToFirst())
                flag=true;
            cursor.close();
            onClose();
            return flag;
        }
    }
    
    
    /**
     * Entries flagged as ads are never written to the table.
     */
    public void insert(ArrayList<ListItemObject>list)
    {
        synchronized (DrararelDbHelper.dbLock)
        {
            int tableSize = 0;
            ListItemObject js = null;
            // One ContentValues is reused for every row; each put replaces the value left by the
            // previous item under the same key.
            ContentValues cv = new ContentValues();
            onOpen();
            // The whole batch is committed together, so the row count read afterwards includes
            // every inserted item.
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++)
            {
                js = list.get(i);
                if (js.isIs_ad())continue;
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
                    cv.put("userid", js.getUid());
                }catch(Exception e){}
                db.insert(Field.table_cache, null, cv);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            // queryCacheSize and deleteExcessCache lock the same monitor again, which Java allows
            // because the lock is reentrant, and each opens and closes the database itself. For
            // example, 58 rows after the insert leads to deleteExcessCache(58), which removes the
            // 8 rows with the earliest addtime.
            tableSize = queryCacheSize();
            if(tableSize>50)deleteExcessCache(tableSize);
            onClose();
        }
    }

    /**
     * order is passed straight through as the ORDER BY clause; null leaves the order to SQLite.
     */
    public ArrayList<ListItemObject> query(String tableName,String order) 
    {
    	synchronized (DrararelDbHelper.dbLock)
    	{
    		ArrayList<ListItemObject> list= new ArrayList<ListItemObject>();
            String[] col={"id","wid","name","weibo",
                    "image","neturl","addtime","comment","content","repost","love","type","width","height","mid","is_gif","gif_first_frame","cai","weixinurl","profile","userid"};
            
            onOpen();
            Cursor cur;
            // Both calls run the same query with no limit; the second only passes an explicit null
            // limit.
            if(tableName.equals(Field.table_collect))
                cur= db.query(tableName, col, null, null, null, null, order);
            else
                cur= db.query(tableName, col, null, null, null, null, order,null);
            if(cur.getCount()!=0)
            {
            	while(cur.moveToNext())
            	{
            		ListItemObject itemObj=new ListItemObject();
            		try
            		{
            			// Indexes follow the col array, so index 4 is the image column stored as
            			// the local image path and index 5 is the network url; adding a column
            			// means changing both the array and these indexes.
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
                        itemObj.setUid(cur.getString(20));
                        // A row whose read or setter throws is left out of the result rather than
                        // stopping the loop.
                        list.add(itemObj);
            		}
            		catch(Exception e)
            		{
            			
            		}
            	}
            }
            cur.close();
            onClose();
	        return list;
    	}
    }


    public void deleteCache()
    {
        synchronized (DrararelDbHelper.dbLock){
            onOpen();
            db.delete(Field.table_cache,null,null);
            onClose();
        }
    }


    /**
     * Counts rows by fetching every id and taking the cursor's count; returns 0 if no cursor comes
     * back.
     */
    private int queryCacheSize()
    {
        synchronized (DrararelDbHelper.dbLock)
        {
            int cacheSize = 0;
            onOpen();
            String[] col = new String[]{"id"};
            Cursor cursor = db.query(Field.table_cache, col, null, null, null, null, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                cacheSize = cursor.getCount();
                cursor.close();
            }
            onClose();
            return cacheSize;
        }
    }


    // Removes the oldest rows so that only 50 cached items remain
    private void deleteExcessCache(int tableSize)
    {
        synchronized (DrararelDbHelper.dbLock)
        {
            onOpen();
            // Only called when tableSize is above 50, so delNum is at least 1 and is used as the
            // query's row limit.
            int delNum = tableSize - 50;
            String[] col = new String[]{"id"};
            // Ascending addtime puts the oldest rows first, so the limit picks exactly the rows to
            // drop.
            Cursor cursor = db.query(Field.table_cache, col, null, null, null, null, "addtime asc", delNum + "");
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    // Rows are removed one id at a time while the cursor over them is still open.
                    db.delete(Field.table_cache, "id=" + id, null);
                }
                cursor.close();
            }
            onClose();
        }
    }
    /**
     * Despite the parameter name, the filter is on the id column: it returns up to 10 cache rows
     * whose id is greater than the given value, so passing the last id already shown fetches the
     * next page.
     */
    public ArrayList<ListItemObject> queryMoreDataByWid(int wid)
    {
        synchronized (DrararelDbHelper.dbLock)
        {
            ArrayList<ListItemObject> list = new ArrayList<ListItemObject>();
            String[] col = {"id", "wid", "name", "weibo",
                    "image", "neturl", "addtime", "comment", "content", "repost", "love", "type", "width", "height", "mid", "is_gif", "gif_first_frame", "cai", "weixinurl", "profile", "userid"};

            onOpen();
            Cursor cur;
            // No ORDER BY is given, so which 10 rows come back among those with larger ids is left
            // to SQLite.
            cur = db.query(Field.table_cache, col, "id>" + wid, null, null, null, null, "10");
            if (cur.getCount() != 0)
            {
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
                        itemObj.setUid(cur.getString(20));
                        list.add(itemObj);
                    } catch (Exception e)
                    {

                    }
                }
            }
            cur.close();
            onClose();
            return list;
        }
    }

    /**
     * For the table named exactly cacheTable every row is removed and wid is ignored; for any
     * other table only the rows with that wid go, along with the image file they point to.
     */
    public void delete(String tablename,String wid) 
    {
        synchronized (DrararelDbHelper.dbLock)
        {
            onOpen();
            if(tablename.equals("cacheTable"))
            {
                db.delete(tablename,null,null);
            }
            else
            {
                String[] whereArgs=new String[]{String.valueOf(wid)};
                // The image path is read before the row is deleted, because afterwards there would
                // be nothing to read it from; only the first matching row's path is used.
                Cursor cursor=db.query(tablename, new String[]{"image"}, " wid= ?", whereArgs, null, null, null);
                String imagePath="";
                if(cursor.moveToFirst())
                    imagePath=cursor.getString(cursor.getColumnIndex("image"));
                cursor.close();
                db.delete(tablename, "wid=?", whereArgs);
                // An empty or null path means no local file was saved, so nothing is deleted from
                // disk.
                if(!TextUtils.isEmpty(imagePath))
                {
                    File f=new File(imagePath);
                    f.delete();
                }
            }

            onClose();
        }
    }
}
