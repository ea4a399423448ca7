/*
 * Keeps a single SQLite table of channels, each stored as a name with one URL, and turns its rows
 * back into ChannelInfo2 objects. One process-wide helper from getInstance serves every caller.
 * Each method puts a writable handle into the shared database field before running its SQL, and
 * releaseDatabase closes both that handle and the helper.
 */
package teldenex.appstore.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import teldenex.appstore.model.ChannelInfo2;

public class AliLiveDatabase extends SQLiteOpenHelper {

	private SQLiteDatabase database;
	private static volatile AliLiveDatabase instance;
	
	private AliLiveDatabase(Context context) {
		// Raising this version number makes the framework call onUpgrade, which drops the table
		// and discards every stored channel.
		super(context, "alilive.db", null, 9);
	}

	/**
	 * Double-checked locking on the volatile field creates the helper once, and later calls ignore
	 * their context argument.
	 */
	public static AliLiveDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (AliLiveDatabase.class) {
				if (instance == null) {

					instance = new AliLiveDatabase(context);
				}
			}
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTableSql = "CREATE TABLE if not exists nativecol (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,url TEXT)";
		db.execSQL(createTableSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists nativecol");
		String createTableSql = "CREATE TABLE if not exists nativecol (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,url TEXT)";
		db.execSQL(createTableSql);
	}
	
	public final void insertItem(ChannelInfo2 item) {
		database = getWritableDatabase();
		// Only the first URL is stored, so item.urls must hold at least one element or get(0)
		// throws.
		Object[] url = {item.name,item.urls.get(0)};
		database.execSQL("INSERT INTO nativecol ( name,url ) VALUES(?,?)", url);
	}
	
	public final void deleteItem(int index) {
		database = getWritableDatabase();
		final String sql = "DELETE FROM nativecol WHERE _id = " + index;
		database.execSQL(sql);
	}
	
	public final void clearAll() {
		database = getWritableDatabase();
		database.execSQL("DELETE FROM nativecol");
		// Resetting the AUTOINCREMENT counter makes the next inserted row receive _id 1 again.
		database.execSQL("update sqlite_sequence set seq=0 where name='nativecol'");
	}

	public final boolean isEmpty() {
		boolean retVal = false;
		database = getWritableDatabase();
		// COUNT returns exactly one row, so moveToFirst succeeds even when the table is empty.
		Cursor c = database.rawQuery("SELECT COUNT( _id ) FROM nativecol", null);
		c.moveToFirst();
		if (c.getInt(0) > 0) {
			retVal = false;
		} else {
			retVal = true;
		}
		c.close();
		return retVal;
	}
	
	public final ArrayList getAll()
	{
		database = getWritableDatabase();
		ArrayList arrayList = new ArrayList();
		Cursor c = database.rawQuery("SELECT * FROM nativecol", null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			ArrayList urlList = new ArrayList();
			ChannelInfo2 model  = new ChannelInfo2();
			// Indexes 0, 1 and 2 follow the CREATE order _id, name, url, and each rebuilt item
			// carries a one-element URL list.
			model.id = ""+c.getInt(0);
			model.userName = "alilive";
			model.name = c.getString(1);
			urlList.add(c.getString(2));
			model.urls = urlList;
			model.urlCount = 1;
			arrayList.add(model);
			c.moveToNext();
		}
		c.close();
		return arrayList;
	}

	public final void releaseDatabase() {
		if (database != null) {
			database.close();
		}
		close();
	}
}
