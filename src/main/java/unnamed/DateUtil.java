/*
 * Reads the day of month, the 24-hour hour, the minute and the second from a Calendar, using the
 * current time when given null, and joins them into a digit string.
 */
package unnamed;

import java.util.Calendar;

public class DateUtil {
	// 获得本月的某一天
	public static int getDay(Calendar calendar) {
		if(calendar!=null){
			return calendar.get(Calendar.DAY_OF_MONTH);
		}
		else{
			return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}
	}
	// 得到时间戳
	public static String getTimeStamp() {
		// One Calendar instance is read for all four fields so they describe the same moment.
		Calendar calendar = Calendar.getInstance();
		StringBuffer timeStamp = new StringBuffer();
		// The numbers are appended without zero padding, so the length varies: day 5 at 09:07:03
		// gives "5973".
		timeStamp.append(getDay(calendar));
		timeStamp.append(getHour(calendar));
		timeStamp.append(getMinute(calendar));
		timeStamp.append(getSecond(calendar));
		return timeStamp.toString();
	}
	// 获得当前的小时
	public static int getHour(Calendar calendar) {
		if(calendar!=null){
			return calendar.get(Calendar.HOUR_OF_DAY);
		}
		else{
			return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		}
	}
	// 获得当前的分钟
	public static int getMinute(Calendar calendar) {
		if(calendar!=null){
			return calendar.get(Calendar.MINUTE);
		}
		else{
			return Calendar.getInstance().get(Calendar.MINUTE);
		}
	}
	// 获得当前的秒数
	public static int getSecond(Calendar calendar) {
		if(calendar!=null){
			return calendar.get(Calendar.SECOND);
		}
		else{
			return Calendar.getInstance().get(Calendar.SECOND);
		}
	}
}
