/*
 * Reports connectivity through ConnectivityManager, behind a lazily created shared instance.
 */
package com.brasaza.halloweenphotocollage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {
	private static NetworkHelper instance;

	public static NetworkHelper getInstance() {
		if (instance == null)
			instance = new NetworkHelper();
		return instance;
	}

	// True while a network is connected.
	public boolean checkNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and a network that is still
		// connecting also gives false.
		return info != null && info.isConnected();
	}
}
