/*
 * Static helpers that keep discount records in a local Database and the image files in rootDir in
 * step with each other. Records are saved per area by mid. Expired rows and rows whose image is
 * missing or undecodable are deleted together with their files, and image files no record points
 * to are removed. Each database method opens a new Database on DbConstants.dbPath and stores it in
 * the shared static field before querying. appContext must be set before deleteUnusedImages runs,
 * and initNotificationManager must run before the download classes post through
 * notificationManager.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.vellerex.watsons.model.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DiscountCache {

	public static Database cityDatabase = null;
	/**
	 * Read by deleteUnusedFile to get the pinned picture name and by DownloadHandler to show its
	 * completion dialog, so it must be set before either runs.
	 */
	public static Context appContext = null;

	private static Database database;
	/**
	 * Compared by isCurrentKey; while it is null, that method returns false for any non-null key.
	 */
	public static String current = null;
	/**
	 * Folder of cached images, each named by Uri.encode of its URL or of that URL with every dot
	 * removed.
	 */
	private static String rootDir = DbConstants.hiddenImageDir;
	
	public static List pendingRecords = null;
	
	/**
	 * Old image folder that moveImageFiles empties into the hidden folder.
	 */
	private static String oldRootDir = DbConstants.publicImageDir;
	public static List places = null;
	public static List discountList = new ArrayList();
	public static String validStatus="2";
	/**
	 * Returns spare0 unchanged when it is non-empty. Otherwise it reads mainSpare0Column from the
	 * first lp_discount_main_info row with this mainId, and returns the null or empty argument
	 * when no row matches.
	 */
	public static String getMainInfoField(String mainId,String spare0){
		String spare00=spare0;
		database = new Database(DbConstants.dbPath);
		if (spare00 == null || spare00.length() <= 0) {
			Cursor c = database
					.query("select * from lp_discount_main_info where mainId = ?",
							new String[] { mainId });
			if (c.getCount() > 0) {
				c.moveToFirst();
				spare00 = c.getString(c.getColumnIndex(DbConstants.mainSpare0Column));
			}
			c.close();
		}
		return spare00;
	}
	
	/**
	 * Acts as setter or getter on the private SevenSaves preferences. A non-empty value is written
	 * and returned, while a null or empty value reads the stored string, giving "" when the key is
	 * absent. Callers such as deleteUnusedFile pass "" to read, and the result is never null.
	 */
	public static String getOrSavePref(String name,String value,Context context){
		SharedPreferences prefs = context.getSharedPreferences("SevenSaves", Context.MODE_PRIVATE);
		String result=value;
		if(value!=null&&value.length()>0){
			
			SharedPreferences.Editor editor=prefs.edit();
			editor.remove(name);
			editor.putString(name, value);
			// commit writes before returning, so a later read in another call sees the new value.
			editor.commit();
		}else if(prefs!=null&&prefs.contains(name)){
			result=prefs.getString(name, "");
		}else{
			result="";
		}
		return result==null?"":result;
	}
	
	/**
	 * Keeps the first DiscountInfo for each mid and preserves the input order; for mids a, b, a
	 * the result holds the first a and then b. Every element must be a DiscountInfo, or the cast
	 * throws, and each comparison scans the whole kept list.
	 */
	public static List distinctById(List list) {
		List distinctList = new ArrayList();
		Iterator<?> iterator = list.iterator();
		while (iterator.hasNext()) {
			DiscountInfo item = (DiscountInfo) iterator.next();
			boolean has = true;
			Iterator<?> keptIterator = distinctList.iterator();
			while (keptIterator.hasNext()) {
				DiscountInfo kept = (DiscountInfo) keptIterator.next();
				// has stays true only if no kept item shares this mid.
				has = !kept.getMid().equals(item.getMid()) && has;
			}
			if (has) {
				distinctList.add(item);
			}
		}
		return distinctList;
	}

	/**
	 * Fetches the system notification service once; later calls keep the first manager.
	 */
	public static void initNotificationManager(Context context) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	/**
	 * Inserts the record only if no row has the same mid for the current area. New rows get
	 * spare0 "1".
	 */
	public static void saveDiscount(MainApplication myApp, DiscountInfo di) {
		// The area id goes into spare5, the same column the count query filters on, so one mid can
		// be saved once per area.
		database = new Database(DbConstants.dbPath);
		String countSql = "select count(*) from "
				+ DbConstants.discountInfoTable + " where "
				+ DbConstants.countIdColumn + " = ? and "
				+DbConstants.countSpare5Column+" = ? ";
		long count = database.queryCount(countSql,
				new String[] { di.getMid(),myApp.getAreaId() });
		if (count <= 0) {
			ContentValues values = new ContentValues();

			values.put(DbConstants.countIdColumn, di.getMid());
			values.put(DbConstants.countNameColumn, di.getTitle());
			values.put(DbConstants.countContentColumn, di.getPublicize());
			values.put(DbConstants.countFinalDateColumn, di.getDateEnd());
			values.put(DbConstants.countPriceColumn, di.getThrift());
			values.put(DbConstants.countPicUrlColumn, di.getImageUrl());
			// loadRecords deletes rows whose spare0 is not "2", so a row saved here with "1" is
			// removed there unless its spare0 has been changed to "2" by then.
			values.put(DbConstants.countSpare0Column, "1");
			values.put(DbConstants.countSpare1Column, di.getShopId());
			values.put(DbConstants.countSpare4Column, di.getSummary());
			values.put(DbConstants.countSpare5Column, myApp.getAreaId());
			database.insert(DbConstants.discountInfoTable, values);
		}
	}

	/**
	 * Deletes file unless its name equals either encoded form of some record's image URL, or
	 * equals the picture name stored under FIRSTPICNAME. For a URL x.jpg, the two names checked
	 * are Uri.encode of x.jpg and of xjpg. With an empty list, only the stored name protects a
	 * file.
	 */
	private static void deleteUnusedFile(List cs,File file){
		boolean delete=true;
		for(int i=0;i<cs.size();i++){
			DiscountInfo d=(DiscountInfo) cs.get(i);
			String encodedUrl=d.getImageUrl();
			String encodedUrl2=d.getImageUrl().replace(".", "");
			delete=!file.getName().equals(Uri.encode(encodedUrl))&&!file.getName().equals(Uri.encode(encodedUrl2))&&delete;
		}
		// The empty value makes getOrSavePref read rather than write, and that read needs
		// appContext set.
		if(file.getName().equals(getOrSavePref("FIRSTPICNAME", "", appContext))){
			delete=false;
		}
		if(delete){
			file.delete();
		}
	}
	/**
	 * Deletes each discount row for which DeviceInfo.isDateAfter(today, final date) is true, along
	 * with its image file. Returns true if at least one row was deleted. Today is passed as a
	 * yyyy-MM-dd string.
	 */
	public static boolean cleanExpiredFiles() {
		database = new Database(DbConstants.dbPath);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String df = formatter.format(new Date());
		Cursor cursor = database.query("select * from "
				+ DbConstants.discountInfoTable, null);
		boolean result = false;
		cursor.moveToPrevious();
		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				if (DeviceInfo.isDateAfter(df, cursor.getString(cursor
						.getColumnIndex(DbConstants.countFinalDateColumn)))) {
					database.delete("lp_discount_info ", "countId=?",
							new String[] { cursor
									.getString(cursor
											.getColumnIndex(DbConstants.countIdColumn)) });
					String encodedUrl = cursor
							.getString(cursor
									.getColumnIndex(DbConstants.countPicUrlColumn));
					String encodedUrl2 = cursor
							.getString(cursor
									.getColumnIndex(DbConstants.countPicUrlColumn))
							.replace(".", "");
					// Tries the encoded URL first, then the dotless form, the same two names
					// deleteUnusedFile accepts.
					File file = new File(rootDir, Uri.encode(encodedUrl));
					if (!file.exists()) {
						file = new File(rootDir, Uri.encode(encodedUrl2));
					}
					if (file.exists()) {
						file.delete();
					}
					result = true;

				}
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * key must not be null.
	 */
	public static boolean isCurrentKey(String key) {
		return key.equals(DiscountCache.current);
	}

	/**
	 * Scans every place row and returns the name of the last row whose place id equals key, or ""
	 * when none does; a null key is returned as null without querying.
	 */
	public static String lookupValueByKey(String key) {
		String result = key;
		database = new Database(DbConstants.dbPath);

		if (key == null || key == "") {
			return result;
		} else {
			result = "";
			Cursor cursor = database.query("select * from "
					+ DbConstants.placeTable, null);

			if (cursor.getCount() > 0) {
				cursor.moveToPrevious();
				while (cursor.moveToNext()) {
					String url = cursor.getString(cursor
							.getColumnIndex(DbConstants.placeIdColumn));
					if (url.equals(key)) {
						result = cursor.getString(cursor
								.getColumnIndex(DbConstants.nameColumn));
					}
				}
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Moves images from the old folder into hiddenDir/images, then removes the old folders.
	 */
	public static void moveImageFiles(){
		// Nothing happens unless the old folder exists.
		File oldDir = new File(oldRootDir);
		if(oldDir.exists()){
			File dir = new File(rootDir);
		
			if(oldDir.exists()){
				File rootfile=new File(DbConstants.hiddenDir);
				if(!rootfile.exists()){
					rootfile.mkdirs();
				}
				if(rootfile.exists()){
					// The target is hiddenDir/images when the hidden root exists or could be
					// created, otherwise rootDir.
					dir=new File(rootfile.getAbsolutePath(),"images");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File[] oldfs=oldDir.listFiles();
				for(int i=0;i<oldfs.length;i++){
					File file=oldfs[i];
					File file2=new File(dir,file.getName());
					// An image already in the target wins: the old copy is deleted rather than
					// overwriting it.
					if(!file2.exists()){
						file.renameTo(file2);
					}else{
						file.delete();
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		
			// File.delete removes a directory only when it is empty, so a folder still holding
			// files that failed to move stays in place.
			if(oldDir.exists()){
				oldDir.delete();
			}
			File oldDir0=new File(DbConstants.publicDir);
			if(oldDir0.exists()){
				oldDir0.delete();
			}
		}
	}
	
	/**
	 * Builds the list of referenced images with loadRecords, which also purges discount rows whose
	 * spare0 is not "2". It then passes each file in rootDir to deleteUnusedFile and returns true
	 * on every path.
	 */
	public static boolean deleteUnusedImages(Context context) {
		File[] files = new File(rootDir).listFiles();
		List cs = null;
		boolean result = true;
		cs = loadRecords();
		if (result && files != null) {
			for (int i = 0; i < files.length; i++) {
				deleteUnusedFile(cs, files[i]);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
		return result;
	}

	/**
	 * Scans every discount row and deletes it when neither name of its image exists in rootDir,
	 * counting images this pass has just deleted.
	 */
	public static void removeInvalidRecords() {
		database = new Database(DbConstants.dbPath);
		Cursor cursor = database.query("select * from "
				+ DbConstants.discountInfoTable, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// drop images that cannot be decoded, and records without an image file

				String encodedUrl = cursor.getString(cursor
						.getColumnIndex(DbConstants.countPicUrlColumn));
				String encodedUrl2 = cursor.getString(
						cursor.getColumnIndex(DbConstants.countPicUrlColumn))
						.replace(".", "");
				File file = new File(rootDir, Uri.encode(encodedUrl));
				if (!file.exists()) {
					file = new File(rootDir, Uri.encode(encodedUrl2));
				}
				if (file.exists()) {
					Bitmap bitmap = null;
					try {
						FileInputStream in = new FileInputStream(file);
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A null bitmap marks an undecodable image; deleting the file lets the
					// existence check below drop its row in the same pass.
					if (null == bitmap) {
						file.delete();
					}
				}
				if (!file.exists()) {
					database.delete(
							"lp_discount_info ",
							"countId=?",
							new String[] { cursor
									.getString(cursor
											.getColumnIndex(DbConstants.countIdColumn)) });
				}
			}
		}
		cursor.close();
	}

	

	/**
	 * Returns DiscountInfo objects that carry only imageUrl: one per main info row, plus one per
	 * discount row whose spare0 is "2". Discount rows with any other spare0 are deleted during the
	 * scan, and spare0 must be non-null for the equals call.
	 */
	private static List loadRecords() {
		database = new Database(DbConstants.dbPath);
		List cs = new ArrayList<DiscountInfo>();
		Cursor c1 = database.query("select * from lp_discount_main_info ",
				null);
		c1.moveToPrevious();
		if (c1.getCount() > 0) {
			while (c1.moveToNext()) {
				DiscountInfo info = new DiscountInfo();
				info.setImageUrl(c1.getString(c1
						.getColumnIndex(DbConstants.mainImageUrlColumn)));
				cs.add(info);
			}
		}
		Cursor c2 = database.query("select * from "
				+ DbConstants.discountInfoTable, null);
		c2.moveToPrevious();
		if (c2.getCount() > 0) {
			while (c2.moveToNext()) {
				DiscountInfo info = new DiscountInfo();
				if (c2.getString(c2.getColumnIndex(DbConstants.countSpare0Column)).equals("2")) {
					info.setImageUrl(c2
							.getString(c2
									.getColumnIndex(DbConstants.countPicUrlColumn)));
					cs.add(info);
				}else{
					database.delete(
							"lp_discount_info ",
							"countId=?",
							new String[] { c2
									.getString(c2
											.getColumnIndex(DbConstants.countIdColumn)) });
				}
			}
		}
		c2.close();
		c1.close();
		return cs;
	}

	/**
	 * Set by initNotificationManager; DownloadHandler and DownloadThread use it directly.
	 */
	public static NotificationManager notificationManager;
	public static NotificationManager notifier = null;
}
