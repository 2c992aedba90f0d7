/*
 * Retrofit endpoint that sends a GET to a full URL given per call and parses the reply into
 * UpdateModel.
 */
package com.daltelor.updatemodule.lib;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UpdateApi {
    @GET
    Observable<UpdateModel> checkUpdate(@Url String url);
}
