/*
 * Retrofit interface that posts user_id and the keyword, sent as the form field del_keyword, to
 * /search/delete, returning a DeleteKeyword call.
 */
package com.dortelor.Data.SearchData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface IRemoveKeyword {

    @FormUrlEncoded
    @POST("/search/delete")
    Call<DeleteKeyword> getDeleteKeyword(@Field("user_id") String user_id,
                                        @Field("del_keyword") String keyword);
}
