/*
 * Stand-in for lib_zxing's set-up call (com.uuzuche.lib_zxing), which no registry serves: it keeps
 * the screen density that the scanner screen sizes itself by.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
