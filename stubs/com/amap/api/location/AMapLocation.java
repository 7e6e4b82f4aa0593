/*
 * Stand-in for AMap's location fix (com.amap.api.location), whose service can't be reached here: a
 * fix from Android's LocationManager.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
