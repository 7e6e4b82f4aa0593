/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: the members
 * the app calls, on top of OkHttp 3. Requests run on OkHttp's threads and their results reach the
 * callback on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    /**
     * The read timeout here is 30 seconds. The library's default client is a plain OkHttpClient,
     * which waits 10 seconds for reads, the same as for connecting.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A form POST. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** A POST whose body is the given string. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public abstract static class Builder<B extends Builder<B>> {
        final Request.Builder request = new Request.Builder();

        @SuppressWarnings("unchecked")
        public B url(String url) {
            request.url(url);
            return (B) this;
        }

        /** A null value leaves the header out. */
        @SuppressWarnings("unchecked")
        public B addHeader(String name, String value) {
            // In the library, a null header value is passed on to OkHttp's Headers.Builder, which
            // throws a NullPointerException.
            if (value != null) {
                request.header(name, value);
            }
            return (B) this;
        }

        abstract RequestBody body();

        public RequestCall build() {
            return new RequestCall(request.post(body()).build());
        }
    }

    public static class PostFormBuilder extends Builder<PostFormBuilder> {
        private final Map<String, String> params = new LinkedHashMap<>();

        /** A null value leaves the parameter out. */
        public PostFormBuilder addParams(String name, String value) {
            // In the library, a null parameter value is passed on to OkHttp's FormBody.Builder,
            // which throws when it encodes it.
            if (value != null) {
                params.put(name, value);
            }
            return this;
        }

        @Override
        RequestBody body() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
    }

    public static class PostStringBuilder extends Builder<PostStringBuilder> {
        private String content = "";
        private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        @Override
        RequestBody body() {
            return RequestBody.create(mediaType, content);
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Sends the request; the answer is parsed on OkHttp's thread, then handed to the callback
         * on the main thread. A failed request or an HTTP error status goes to onError.
         */
        public <T> void execute(final Callback<T> callback) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    error(callback, call, e);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, 0);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                            }
                        });
                    } catch (Exception e) {
                        error(callback, call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void error(final Callback<?> callback, final Call call, final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                }
            });
        }
    }
}
