package com.drararel.www.db;

import android.os.Environment;

/**
 * @Description: 存放常量信息 在数据库升级，表字段修改，都必须修改此处的常量
 */
public class Field
{
	/**
	 * 数据库名称
	 * */
	public static String db_name = "db";
	/**
	 * 收藏表
	 * */
	public static String table_collect = "collectTable";
	/**
	 * 离线下载表
	 * */
	public static String table_cache = "cacheTable";
	/**
	 * 微博表
	 * */
	public static String table_weibo = "weibo";
	/**
	 * 最爱表
	 * */
	public static String table_love = "love";
	/**
	 * 商品表 在GoodsDB使用
	 * */
	public static String table_goods = "goods";
	/**
	 * 段子
	 */
	public static String table_duanzi = "duanzi";

	/**
	 * 声音
	 */
	public static String table_sound = "sound";

	/**
	 * 评论
	 * */
	public static String table_comment = "comment";
	/**
	 * 广告
	 */
	public static String table_ad = "ad";
	/**
	 * 草稿
	 */
	public static String table_draft = "draft";
	/***
	 * 版本号 修改数据库表结构，这里必须修改数据库版本号
	 * */
	public static int DATABASE_VERSION = 15;
	/**
	 * 相册路径
	 * */
	public static String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/drararel";
}
