/*
 * Sets up process-wide state at startup. The preferences name, API base URL, request tag and
 * signing key are stored in static fields before any other step. Then initUmeng, the location
 * manager, the device id and JPush are set up in that order.
 */
package com.ralderel.haojie;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ralderel.hjb.api.ApiClient;
import com.ralderel.location.LocationManager;
import com.ralderel.common.ChannelUtils;
import com.ralderel.common.PrefsUtils;

import java.util.UUID;

public class HaojieApplication extends Application {
    public LocationManager locationManager;
    public String deviceId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that later PrefsUtils calls, including those in resolveDeviceId, use this
        // name.
        PrefsUtils.prefsName = "PREFERENCE_HAOJIE_B";
        ApiClient.baseUrl = getString(R.string.host) + "/api/";
        AppConfig.userAgentTag = getString(R.string.app_id);
        AppConfig.signKey = getString(R.string.api_key);
        initUmeng();
        // The location manager is only built here; nothing starts it in this method.
        locationManager = new LocationManager(this);
        deviceId = resolveDeviceId();
        initPush();
    }

    private void initPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * Prefers the id from DeviceIdHelper. Without one, it reuses a random id saved in preferences
     * and creates it on first launch: a dashless UUID has 32 hex characters and the first 16 are
     * kept. Saving it keeps the id the same across launches.
     */
    private String resolveDeviceId() {
        String id = DeviceIdHelper.getDeviceId(this);
        if (!TextUtils.isEmpty(id)) {
            AppLog.info("android id " + id);
        } else {
            // 没有 android id 时使用保存的随机 id
            id = PrefsUtils.getString(this, "deviceId", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
                PrefsUtils.putString(this, "deviceId", id);
            }
            AppLog.info("android id (uuid) " + id);
        }
        return id;
    }

    private void initUmeng() {
        String umengKey = getString(R.string.umeng_key);
        String channel = ChannelUtils.getChannel(getApplicationContext(), "examplevendor");
        com.b.a.b_2.a(new com.b.a.b_2.b_3(getApplicationContext(), umengKey, channel));
        com.b.a.b_2.a(false);
    }
}
