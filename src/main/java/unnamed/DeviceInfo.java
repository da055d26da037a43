/*
 * Static helpers that read device facts through Android system services: model, phone number,
 * device id, operator, OS and app versions, screen size and network state. Each one that can get
 * null from the platform turns it into a fixed fallback, so callers such as CrashReporter can
 * concatenate the result. It also compares yyyy-MM-dd dates and shows a dialog whose buttons
 * either open system settings or close the calling Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DeviceInfo {

    private static Map cache = new Hashtable();
    private static List entries = new ArrayList();

    /**
     * Return codes of getNetworkType, compared by value.
     */
    public static int NET_NONE = 0;
    public static int NET_WIFI = 1;
    public static int NET_MOBILE_ON = 2;
    public static int NET_MOBILE_OFF = 3;
    
    public static String getModel(){
    	String phType = Build.MODEL;  
    	if(phType ==null){
    		phType = "";
    	}
        return phType;
    }
    
    /**
     * Both button listeners cast ctx to Activity and finish it, so ctx must be an Activity; the
     * positive button first opens the system settings screen.
     */
    public static void showDialog(Context ctx,int iconId,String title,String message,String ok,String cancel){
    	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);  
    	builder.setTitle(title); 
    	builder.setIcon(iconId); 
    	builder.setMessage(message);
    	builder.setPositiveButton(ok, new SettingsClickListener(ctx));
    	builder.setNegativeButton(cancel, new CancelClickListener(ctx));
   		builder.create().show(); 
    }

    public static void logMessage(String tag,String message){
        
    }
    
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields null, which counts as unavailable.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getScreenSize(Context ctx) {
        Display display = ((Activity) ctx).getWindowManager()
                .getDefaultDisplay();
        // Result is width*height in pixels, e.g. a 480 by 800 display gives "480*800".
        return display.getWidth() + "*" + display.getHeight();
    }

    /**
     * Both dates use "yyyy-MM-dd". Returns true only when date1 is strictly later than date2;
     * equal dates, and a date that does not parse, give false.
     */
    public static boolean isDateAfter(String date1, String date2) {
        // The format is lenient by default, so out-of-range fields roll over instead of failing,
        // and text after a parsed date is ignored.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = null;
        Date endDate = null;

        try {
            startDate = df.parse(date1);
            endDate = df.parse(date2);
        } catch (ParseException e2) {
            e2.printStackTrace();
            return false;
        }
        // Equal dates are neither before nor after, so they reach the else branch and give false.
        if (startDate.before(endDate)) {
            return false;
        } else {
            return startDate.after(endDate);
        }
    }
    
    public static String getPhoneNumber(Context context){
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	// getLine1Number can return null, which becomes the empty string.
    	String tel = tm.getLine1Number();
    	if(tel ==null){
    		tel = "";
    	}
    	return tel;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    
    public static String getImei(Context context){
    	TelephonyManager tm =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String imei = tm.getDeviceId();
    	// A null id or one rejected by JsonUtils.isValid is replaced by a fixed placeholder, so
    	// the result is never null.
    	if(imei ==null || !JsonUtils.isValid(imei)){
    		imei = "000000";
    	}
    	return imei;
    }
    
    /**
     * 返回当前网络状态，分别为 NET_WIFI，NET_MOBILE_ON，NET_MOBILE_OFF，NET_NONE
     * @param context Context
     * @return int
     */
    public static int getNetworkType(Context context) {
    	ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        
        if(activeNetInfo == null) {
        	return DeviceInfo.NET_NONE;
        }
        
        // Wi-Fi is checked first; a mobile connection is further split by
        // MobileNetworkChecker.isMobileOn, and any other connection type falls through to
        // NET_NONE.
        if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        	return DeviceInfo.NET_WIFI;
        }else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			if (MobileNetworkChecker.getInstance(context).isMobileOn()) {
        		return DeviceInfo.NET_MOBILE_ON;
        	}else {
        		return DeviceInfo.NET_MOBILE_OFF;
        	}
		}
        return NET_NONE;
    }
    
    public static String getOperatorName(Context context){
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String operator = tm.getNetworkOperatorName();
    	if(operator ==null){
    		operator = "";
    	}
        return operator;
    }
    public static int getVersionCode(Context context) {

        // Stays 0 when the package lookup throws.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Stays empty when the package lookup throws.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
