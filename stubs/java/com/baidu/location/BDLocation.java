// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (the SDK is not served by any
// registry): one reported fix, its location type and its city. The type constants carry the SDK's
// documented values.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String city;

    BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
