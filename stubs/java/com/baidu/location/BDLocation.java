// Stand-in for Baidu location SDK 7.x (not served by any registry here): a located place, read from the device's location setting, the
// Java system properties baidu.location.province / .city / .district / .latitude / .longitude. Unset, the fix has
// failed: no address and coordinates of Double.MIN_VALUE, as the SDK reports a failed fix.
package com.baidu.location;

public class BDLocation {
    private final String mProvince;
    private final String mCity;
    private final String mDistrict;
    private final double mLatitude;
    private final double mLongitude;

    BDLocation(boolean withAddress) {
        mProvince = withAddress ? System.getProperty("baidu.location.province") : null;
        mCity = withAddress ? System.getProperty("baidu.location.city") : null;
        mDistrict = withAddress ? System.getProperty("baidu.location.district") : null;
        mLatitude = coordinate("baidu.location.latitude");
        mLongitude = coordinate("baidu.location.longitude");
    }

    private static double coordinate(String key) {
        String value = System.getProperty(key);
        return value == null ? Double.MIN_VALUE : Double.parseDouble(value);
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
