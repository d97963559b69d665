/*
 * Retrofit interface that posts the form fields user_id and os to /search/list and returns a call
 * yielding SearchViewData.
 */
package com.dortelor.Data.SearchData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface IGetSearchData {

    @FormUrlEncoded
    @POST("/search/list")
    Call<SearchViewData> getSearchDataList(@Field("user_id") String user_id,
                                           @Field("os") String os);

}
