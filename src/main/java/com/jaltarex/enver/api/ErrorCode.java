/*
 * Looks up readable error texts by code in a JSON object that is read from the app's assets once
 * and shared through a single instance. The file is errorcode_en.json when Utils.getLanguage
 * returns "en-us", otherwise errorcode_cn.json, and both errorMsg overloads read keys from the
 * cached object.
 */
package com.jaltarex.enver.api;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltarex.enver.utils.FileUtils;
import com.jaltarex.enver.utils.Utils;

public class ErrorCode {
    /**
     * Built when the class loads, and its constructor reads the asset at that moment, so
     * Utils.getContext must already return a usable context.
     */
    private static ErrorCode mInstance = new ErrorCode();
    private JsonObject mErrorCode;

    public static ErrorCode getInstance() {
        return mInstance;
    }

    private JsonObject getCode() {
        String name="errorcode_cn.json";
        // The file is chosen only on this first load; a later language change keeps the texts
        // already cached.
        if (mErrorCode == null) {
            if("en-us".equals(Utils.getLanguage()))
                name="errorcode_en.json";
            synchronized (this) {
                mErrorCode = new JsonParser().parse(FileUtils.getFromAssets(Utils.getContext(), name)).getAsJsonObject();
            }
        }

        return mErrorCode;
    }

    private ErrorCode() {
        getCode();

    }

    public String errorMsg(String key) {
        JsonElement element = getCode().get(key);
        if (element == null)
            return "没有对应的错误描述" + "errorcode: " + key;
        else
            return element.getAsString();
    }

    /**
     * Unlike the one-argument version, a missing key returns the caller's defaultMsg instead of a
     * built message.
     */
    public String errorMsg(@NonNull String key, String defaultMsg) {
        JsonElement element = getCode().get(key);
        if (element == null)
            return defaultMsg;
        else
            return element.getAsString();
    }

}
