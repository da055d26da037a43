/*
 * Lazily created singleton that holds one SQLiteDatabase, so DatabaseOpener can hand out the same
 * open handle instead of reopening it.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理封装类
 *
 */
public class DatabaseHolder {
	private DatabaseHolder() {}
	public static DatabaseHolder instance = null;
	/**
	 * Not synchronized; the first call creates the instance.
	 */
	public static DatabaseHolder getInstance() {
		if (instance == null) {
			instance = new DatabaseHolder();
		}
		return instance;
	}
	private SQLiteDatabase database = null;
	private Database helper = null;
	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}
	public SQLiteDatabase getDatabase() {
		return database;
	}
}
