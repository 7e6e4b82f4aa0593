/*
 * Wraps Log.e with fixed tags so request, response, debug and push messages can be filtered apart;
 * every method logs at error level.
 */
package com.jaltarex.enver.utils;

import android.util.Log;

public class L {
    private static final String TAG_DEBUG = "debug_enver";
    private static final String TAG_REQUEST = "_request";
    private static final String TAG_RESPONSE = "_response";
    private static final String TAG_API = "api_enver";
    private static final String TAG_PUSH = "_receiver--";

    public static void request(String api){
        Log.e(TAG_API+TAG_REQUEST,api);
    }

    public static void response(String result){
        Log.e(TAG_API+TAG_RESPONSE,result);
    }
    /**
     * The tag combines to "api_enverdebug_enver".
     */
    public static void e(String msg){
        Log.e(TAG_API+TAG_DEBUG,msg);
    }
    public static void p(String msg){
        Log.e(TAG_API+TAG_PUSH,msg);
    }
}
