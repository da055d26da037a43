/*
 * Reports whether a mobile data link is connected, using the system connectivity service that each
 * instance looks up once when it is built.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the mobile data connection is up.
 */
public class MobileNetworkChecker {
	private final ConnectivityManager connectivity;

	private MobileNetworkChecker(Context context) {
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * A checker of the context's current connections.
	 */
	public static MobileNetworkChecker getInstance(Context context) {
		// Each call builds a new checker; nothing is cached between calls.
		return new MobileNetworkChecker(context);
	}

	public boolean isMobileOn() {
		// Only the mobile type is queried, so Wi-Fi alone gives false; when there is no mobile
		// network info, the null also gives false.
		NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}
}
