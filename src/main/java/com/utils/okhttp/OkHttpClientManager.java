/*
 * A single OkHttp client, made lazily by getInstance with 10-second connect and read timeouts,
 * serves every request. The static helpers build a GET, a form POST or a JSON POST for
 * Constants.toServer(url), and deliverResult enqueues it. OkHttp runs the call off the main
 * thread, and each outcome is then posted through a main-looper Handler so callbacks can touch
 * views. A reply that can be read as text always goes to onResponse, whatever its status; only
 * transport or read failures go to onError.
 */
package com.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.evdeno.tjdmain.Constants;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous GET and POST on OkHttp. The reply body (whatever the HTTP status) or the failure
 * is handed to the callback on the main thread. Each URL goes to the server that
 * {@link Constants#toServer(String)} names.
 */
public class OkHttpClientManager {
    /**
     * The charset in the media type makes the JSON string go out encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpClientManager() {
        mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
    }

    /**
     * synchronized so that two threads calling it first at the same time don't each build a
     * client.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public static void getAsyn(String url, ResultCallback callback) {
        getInstance().deliverResult(new Request.Builder().url(Constants.toServer(url)).build(), callback);
    }

    /** Form POST of the params. */
    public static void postAsyn(String url, ResultCallback callback, Param... params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Param param : params) {
            // A null value is sent as an empty string, so the key is still present; repeated keys
            // are all sent.
            builder.add(param.key, param.value == null ? "" : param.value);
        }
        post(url, builder.build(), callback);
    }

    /** POST of a JSON text. */
    public static void postAsynJSONObj(String url, ResultCallback callback, String json) {
        post(url, RequestBody.create(JSON, json), callback);
    }

    private static void post(String url, RequestBody body, ResultCallback callback) {
        getInstance().deliverResult(new Request.Builder().url(Constants.toServer(url)).post(body).build(), callback);
    }

    private void deliverResult(final Request request, final ResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failed, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(failed, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // Reads the whole body into memory on the OkHttp thread, before switching to
                    // the main thread; a read failure lands in the catch below.
                    final String body = response.body().string();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            // Always hands over a String, so callers should declare
                            // ResultCallback<String>.
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    // Reuses the failure path, so onError receives the original request and the
                    // read exception on the main thread.
                    onFailure(request, e);
                }
            }
        });
    }

    /**
     * One form field; postAsyn adds the fields in the order given.
     */
    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Both methods run on the main thread, and exactly one of them is called per request.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
