/*
 * Runs one version check: it builds a Retrofit client over a static OkHttpClient, requests the URL
 * from IUpdateRequest and parses the reply into UpdateModel. It marks an update when the server's
 * version name differs from the caller's, then reports to IUpdateUI on the main thread. The
 * subscription handle is stored in onSubscribe, so unconnectUpdate only cancels something after
 * checkVersion has subscribed.
 */
package com.daltelor.updatemodule.lib;

import com.daltelor.updatemodule.lib.ui.IUpdateUI;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateModelChecker {

    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Static, so every checker shares one client and its logging interceptor.
     */
    private static OkHttpClient client =
            new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build();

    private IUpdateRequest mIUpdateRequest;
    private IUpdateUI mIUpdateUI;
    /**
     * Null until the first subscription; each checkVersion call overwrites it, so only the latest
     * request can be cancelled.
     */
    private Disposable mDisposable;

    public UpdateModelChecker(IUpdateRequest iUpdateRequest, IUpdateUI iUpdateUI) {
        mIUpdateRequest = iUpdateRequest;
        mIUpdateUI = iUpdateUI;
    }

    public void checkVersion(String curVersion) {

        // Retrofit requires a base URL, but an absolute @Url value, such as the one
        // CommunityEduUpdateRequest returns, replaces it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.baidu.com")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        UpdateApi api = retrofit.create(UpdateApi.class);
        // Nothing is sent yet; the request starts only when subscribe is called below.
        Observable<UpdateModel> result = api.checkUpdate(mIUpdateRequest.getVersionInfoUrl());

        Observer<UpdateModel> observer = new Observer<UpdateModel>() {

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(UpdateModel updateModel) {
                // True if the server sent haveUpdate as true or if the map step set it.
                if (updateModel.haveUpdate) {
                    mIUpdateUI.showHaveUpdate(updateModel);
                } else {
                    mIUpdateUI.showNoUpdate(updateModel);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network, HTTP and JSON errors, and anything thrown in the map step, all end here
                // without a retry.
                mIUpdateUI.showCheckVersionFail();
            }

            @Override
            public void onComplete() {
            }
        };

        // The request runs on an io thread; observeOn comes before map, so both map and the
        // observer run on the main thread.
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(updateModel -> {
                    // Plain string equality: with curVersion "1.2.0", a server versionName of
                    // "1.3.0" or "1.1.0" sets haveUpdate, while "1.2.0" leaves the server's own
                    // value.
                    if (!curVersion.equals(updateModel.versionName)) {
                        updateModel.haveUpdate = true;
                    }
                    return updateModel;
                })
                .subscribe(observer);
    }

    public void unconnectUpdate() {
        // The guard makes a call before any subscription, or a repeated call, do nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

}
