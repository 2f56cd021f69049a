/*
 * Wraps a SQLite file holding one key-value table, t_cache_data, where each row stores text data
 * with a "yyyy-MM-dd HH:mm:ss" creation time. Callers share one process-wide instance from
 * getInstance. Writes go through addOrUpdateURLData, which checks for the key before choosing
 * update or insert.
 */
package com.selnevel.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper{
	private static final int VERSION = 1;
	private static final String DBNAME = "layastore.cache.db";
	/**
	 * Holds the most recently opened database handle; every method reassigns it before use.
	 */
	private SQLiteDatabase db;
	private static DBHelper mInstance = null;
	/**
	 * Unlike the private constructor, this lets a caller pick the schema version, and it does not
	 * touch the shared instance.
	 */
	public DBHelper(Context context, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context.getApplicationContext(), DBNAME, cursorFactory, version);
	}
	private DBHelper(Context context, SQLiteDatabase.CursorFactory cursorFactory) {
		super(context.getApplicationContext(), DBNAME, cursorFactory, VERSION);
	}
	
	public static DBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBHelper(context.getApplicationContext(), null);
		}
		return mInstance;
	}
	
	/**
	 * The factory only matters on the first call; once an instance exists it is returned
	 * unchanged.
	 */
	public static DBHelper getInstance(Context context, SQLiteDatabase.CursorFactory cursorFactory) {
		if (mInstance == null) {
			mInstance = new DBHelper(context.getApplicationContext(), cursorFactory);
		}
		return mInstance;
	}
	
	/**
	 * Clears the shared reference only; the next getInstance builds a new helper.
	 */
	public static void release() {
		mInstance = null;
	}
	
	private synchronized boolean checkDataExist(String id) {
		try {
			db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("select cacheData from t_cache_data where key = ?", 
					new String[]{id});
			while (cursor.moveToNext()) {
				cursor.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public synchronized void addOrUpdateURLData(String key, String data) {
		try {
			boolean result = checkDataExist(key);
			db = this.getWritableDatabase();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Both synchronized methods lock the same instance, so this check and the write are
			// not interleaved with another add call.
			if (result) {
				db.execSQL("update t_cache_data set cacheData =?, createTime = ? where key =? ", 
						new String[]{data, sdf.format(new Date()), key});
			} else {
				db.execSQL("insert into t_cache_data (key, cacheData, createTime) values(?, ?, ?)", 
						new String[]{key, data, sdf.format(new Date())});
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Common.DEBUG){
				LogUtil.i("db", key);
			}
		}
	}
	
	public String[] getData(String key) {
		try {
			db = this.getReadableDatabase();
			
			Cursor cursor = db.rawQuery("select cacheData,createTime from t_cache_data where key = ?", 
				new String[] { key });
			
			// The loop body returns on the first row; key is the primary key, so at most one row
			// can match.
			while (cursor.moveToNext()) {
				String firstData = cursor.getString(0);
				String secondData = cursor.getString(1);
				cursor.close();
				return new String[]{firstData, secondData};
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String[] names = new String[]{
				"CREATE TABLE IF NOT EXISTS t_cache_data(key TEXT PRIMARY KEY, cacheData TEXT, createTime TEXT)"
			};
			for (int i = 0; i < names.length; ++i)
			{
				db.execSQL(names[i]);
			}
	}
}
