/*
 * Opens SQLite files read-write. openDatabase reuses the handle cached in DatabaseHolder while it
 * is open, whatever path is passed, and caches a newly opened one. openDatabaseChecked opens only
 * when the check string equals ResourceIds.TEXT_ONE and never caches. Failures are printed and
 * give null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库打开辅助类
 */
public class DatabaseOpener {
	public SQLiteDatabase openDatabase(String path) {
		
    	SQLiteDatabase db = null;
    	
    	try {
			// 优先考虑从缓存中获取
    	    if ( (DatabaseHolder.getInstance().getDatabase())  != null 
    			&& (DatabaseHolder.getInstance().getDatabase().isOpen()) ) {
    		    db = DatabaseHolder.getInstance().getDatabase();
    	    } else {
    		    db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    		    DatabaseHolder.getInstance().setDatabase(db);
    	    }
    	    
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return db;
	}
	
	public SQLiteDatabase openDatabaseChecked(String path, String checkString) {
		SQLiteDatabase db = null;
		try {
			// Any other check string, including null, yields null without touching the file.
			if ( ResourceIds.TEXT_ONE.equals(checkString) ) {
				db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}
}
