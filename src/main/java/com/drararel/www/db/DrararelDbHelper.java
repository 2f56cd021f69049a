/*
 * Creates the nine tables in onCreate and rebuilds them in onUpgrade. getInstance hands every
 * caller the same helper, so all *DB classes share one database whose open and close they order
 * through dbLock. The collect, cache and sound tables start from POST_COLUMNS and add their own
 * columns; the other tables spell their columns out.
 */
package com.drararel.www.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLite database of the older screens (name Field.db_name, version Field.DATABASE_VERSION).
 * Every *DB class gets the shared helper from getInstance and runs its statements while holding
 * dbLock, because each of them closes the database again after every call.
 */
public class DrararelDbHelper extends SQLiteOpenHelper {

    /** Lock taken by every *DB class around open, statement and close. */
    public static final Object dbLock = new Object();

    /**
     * Set on the first getInstance call and kept for the process; the synchronized getInstance
     * guards it.
     */
    private static DrararelDbHelper instance;

    /** Columns shared by the tables that cache or keep whole posts (collect, cache, sound). */
    private static final String POST_COLUMNS = "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "wid TEXT, name TEXT, weibo TEXT, image TEXT, neturl TEXT, addtime TEXT, comment TEXT, "
            + "content TEXT, repost TEXT, love INTEGER, type TEXT, width INTEGER, height INTEGER, "
            + "mid TEXT, is_gif TEXT, gif_first_frame TEXT, cai INTEGER, weixinurl TEXT, profile TEXT, "
            + "userid TEXT";

    /**
     * Private, so the only way to get a helper is getInstance.
     */
    private DrararelDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Returns the helper shared by all callers; the first call decides name and version, later
     * arguments are ignored.
     */
    public static synchronized DrararelDbHelper getInstance(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            // The application context keeps the shared helper from holding on to whichever screen
            // asked first.
            instance = new DrararelDbHelper(context.getApplicationContext(), name, factory, version);
        }
        return instance;
    }

    /**
     * Each CREATE uses IF NOT EXISTS, so running onCreate again on an existing database fails on
     * no table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Collected posts also remember who collected them and whether the server knows yet.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Field.table_collect + " (" + POST_COLUMNS
                + ", collect_uid TEXT, upload TEXT)");
        // The cache table has only the post columns, with no owner or upload state.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Field.table_cache + " (" + POST_COLUMNS + ")");
        // Sound rows add voice and play-count columns, all of them TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Field.table_sound + " (" + POST_COLUMNS
                + ", voiceuri TEXT, voicetime TEXT, voicelength TEXT, playcount TEXT, playfcount TEXT, "
                + "noVoiceCmt TEXT)");
        // duanzi lists its own columns because it lacks image, width, height, is_gif and
        // gif_first_frame from POST_COLUMNS.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Field.table_duanzi + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, wid TEXT, name TEXT, weibo TEXT, neturl TEXT, "
                + "addtime TEXT, comment TEXT, content TEXT, repost TEXT, love INTEGER, type TEXT, mid TEXT, "
                + "cai INTEGER, weixinurl TEXT, profile TEXT, userid TEXT)");
        // Love rows keep only a wid and a type.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Field.table_love + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, wid TEXT, type TEXT)");
        // The weibo table keeps a uid, name, profile and sex plus per-platform uid and token
        // columns; sina_expires_in is its only INTEGER column.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Field.table_weibo + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, name TEXT, profile TEXT, sex TEXT, "
                + "sina_uid TEXT, sina_token TEXT, sina_expires_in INTEGER, qq_uid TEXT, qq_token TEXT, "
                + "qzone_uid TEXT, qzone_token TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Field.table_goods + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, goodsId TEXT, title TEXT, market_price TEXT, "
                + "price TEXT, smallImageUrl TEXT, largeImageUrl TEXT, smallWidth TEXT, smallHeight TEXT, "
                + "largeWidth TEXT, largeHeight TEXT, valume TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Field.table_comment + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, commentId TEXT, data1 TEXT, voiceuri TEXT, "
                + "voicetime TEXT)");
        // The table AdDB writes; its autoincrement id is the key that AdDB later updates and
        // deletes by.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Field.table_ad + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, adId TEXT, url TEXT, state INTEGER)");
    }

    /**
     * The tables hold caches and local marks only, so an upgrade drops them and starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This list must name every table that onCreate makes; a table left out would keep its old
        // schema, since IF NOT EXISTS would skip recreating it.
        String[] tables = {Field.table_collect, Field.table_cache, Field.table_sound, Field.table_duanzi,
                Field.table_love, Field.table_weibo, Field.table_goods, Field.table_comment, Field.table_ad};
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Recreating after the drops gives the new version the full schema with every table empty.
        onCreate(db);
    }
}
