/*
 * Tracks app download records and a list of locally registered package names in two tables of one
 * SQLite file, keyed by package name. Writers such as updateProgress, updateState, deleteByPkg,
 * save and the localapp add and remove methods are synchronized on the single instance, while
 * readers are not. All of them store their handle in the shared database field. save inserts a row
 * for a new package or overwrites state, progress and file for an existing one, and updateProgress
 * and updateState later move that row's values. queryDownloading and queryAll return open cursors
 * that the caller must close.
 */
package teldenex.appstore.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.download.DownloadConfig;

public class TeldenexAppDatabase extends SQLiteOpenHelper {

	private SQLiteDatabase database;
	private static volatile TeldenexAppDatabase instance;
	
	private TeldenexAppDatabase(Context context) {
		// Any version change triggers onUpgrade, which drops both tables and loses download
		// records and local apps alike.
		super(context, "kantvapp.db", null, 2);
	}

	public static TeldenexAppDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (TeldenexAppDatabase.class) {
				if (instance == null) {

					instance = new TeldenexAppDatabase(context);
				}
			}
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTableSql = "CREATE TABLE if not exists download (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT," +
				"pkg TEXT," +
				"url TEXT ," +
				"vername TEXT ," +
				"vercode TEXT ," +
				"iconurl TEXT," +
				"iconfile TEXT," +
				"apkid INTEGER, " +
				"download_state INTEGER, " +
				"progress INTEGER, " +
				"file TEXT )";
		db.execSQL(createTableSql);

		String createTableSql2 = "CREATE TABLE if not exists localapp (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"pkg TEXT," +
				"url TEXT ," +
				"vername TEXT )";
		db.execSQL(createTableSql2);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists download");
		db.execSQL("drop table if exists localapp");			
		String createTableSql = "CREATE TABLE if not exists download (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT," +
				"pkg TEXT," +
				"url TEXT ," +
				"vername TEXT ," +
				"vercode TEXT ," +
				"iconurl TEXT," +
				"iconfile TEXT," +
				"apkid INTEGER, " +
				"download_state INTEGER, " +
				"progress INTEGER, " +
				"file TEXT )";
		db.execSQL(createTableSql);
		
		String createTableSql2 = "CREATE TABLE if not exists localapp (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"pkg TEXT," +
				"url TEXT ," +
				"vername TEXT )";
		db.execSQL(createTableSql2);
	}
	
	public final Cursor queryDownloading()
	{
		database = getReadableDatabase();
		return database.rawQuery("SELECT * from download where download_state = 2", null);
	}
	
	public final Cursor queryAll()
	{
		database = getReadableDatabase();
		return database.rawQuery("SELECT * from download", null);
	}
	
	public final synchronized void updateProgress(int state, int progress, String pkgName) {
		// When DownloadConfig.disabled is set, progress writes are skipped, although updateState
		// still writes.
		if(DownloadConfig.disabled) return;
		database = getWritableDatabase();
		// State and progress are integers concatenated into the SQL, while the package name is
		// bound as a parameter.
		String sql = "update download set download_state = " + state + " ,progress = " + progress +
				" where pkg = ?";
		try {
			database.execSQL(sql, new Object[]{pkgName});
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("更新下载进度失败,", e.getMessage());
		}		
	}
	
	public final synchronized void updateState(int state, String pkgName) {
		database = getWritableDatabase();
		String sql = "update download set download_state = " + state +
				" where pkg = ?";
		database.execSQL(sql, new Object[]{pkgName});		
	}
	
	public final void markInterrupted() {
		database = getWritableDatabase();
		// Every row in state 1 or 2 moves to state 7 in a single statement, and rows in other
		// states are untouched.
		String sql = "update download set download_state = 7 " +
				"where download_state = 2 or download_state = 1";
		database.execSQL(sql);		
	}
	
	public final boolean exists(String pkg) {
		boolean retVal = false;
		database = getWritableDatabase();
		String sql = "select * from download where pkg = ?";
		Cursor c = database.rawQuery(sql, new String[]{String.valueOf(pkg)});
		if(c != null && c.getCount() > 0) {
			retVal = true;
		}
		c.close();
		return retVal;
	}
	
	public final synchronized void deleteByPkg(String pkg) {
		database = getWritableDatabase();
		String sql = "delete from download where pkg = ?";
		database.execSQL(sql, new Object[]{pkg});		
	}
	
	public final int getState(String pkg) {
		// The method returns 3 when no row matches the package, and if several rows match, the
		// first one read wins.
		int retVal = 3;
		database = getReadableDatabase();
		String sql = "SELECT download_state FROM download where pkg = ?";
		Cursor c = database.rawQuery(sql, new String[]{String.valueOf(pkg)});
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			retVal = c.getInt(0);
		}
		c.close();
		
		return retVal;		
	}
	
	public final synchronized void save(ChannelInfo item) {
		database = getWritableDatabase();
		
		// This check on item.sourceId decides between update and insert. It runs under the
		// method's lock, and save is the only method that inserts into download, so two concurrent
		// saves for one package cannot both insert.
		String sql = "select * from download where pkg = ?";
		Cursor c = database.rawQuery(sql, new String[]{String.valueOf(item.sourceId)});
		if(c != null && c.getCount() > 0) {
			c.close();
			// For an existing row, item.position becomes download_state, item.status becomes
			// progress, and item.urlCount becomes file as text, while name, url and icon keep
			// their first saved values.
			sql = "update download set download_state = " + item.position + " ,progress = " + item.status +
					" ,file = ? where pkg = ?";
			database.execSQL(sql, new Object[]{String.valueOf(item.urlCount), String.valueOf(item.sourceId)});
		} else {
			if(c != null) {
				c.close();
			}
			// Values line up with the column list: id to name, sourceId to pkg, name to url,
			// category to apkid, position to download_state, status to progress, urlCount to file
			// and thumbnail to iconurl, while vername and vercode stay null.
			Object[] cols = {item.id, item.sourceId, item.name, item.category, item.position, item.status, item.urlCount, item.thumbnail};
			database.execSQL("INSERT INTO download ( name,pkg,url,apkid,download_state,progress,file ,iconurl ) VALUES(?,?,?,?,?,?,?,?)", cols);
		}		
	}
	
	public final synchronized void addLocalApp(String packageName) {
		database = getWritableDatabase();
		Object[] pkg = {packageName};
		// Nothing checks for uniqueness, so adding the same package twice stores two rows, and
		// removeLocalApp then deletes both.
		database.execSQL("INSERT INTO localapp ( pkg ) VALUES(?)", pkg);
	}
	
	public final synchronized void removeLocalApp(String packageName)
	{
		database = getWritableDatabase();
	    final String sql = " delete from localapp where pkg = ?";
		database.execSQL(sql, new Object[]{packageName});
	}
	
	public final ArrayList getLocalApps()
	{
		ArrayList pkgs = new ArrayList();
		database = getWritableDatabase();
		Cursor c = database.rawQuery(" select pkg from localapp",null);
		// The cursor starts before the first row, so moveToNext visits every row and an empty
		// table yields an empty list.
		while (c.moveToNext()) 
		{
			pkgs.add(c.getString(0));
		}
		c.close();
		return pkgs;
	}
}
