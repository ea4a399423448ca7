/*
 * Stores MovieItem entries for history and favorites in one SQLite table and returns them in
 * reverse of the order they are read. save picks one of two paths. A favorite replaces the row
 * whose _id equals the item's id, while a history entry first removes rows with the same title and
 * tag and then trims the table before adding. Both paths end in insertRow, so the entry gets a
 * fresh AUTOINCREMENT _id rather than being updated in place.
 */
package teldenex.appstore.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import teldenex.appstore.model.MovieItem;

public class VideoHistoryDatabase extends SQLiteOpenHelper {

	private SQLiteDatabase database;
	private static volatile VideoHistoryDatabase instance;
	
	private VideoHistoryDatabase(Context context) {
		super(context, "VideoHistory.db", null, 1);
	}

	public static VideoHistoryDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (VideoHistoryDatabase.class) {
				if (instance == null) {
					instance = new VideoHistoryDatabase(context);
				}
			}
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTableSql = "CREATE TABLE if not exists nativecols " +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"title TEXT," +
				"linkData TEXT," +
				"image TEXT," +
				"appName TEXT," +
				"packageName TEXT," +
				"appInfoUrl TEXT," +
				"tagName TEXT," +
				"icon TEXT)";
		db.execSQL(createTableSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists nativecols");
		String createTableSql = "CREATE TABLE if not exists nativecols " +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"title TEXT," +
				"linkData TEXT," +
				"image TEXT," +
				"appName TEXT," +
				"packageName TEXT," +
				"appInfoUrl TEXT," +
				"tagName TEXT," +
				"icon TEXT)";
		db.execSQL(createTableSql);
	}
	
	public final void save(MovieItem item, boolean isFavorite) {
		// item.id is compared with _id, so it must hold the numeric row id as text for the
		// favorite path to find its old row.
		final String ITEM_ID = item.id;
		final String ITEM_TITLE = item.title;
		final String ITEM_TAG_NAME = item.category;
		
		if (isFavorite) {
			database = getWritableDatabase();
			Boolean hasColumn = false;
			String sql = "SELECT _id FROM nativecols WHERE _id = ?";
			Cursor c = database.rawQuery(sql, new String[]{String.valueOf(ITEM_ID)});
			if (c.getCount() != 0) {
				hasColumn = true;
			}
			c.close();

			if (hasColumn) {
				// Deleting and then inserting gives the item a new, higher _id instead of keeping
				// its old one.
				deleteRow(item.id);
			}

			insertRow(item);
		} else {

			// remove any row with the same title and tag, then keep at most 24 rows
			// by dropping the oldest one before inserting.
			final String sql = "DELETE FROM nativecols WHERE title = ? and tagName = ?";
			database = getWritableDatabase();
			// Removing earlier copies first means saving the same title and tag again leaves only
			// one row for it.
			database.execSQL(sql, new Object[]{ITEM_TITLE, ITEM_TAG_NAME});

			database = getWritableDatabase();
			String countSql = "SELECT _id FROM nativecols";
			Cursor c = database.rawQuery(countSql, null);
			int beforeSize = c.getCount();
			c.close();

			// For example, if 24 rows remain after the duplicate removal, one row is deleted and
			// the insert brings the count back to 24, since at most one row is dropped per call.
			if (beforeSize >= 24) {
				database = getWritableDatabase();
				Cursor cFirst = database.rawQuery("SELECT * FROM nativecols", null);
				String deleteID = "-1";
				if (cFirst != null) {
					// The row dropped is the first one returned by this SELECT, which has no ORDER
					// BY.
					cFirst.moveToFirst();
					deleteID = cFirst.getInt(0) + "";
					cFirst.close();
				} else {
					cFirst.close();
				}
				deleteRow(deleteID);
			}
			insertRow(item);
		}
	}
	
	private void insertRow(MovieItem item) {
		database = getWritableDatabase();
		// The value order must match the column list in the INSERT below, and getAll reads the
		// same columns back at indexes 1 to 8.
		Object[] cols = { 
				item.title,
				item.link,
				item.thumbUrl,
				item.appName,
				item.packageName,
				item.appInfoUrl,
				item.category,
				item.iconUrl
		};
		database.execSQL("INSERT INTO nativecols (title,linkData,image,appName,packageName,appInfoUrl,tagName,icon) VALUES(?,?,?,?,?,?,?,?)", cols);
	}

	private void deleteRow(String id) {
		final String sql = "DELETE FROM nativecols WHERE _id = ?";
		database = getWritableDatabase();
		database.execSQL(sql, new Object[]{String.valueOf(id)});
	}
	
	public final ArrayList getAll()
	{
		database = getWritableDatabase();
		ArrayList models = new ArrayList();
		Cursor c = database.rawQuery("SELECT * FROM nativecols", null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			MovieItem model  = new MovieItem();
			model.id = ""+c.getInt(0);
			model.title = c.getString(1);
			model.link = c.getString(2);
			model.thumbUrl = c.getString(3);
			model.appName = c.getString(4);
			model.packageName = c.getString(5);
			model.appInfoUrl = c.getString(6);
			model.category = c.getString(7);
			model.iconUrl = c.getString(8);
			models.add(model);
			c.moveToNext();
		}
		c.close();
		// reverse
		ArrayList reverted = new ArrayList();
		// Walking from the end copies the rows in reverse of the order the cursor returned them.
		for (int i = models.size() -1; i >= 0; --i) {
			reverted.add((MovieItem)models.get(i));
		}
		return reverted;
	}
}
