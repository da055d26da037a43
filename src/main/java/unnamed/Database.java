/*
 * Wraps one SQLiteDatabase opened at construction, either through the cached shared handle or
 * through a checked open. Failures become neutral results: update, delete and insert give 0, and
 * query gives null when no database is open. createTable builds a CREATE TABLE statement from
 * parallel column and type arrays and skips names that tableExists finds in sqlite_master.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 数据库操作辅助类
 *
 */
public class Database {
	/**
	 * Null when opening failed; the public methods test it before use, except tableExists, which
	 * createTable reaches only after its own test.
	 */
	private final SQLiteDatabase db;
	public Database(String databaseName) {
		db = new DatabaseOpener().openDatabase(databaseName);
	}
	
	public Database(String databaseName, String checkString) {
		db = new DatabaseOpener().openDatabaseChecked(databaseName, checkString);
	}
	
	/**
	 * Yields "name type " with a trailing space, e.g. "_id integer primary key ".
	 */
	private String columnDef(String name, String type) {
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(" ").append(type)
		.append(" ");
		return sb.toString();
	}
	
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		if (db == null) return 0;
		try {
			return db.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public int delete(String table, String whereClause, String[] whereArgs) {
		if (db == null) return 0;
		try {
			return db.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 把数据值插入到数据库对应的表中
	 */
	public long insert(String tableName, ContentValues nameValues) {
		// Rejected input gives 0, not the -1 that SQLite returns for a failed insert; exceptions
		// also give 0.
		if (db == null 
				|| !JsonUtils.isNotEmpty(tableName) || nameValues == null) return 0L;
		try {
			return db.insert(tableName, null, nameValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 执行查询
	 */
	public Cursor query(String sql, String[] args) {
		if (db == null) return null;
		return db.rawQuery(sql, args);
	}
	
	/**
	 * 创建表
	 * @param tableName  表名
	 * @param columns    列名数组
	 * @param types      列对应的类型
	 */
	public void createTable(String tableName, String[] columns, String[] types) {
		if (db == null) return;
		if (tableExists(tableName)) return;
		StringBuilder sb = new StringBuilder();
		sb.append("create table").append(" ").append(tableName).append(" ").append("(").append(" ");
		if (null == columns || columns.length == 0) return;
		int length = columns.length;
		// types must be at least as long as columns. For example, columns {"_id","name"} with
		// types {"integer primary key","Text"} give "create table t ( _id integer primary key ,
		// name Text )".
		sb.append(columnDef(columns[0], types[0]));
		for(int i=1; i<length; ++i) {
			sb.append(", ").append(columnDef(columns[i], types[i]));
		}
		sb.append(")");
		
		try {
			db.execSQL(sb.toString());
		} catch (SQLException e) {
			Log.d("DataBase", "建表失败");
		}
	}
	
	/**
	 * 判断表名为tableName的表是否存在
	 */
	public boolean tableExists(String tableName) {
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) as xcount");
		sb.append(" ");
		sb.append(" from sqlite_master");
		sb.append(" ");
		sb.append("where name=?");
		String sql = sb.toString();
		// Counts the sqlite_master rows with that name, which also matches an index or view of
		// that name.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(tableName) });
		int res = 0;
		if (c.moveToFirst()) {
			res = c.getInt(c.getColumnIndex("xcount"));
		}
		c.close();
		return res != 0;
	}
	
	/**
	 * Reads the first column of the first row, so the query must return at least one row, as
	 * count(*) does.
	 */
	public long queryCount(String sql, String[] args) {
		long result = 0;
		if (db == null) return result;
		Cursor c = db.rawQuery(sql, args);
		c.moveToFirst();
		result = c.getLong(0);
		if (!c.isClosed()) {
			c.close();
		}
		return result;
	}
}
