/*
 * Process-wide OkHttp client that sends ApiRequest objects asynchronously and returns their parsed
 * Result in one of two ways. With a ResultCallback, the result runs on the handler made at
 * construction. Without one, it is posted as an EventBus event typed by the request. All calls
 * share a 3 MB disk cache, 20-second timeouts and the AuthInterceptor header. Calls can be
 * cancelled by the tag on their okhttp Request.
 */
package com.lorlenia.hollow.network;

import android.os.Handler;
import android.os.Looper;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.network.request.base.ApiRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient {

    /**
     * volatile so that double-checked getInstance hands other threads a fully built client.
     */
    private static volatile HttpClient instance = null;
    private OkHttpClient okHttpClient;
    /**
     * Static, yet set by the constructor with the looper of whichever thread first calls
     * getInstance. Callbacks run on that thread, so the first call should come from the main
     * thread.
     */
    private static Handler mainHandler;

    private HttpClient() {
        // 3 * 1024 * 1024 = 3,145,728 bytes of response cache under AppEnvironment.httpCacheDir.
        Cache cache = new Cache(new File(AppEnvironment.httpCacheDir), 3 * 1024 * 1024);
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .cache(cache)
                .addInterceptor(new AuthInterceptor())
                .build();

        mainHandler = new Handler(Looper.myLooper());
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Callback path, on mainHandler: a null Result gives onFailure(-1), ret other than 1 passes
     * result.code (ret 0 with code 401 calls onFailure(401)), and ret 1 passes result.data to
     * onSuccess. Event path: the Result, possibly null, is posted from the calling thread, which
     * for responses is an OkHttp worker.
     */
    private void deliverResult(final ApiRequest request, final ResultCallback callback, final Result result) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result == null) {
                        callback.onFailure(-1);
                    } else {
                        if (result.ret != 1) {
                            callback.onFailure(result.code);
                        } else {
                            callback.onSuccess(result.data);
                        }
                    }

                }
            });
        } else {
            Event event = new Event() {
                @Override
                public int getType() {
                    return request.getRequestType();
                }

                @Override
                public Result getResult() {
                    return result;
                }

                @Override
                public Object getPayload() {
                    return null;
                }
            };
            EventBus.getInstance().post(event);
        }
    }

    /**
     * Form with no callback: the outcome arrives only as an EventBus event typed by
     * request.getRequestType().
     */
    public void enqueue(final ApiRequest request) {
        enqueueAsync(request, null);
    }

    public void enqueueAsync(final ApiRequest request, final ResultCallback callback) {
        // A null request is ignored, with no callback and no event.
        if (request == null) return;
        okHttpClient.newCall(request.buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures carry no Result: callbacks get -1 on the handler thread, while
                // event listeners get a null Result and must check for it.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                            callback.onFailure(-1);
                        }
                    });
                } else {
                    deliverResult(request, null, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Parsing runs on the OkHttp worker thread, before any hop to mainHandler.
                Result result = request.parseResponse(response);
                deliverResult(request, callback, result);
            }
        });
    }

    /**
     * Checks both queued and running calls, because the dispatcher moves a call from one list to
     * the other when it starts it. Matching uses equals on the Request tag, so the tag must equal
     * the one set when the request was built.
     */
    public void cancelRequests(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
