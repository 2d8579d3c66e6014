// Stand-in for the Baidu location SDK: the location client. It reports what Android's
// LocationManager knows: start() and requestLocation() read the last known GPS fix, else the last
// known network fix, and hand it to the registered listeners on the main thread. When neither
// provider knows a fix, nothing is delivered.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliverLastKnown();
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			deliverLastKnown();
		}
	}

	/** After stop no more results are delivered, including ones already on their way. */
	public void stop() {
		started = false;
	}

	private void deliverLastKnown() {
		final BDLocation location = readLastKnown();
		if (location == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				List<BDLocationListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener l : copy) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	/** The last GPS fix, else the last network fix, else null. */
	private BDLocation readLastKnown() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location gps = lastKnown(lm, LocationManager.GPS_PROVIDER);
		if (gps != null) {
			return toBDLocation(gps, BDLocation.TypeGpsLocation);
		}
		Location network = lastKnown(lm, LocationManager.NETWORK_PROVIDER);
		if (network != null) {
			return toBDLocation(network, BDLocation.TypeNetWorkLocation);
		}
		return null;
	}

	private static Location lastKnown(LocationManager lm, String provider) {
		try {
			return lm.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			// no location permission: this provider knows nothing for us
			return null;
		} catch (IllegalArgumentException e) {
			// the device has no such provider
			return null;
		}
	}

	private static BDLocation toBDLocation(Location fix, int locType) {
		BDLocation location = new BDLocation();
		location.setLocType(locType);
		location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(fix.getTime())));
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		location.setRadius(fix.getAccuracy());
		location.setSpeed(fix.getSpeed());
		if (fix.getExtras() != null) {
			location.setSatelliteNumber(fix.getExtras().getInt("satellites", 0));
		}
		return location;
	}
}
