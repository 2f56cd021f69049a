/*
 * Stores goods items in the goods table and loads them back: addGoods appends a batch, deleteGoods
 * clears the table and getAllGoods reads every row. Each call takes the shared helper's database
 * inside DrararelDbHelper.dbLock and closes it before returning.
 */
package com.drararel.www.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drararel.www.bean.GoodsItem;

import java.util.ArrayList;

/**
 * Cache of goods items; every method opens and closes the shared database under
 * DrararelDbHelper.dbLock.
 */
public class GoodsDB
{
	DrararelDbHelper dbHelper;
	Context context;
	SQLiteDatabase db;

	public GoodsDB(Context context)
	{
		this.context = context;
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

	/**
	 * 保存商品
	 * 
	 * @param list
	 */
	public void addGoods(ArrayList<GoodsItem> list)
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			onOpen();
			// Rows go in without a transaction, so each insert commits on its own. A fresh
			// ContentValues per item keeps one item's values out of the next.
			for (int i = 0; i < list.size(); i++)
			{
				GoodsItem item = list.get(i);
				ContentValues values = new ContentValues();
				values.put("goodsId", item.getId());
				values.put("title", item.getTitle());
				values.put("market_price", item.getMarket_price());
				values.put("price", item.getPrice());
				values.put("smallImageUrl", item.getSmallImageUrl());
				values.put("largeImageUrl", item.getLargeImageUrl());
				values.put("smallWidth", item.getSmallWidth());
				values.put("smallHeight", item.getSmallHeight());
				values.put("largeWidth", item.getLargeWidth());
				values.put("largeHeight", item.getLargeHeight());
				values.put("valume", item.getValume());
				db.insert(Field.table_goods, null, values);
			}
			onClose();
		}
	}

	/**
	 * 删除全部商品
	 */
	public void deleteGoods()
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			onOpen();
			db.delete(Field.table_goods, null, null);
			onClose();
		}
	}

	/**
	 * 读取全部商品缓存
	 */
	public ArrayList<GoodsItem> getAllGoods()
	{
		synchronized (DrararelDbHelper.dbLock)
		{
			ArrayList<GoodsItem> list = new ArrayList<GoodsItem>();
			// Only eight of the eleven stored columns are read back; the large image URL and its
			// width and height stay in the table but are left unset on the returned items.
			String[] columns = new String[] { "goodsId", "title", "market_price", "price", "smallImageUrl",
					"smallWidth", "smallHeight", "valume" };
			onOpen();
			Cursor cursor = db.query(Field.table_goods, columns, null, null, null, null, null);
			// If the cursor is null, the method still closes the database and returns an empty
			// list.
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					GoodsItem item = new GoodsItem();
					item.setId(cursor.getString(0));
					item.setTitle(cursor.getString(1));
					item.setMarket_price(cursor.getString(2));
					item.setPrice(cursor.getString(3));
					item.setSmallImageUrl(cursor.getString(4));
					item.setSmallWidth(cursor.getString(5));
					item.setSmallHeight(cursor.getString(6));
					item.setValume(cursor.getString(7));
					list.add(item);
				}
				cursor.close();
			}
			onClose();
			return list;
		}
	}

}
