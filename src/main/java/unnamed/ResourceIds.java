package unnamed;

import cn.vellerex.watsons.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResourceIds implements Serializable {

    public static String TEXT_ZERO = "0";
    public static String TEXT_MINUS_ONE = "-1";
    public static String TEXT_ONE = "1";
    public static String TEXT_TWO = "2";
    public static String TEXT_THREE = "3";

    public static int CODE_ZERO = 0;
    public static int CODE_MINUS_ONE = -1;
    public static int CODE_ONE = 1;
    public static int CODE_TWO = 2;
    public static int CODE_THREE = 3;

    public static int KEY_ZERO = 0;
    public static int KEY_ONE = 1;
    public static int KEY_TWO = 2;

    public static Map createMap() {
        return new HashMap();
    }

    /**
     * Key-to-button-text map with only KEY_ZERO set, so lookups for KEY_ONE or KEY_TWO return null.
     */
    public static Map createOkButtonMap() {
        Map map = createMap();
        map.put(KEY_ZERO, R.string.text_ok);
        return map;
    }

    /**
     * Starts from createOkButtonMap, so it holds KEY_ZERO and KEY_TWO; KEY_ONE is still absent.
     */
    public static Map createOkCancelButtonMap() {
        Map map = createOkButtonMap();
        map.put(KEY_TWO, R.string.text_cancel);
        return map;
    }

}
