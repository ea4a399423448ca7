/*
 * Maps URLs to stored file names in a single SQLite table used as a lookup cache. insert adds a
 * row without checking whether the URL is already present, getFileByUrl returns the file from the
 * first matching row it reads, and clearAll empties the table and resets its id counter.
 */
package teldenex.appstore.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WebCacheDatabase extends SQLiteOpenHelper {

	private SQLiteDatabase database;
	private static volatile WebCacheDatabase instance;
	
	private WebCacheDatabase(Context context) {
		// Changing this version makes onUpgrade drop and recreate the table, which discards all
		// cached entries.
		super(context, "webcache.db", null, 1);
	}

	public static WebCacheDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (WebCacheDatabase.class) {
				if (instance == null) {
					instance = new WebCacheDatabase(context);
				}
			}
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTableSql = "CREATE TABLE if not exists webdata (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"url TEXT ," +
				"file TEXT, " +
				"apkid INTEGER)";
		db.execSQL(createTableSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists webdata");
		
		String createTableSql = "CREATE TABLE if not exists webdata (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"url TEXT ," +
				"file TEXT, " +
				"apkid INTEGER)";
		db.execSQL(createTableSql);
	}
	
	public final String getFileByUrl(String url) {
		database = getReadableDatabase();
		String sql = "SELECT file from webdata where url = ?";
		Cursor c = database.rawQuery(sql, new String[]{String.valueOf(url)});
		// When the URL has no row, this initial empty string is what the caller receives.
		String retVal = "";
		if(c.getCount() > 0) {
			c.moveToFirst();
			retVal = c.getString(0);
		}
		c.close();
		return retVal;
	}
	
	public final synchronized void insert(String url, String file) {
		database = getWritableDatabase();
		Object[] cols = {url, file};
		// This insert leaves the apkid column null, and a URL inserted twice produces two rows.
		database.execSQL("INSERT INTO webdata ( url,file ) VALUES(?,?)", cols);
	}

	public final void clearAll() {
		database = getWritableDatabase();
		database.execSQL("DELETE FROM webdata;");
		database = getWritableDatabase();
		// Resetting the AUTOINCREMENT sequence makes the next insert start again at _id 1.
		database.execSQL("update sqlite_sequence set seq=0 where name='webdata'");		
	}	
}
