package com.jaltarex.enver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept across starts, such as the login token, in one preferences file.
 */
public class SPUtil {

    private static final SPUtil mInstance = new SPUtil();

    public static SPUtil getInstance() {
        return mInstance;
    }

    private SharedPreferences getPreferences() {
        return Utils.getContext().getSharedPreferences("enver_sp", Context.MODE_PRIVATE);
    }

    public void addString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * An empty string when nothing is stored under the key.
     */
    public String getString(String key) {
        return getPreferences().getString(key, "");
    }
}
