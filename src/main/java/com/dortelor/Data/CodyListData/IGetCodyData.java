/*
 * Retrofit interface for GET /codi/list; query values are sent as already encoded.
 */
package com.dortelor.Data.CodyListData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

interface IGetCodyData {
    @GET("/codi/list")
    Call<Cody> getCodyList(@QueryMap(encoded = true) Map<String, String> data);
}
