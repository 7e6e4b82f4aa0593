/*
 * Stand-in for AMap's client options (com.amap.api.location), which no registry serves. The
 * stand-in client always asks for one fix, which is what the app sets here.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }
}
