// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK is not served by
// any registry). It reports the device's own fix: while started it takes the last known location of
// the gps, network and passive providers and listens for their updates (every scanSpan ms), resolves
// each fix's city with the platform Geocoder and hands a BDLocation to every registered listener, all
// on the main looper. A fix whose city cannot be resolved is reported as TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String TAG = "LocationClient";
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER
    };

    private final Context context;
    // One geocoder for the client's whole life.
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    // The passive provider hands on the fixes of the others, so the same fix can arrive twice.
    private Location lastReported;

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }
    };

    private final Runnable lastKnownReport = new Runnable() {
        @Override
        public void run() {
            LocationManager manager = locationManager();
            List<String> available = manager.getAllProviders();
            Location newest = null;
            for (String provider : PROVIDERS) {
                if (!available.contains(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            if (newest != null) {
                report(newest);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        lastReported = null;
        LocationManager manager = locationManager();
        List<String> available = manager.getAllProviders();
        // Any span, including the default 0 and values under 1000 ms, keeps the providers
        // reporting here for as long as the client is started. The Baidu SDK locates only once
        // when the span is under 1000 ms.
        long interval = Math.max(option.scanSpan, 0);
        for (String provider : PROVIDERS) {
            if (available.contains(provider)) {
                manager.requestLocationUpdates(provider, interval, 0f, updateListener, Looper.getMainLooper());
            }
        }
        mainHandler.post(lastKnownReport);
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        mainHandler.removeCallbacks(lastKnownReport);
        locationManager().removeUpdates(updateListener);
    }

    public boolean isStarted() {
        return started;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Runs on the main looper.
    private void report(Location location) {
        if (!started || isSameFix(lastReported, location)) {
            return;
        }
        lastReported = location;
        String city = resolveCity(location);
        BDLocation result;
        if (city == null) {
            result = new BDLocation(BDLocation.TypeServerError, null);
        } else if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            result = new BDLocation(BDLocation.TypeGpsLocation, city);
        } else {
            result = new BDLocation(BDLocation.TypeNetWorkLocation, city);
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(result);
        }
    }

    private static boolean isSameFix(Location previous, Location location) {
        return previous != null
                && TextUtils.equals(previous.getProvider(), location.getProvider())
                && previous.getTime() == location.getTime()
                && previous.getLatitude() == location.getLatitude()
                && previous.getLongitude() == location.getLongitude();
    }

    /**
     * The locality of the first address that has one, else its admin area; null when the geocoder
     * gives no address or fails.
     */
    @SuppressWarnings("deprecation")
    private String resolveCity(Location location) {
        try {
            List<Address> addresses =
                    geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null) {
                for (Address address : addresses) {
                    String city = address.getLocality();
                    if (TextUtils.isEmpty(city)) {
                        city = address.getAdminArea();
                    }
                    if (!TextUtils.isEmpty(city)) {
                        return city;
                    }
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "geocoder failed", e);
        }
        return null;
    }
}
