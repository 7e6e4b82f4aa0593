/*
 * Stand-in for AMap's client options (com.amap.api.location), whose service can't be reached here.
 * The stand-in client always asks for one fix, which is what the app sets here.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }
}
