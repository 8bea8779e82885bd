/*
 * Wraps one Baidu LocationClient set up for repeated high-accuracy fixes with address, description
 * and POI details. Callers register BDLocationListener instances and then call start and stop.
 * Both check the client's started state, so repeated calls do nothing, and they share lock with
 * the constructor.
 */
package com.ralderel.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {
    private LocationClientOption clientOption;
    private LocationClient client;
    private Object lock = new Object();

    public LocationManager(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(context);
                client.setLocOption(buildOption());
            }
        }
    }

    private LocationClientOption buildOption() {
        // The option object is built once and then reused.
        if (clientOption == null) {
            clientOption = new LocationClientOption();
            clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            clientOption.setCoorType("bd09ll");
            // Asks for a new fix every 3000 ms while the client is running.
            clientOption.setScanSpan(3000);
            clientOption.setIsNeedAddress(true);
            clientOption.setIsNeedLocationDescribe(true);
            clientOption.setNeedDeviceDirect(false);
            clientOption.setLocationNotify(false);
            clientOption.setIgnoreKillProcess(true);
            clientOption.setIsNeedLocationDescribe(true);
            clientOption.setIsNeedLocationPoiList(true);
            clientOption.SetIgnoreCacheException(false);
        }
        return clientOption;
    }

    /**
     * For a null listener, registers nothing and returns false; otherwise returns true.
     */
    public boolean addListener(BDLocationListener listener) {
        boolean result = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            result = true;
        }
        return result;
    }

    public void removeListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        synchronized (lock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
