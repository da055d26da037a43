/*
 * Supplies coordinates as a latitude, longitude pair, either a fixed pair when useFixedLocation is
 * set or the stored lastLocation, and reverse-geocodes them to a bracketed administrative-area
 * name.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;

import java.util.List;
import java.util.Locale;

public class GpsTool {

    static String TAG = "GPSTool";

    /**
     * getLastCoordinates returns null while this is null.
     */
    private static Location lastLocation = null;
    
    private static boolean useFixedLocation = false;

    private static final LocationListener locationListener = new GpsStatusListener();

    public static String getAreaName(Context context) {
        String areaName = "";
        try {
            double[] coordinates = getCoordinates();
            // Without coordinates the result is the empty string, not an exception.
            if (coordinates == null) {
                return areaName;
            }
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Up to 10 addresses are asked for but only the first is used; an empty list or a
            // geocoder failure lands in the catch and leaves the empty string.
            List addresses = geocoder.getFromLocation(coordinates[0],
                    coordinates[1], 10);
            Address address = (Address) addresses.get(0);
            String cityName = address.getAdminArea();
            // Adds brackets around the area, e.g. area X gives "(X)".
            areaName = areaName + "(" + cityName + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaName;
    }

    public static double[] getCoordinates() {
        double[] coor = null;
        if (useFixedLocation == true) {
            coor = new double[] { 39.9520128, 116.30317224000001 };
            return coor;
        } else {
            return getLastCoordinates();
        }
    }

    static double[] getLastCoordinates() {
        double[] coor = null;
        if (lastLocation != null) {
            Double latitude = lastLocation.getLatitude();
            Double longitude = lastLocation.getLongitude();
            coor = new double[] { latitude, longitude };
        }
        return coor;
    }
}
