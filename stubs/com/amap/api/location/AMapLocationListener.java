/*
 * Stand-in for AMap's location listener (com.amap.api.location), whose service can't be reached
 * here.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
