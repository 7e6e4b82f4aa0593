/*
 * Maps server error codes to readable messages loaded from a JSON asset. getInstance lazily
 * creates the single instance; init starts a background thread that picks the Chinese or English
 * file by the app language and parses it into a JsonObject. errorMsg looks codes up in that
 * object, so it depends on the parse having finished.
 */
package com.jaltarex.enver.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ErrorCode {
    private JsonObject mErrorCode;
    private static ErrorCode mInstance;
    public static ErrorCode getInstance(){
        if (mInstance == null){
            synchronized (ErrorCode.class){
                if (mInstance == null){
                    mInstance = new ErrorCode();
                }
            }
        }
        return mInstance;
    }

    public void init(){
        initCode();
    }

    private ErrorCode(){}

    private void initCode(){
        // Skips reloading only once a parse has finished; calls made while a load is still running
        // start another thread.
        if (mErrorCode != null){
            return;
        }
        // Reading and parsing run off the calling thread, so init returns before mErrorCode is
        // set.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String code = "";
                // Only the exact value "zh-cn" selects the Chinese file; any other language uses
                // English.
                if (Utils.getLanguage().equals("zh-cn")){
                    code = "errorcode_cn.json";
                }else {
                    code = "errorcode_en.json";
                }
                JsonParser parser = new JsonParser();
                mErrorCode = parser.parse(FileUtils.getFromAssets(Utils.getContext(), code)).getAsJsonObject();
            }
        });
        thread.start();
    }

    public String errorMsg(String errcode){
        JsonElement element = mErrorCode.get(errcode);
        // An unknown code returns a fallback message that includes the code instead of null.
        if (element == null)
            return "没有对应的错误描述" + "errorcode: " + errcode;
        return element.getAsString();
    }

}
