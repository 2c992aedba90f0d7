/*
 * Stand-in for okhttputils' RequestCall (see com.zhy.http.okhttp.OkHttpUtils): runs the request on
 * okhttp's threads and hands the answer to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Unlike okhttputils, no onBefore, onAfter or progress callbacks run here; only onError or
     * onResponse is delivered.
     */
    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                utils.getDelivery().post(() -> callback.onError(c, e));
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final String body = response.body().string();
                    utils.getDelivery().post(() -> callback.onResponse(body));
                } catch (final Exception e) {
                    utils.getDelivery().post(() -> callback.onError(c, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
