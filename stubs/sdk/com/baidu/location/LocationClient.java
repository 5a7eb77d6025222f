// Stand-in for the Baidu location SDK's LocationClient (a device and a service). start() reports one
// network fix to the registered listeners on the main thread: the position comes from the JVM system
// properties ixvivex.latitude / ixvivex.longitude (city and province from ixvivex.city /
// ixvivex.province), by default Beijing; a property set empty gives no city or province (null), as
// when the location permission is missing. stop() drops a fix not yet reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	private static String place(String property) {
		String value = System.getProperty(property, "北京市");
		return value.isEmpty() ? null : value;
	}

	public void start() {
		final BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
				Double.parseDouble(System.getProperty("ixvivex.latitude", "39.915")),
				Double.parseDouble(System.getProperty("ixvivex.longitude", "116.404")),
				place("ixvivex.city"), place("ixvivex.province"));
		handler.post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
