/*
 * Names shared by the database code: file locations under the app's data directory, the place,
 * city and discount table and column names, SQL types for createTable, request and preference
 * keys, and image directories on external storage. The paths are built once from Environment when
 * the class loads, so they stay fixed for the process.
 */
package unnamed;

import android.os.Environment;

/**
 * 数据库常量类
 */
public class DbConstants {

	/**
	 * dbPath and cityDbPath both lie inside this directory.
	 */
	public static String dataDir = Environment.getDataDirectory()+ "/data/cn.vellerex.watsons/lpdiscount";
	
	public static String dbPath = dataDir + "/lpdiscount.db";
	
	public static String cityDbPath = dataDir +"/city.db";
	
	/**
	 * place_table columns are name, url (held as placeIdColumn), _id and add1 to add4.
	 */
	public static String placeTable = "place_table";
	
	public static String nameColumn = "name";
	
	public static String placeIdColumn = "url";
	
	public static String idColumn = "_id";
	
	public static String add1Column = "add1";
	
	public static String add2Column = "add2";
	
	public static String add3Column = "add3";
	
	public static String add4Column = "add4";
	
	/**
	 * The city table's columns follow, through cityIdColumn.
	 */
	public static String cityTable = "city";
	
	public static String rowIdColumn = "_id";

	public static String cityNameColumn = "name";

	public static String areaCodeColumn = "areaCode";

	public static String latitudeColumn = "latitude";

	public static String longitudeColumn = "longitude";

	public static String firstCharColumn = "firstChar";
	
	public static String fd1Column = "fd1";
	
	public static String fd2Column = "fd2";
	
	public static String simplesColumn = "simples";
	
	public static String spellingColumn = "spelling";
	
	public static String cityIdColumn = "cityid";
	
	/**
	 * Type strings paired with column names in Database.createTable, e.g. primaryKeyType for _id.
	 */
	public static String primaryKeyType = "integer primary key";
	
	public static String textType = "Text";
	
	public static String varchar100Type = "varchar(100)";
	
	/**
	 * Request and stored-value keys; reqTypeKey and shopIdKey match the REQ_TYPE and SHOPID keys
	 * used when loading brand tickets.
	 */
	public static String currentPageKey = "KEY_CURRENTPAGE";
	
	public static String reqTypeKey = "REQ_TYPE";
	
	public static String shopIdKey = "SHOPID";
	
	public static String placeHotCityKey = "PLACEHOTCITY";
	
	public static String placeHotCityNameKey = "PLACEHOTCITYNAME";
	
	/**
	 * otherAreaId and otherAreaName label the catch-all region.
	 */
	public static String otherAreaId = "10";
	
	public static String otherAreaName = "其他地区";
	
	public static String infoKey = "KEY_INFO";
	
	public static String relationKey = "KEY_RELATION";

	public static String sexKey = "SEX";
	
	public static String ageKey = "AGE";
	
	public static String imeiKey = "EVERY_IMEI";
	
	public static String updateUrlKey = "UPDATEURL";

	public static String discountInfoTable = "lp_discount_info";

	public static String countIdColumn = "countId";

	public static String countNameColumn = "countName";

	public static String countContentColumn = "countContent";

	public static String countTimeColumn = "countTime";

	public static String countTypeColumn = "countType";

	public static String countPriceColumn = "countPrice";

	/**
	 * The stored column name is counFinalDate, without the t, so queries must go through this
	 * constant.
	 */
	public static String countFinalDateColumn = "counFinalDate";

	public static String countPicUrlColumn = "countPicUrl";

	public static String countSpare0Column = "countSpare0";

	public static String countSpare1Column = "countSpare1";

	public static String countSpare2Column = "countSpare2";

	public static String countSpare3Column = "countSpare3";

	public static String countSpare4Column = "countSpare4";

	public static String countSpare5Column = "countSpare5";

	public static String discountMainInfoTable = "lp_discount_main_info";

	public static String mainIdColumn = "mainId";

	public static String mainImageUrlColumn = "mainImageUrl";

	public static String mainInfoColumn = "mainInfo";

	public static String mainSpare0Column = "mainSpare0";

	public static String mainSpare1Column = "mainSpare1";

	public static String mainSpare2Column = "mainSpare2";

	/**
	 * The hidden and public trees differ only in the leading dot; the *Path strings are the image
	 * directories with a trailing slash so file names can be appended.
	 */
	public static String hiddenDir = Environment.getExternalStorageDirectory() + "/.lpdiscount";

	public static String hiddenImageDir = hiddenDir + "/images";

	public static String publicDir = Environment.getExternalStorageDirectory() + "/lpdiscount";

	public static String publicImageDir = publicDir + "/images";

	public static String publicImagePath = Environment.getExternalStorageDirectory() + "/lpdiscount/images/";

	public static String hiddenImagePath = Environment.getExternalStorageDirectory() + "/.lpdiscount/images/";
	
}
