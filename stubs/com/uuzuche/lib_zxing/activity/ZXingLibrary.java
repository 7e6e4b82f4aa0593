/*
 * Stand-in for lib_zxing's set-up call (com.uuzuche.lib_zxing), which no registry serves. The real
 * call measures the display for the scanner's camera preview; the stand-in scanner has no preview
 * (the camera is a device that isn't here), so there is nothing to set up.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
