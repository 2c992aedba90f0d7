/*
 * Stand-in for okhttputils' StringCallback (see com.zhy.http.okhttp.OkHttpUtils), in the
 * two-argument onError and one-argument onResponse form the app overrides.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
