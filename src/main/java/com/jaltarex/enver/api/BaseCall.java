/*
 * Turns each response body into a CallBackModule: it reads the body as UTF-8 text, lets Gson fill
 * the status fields, and keeps the raw text so callers can parse it again later.
 */
package com.jaltarex.enver.api;

import com.google.gson.Gson;
import com.jaltarex.enver.utils.L;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class BaseCall extends Callback<CallBackModule> {

    @Override
    public CallBackModule parseNetworkResponse(Response response, int id) throws IOException {
        String string = new String(response.body().bytes(), "UTF-8");
        CallBackModule module = new Gson().fromJson(string, CallBackModule.class);
        module.setResponse(string);
        L.response(string);
        return module;
    }
}
