/*
 * Handles location fixes. When a fix carries a city name, it saves the name as loc_city in
 * preferences and posts it on the EventBus as a TextHolder. Null fixes, server-error fixes and
 * empty city names are ignored.
 */
package com.ralderel.haojie;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralderel.common.EventBus;
import com.ralderel.common.PrefsUtils;
import com.ralderel.hjb.data.TextHolder;

public class CityLocationListener implements BDLocationListener {

    private Context context;

    public CityLocationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        if (location.getLocType() == BDLocation.TypeServerError) {
            return;
        }
        String city = location.getCity();
        if (!TextUtils.isEmpty(city)) {
            PrefsUtils.putString(context, "loc_city", city);
            EventBus.getInstance().post(new TextHolder(city));
        }
    }

}
