/*
 * Location callbacks tied to GpsTool: a location change calls GpsTool.getLastCoordinates and
 * discards the result, provider-enabled and status-change events pass a message to
 * DeviceInfo.logMessage, and disabling is ignored.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsStatusListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
        GpsTool.getLastCoordinates();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        DeviceInfo.logMessage(GpsTool.TAG, "GPS is stop using");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        DeviceInfo.logMessage(GpsTool.TAG, "GPS is start using");
    }
}
