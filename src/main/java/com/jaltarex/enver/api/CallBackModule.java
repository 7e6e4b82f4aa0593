/*
 * Holds one server reply. Gson fills Status, Message and TotalCount from the JSON keys with those
 * exact names, and BaseCall stores the raw text in response. Callers check isSuccess, then read
 * that text again as their own types through toBean, or as org.json objects through toArray and
 * toObject.
 */
package com.jaltarex.enver.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallBackModule {
     /**
     * 用来解析接口返回的数据；
     * 字段定义和接口文档相对应
     */
    private String Status;        //错误码 0 正常，
    private String Message;      //错误描述
    private int TotalCount;
    private String response;        //服务器返回

    private JSONArray mJSONArray;
    private JSONObject mJSONObject;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public <T> T toBean(Class<T> tClass) {
        return new Gson().fromJson(this.response, tClass);
    }

    public <T> T toBeanserializeNulls(Class<T> tClass) {
        return new GsonBuilder().serializeNulls().create().fromJson(this.response, tClass);
    }

    /**
     * Parses response on the first call and returns the same cached array afterwards, so a later
     * setResponse does not change the result. A reply whose text is a JSON object, not an array,
     * throws JSONException.
     */
    public JSONArray toArray() throws JSONException {
        if (mJSONArray == null)
            mJSONArray = new JSONArray(this.response);
        return mJSONArray;
    }
    public JSONObject toObject() throws JSONException {
        if (mJSONObject == null)
            mJSONObject = new JSONObject(this.response);
        return mJSONObject;
    }
    /**
     * True only when Status is exactly the string "0"; for example "1" or " 0" gives false.
     */
    public boolean isSuccess(){
        if(Status.equals("0"))
            return true;
        else
            return false;
    }
}
