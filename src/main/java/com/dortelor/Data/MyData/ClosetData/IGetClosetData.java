/*
 * Retrofit endpoint that posts user_id, another_id and the page number as form fields to fetch one
 * page of closet data.
 */
package com.dortelor.Data.MyData.ClosetData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface IGetClosetData
{
    @POST("/user/storage")
    @FormUrlEncoded
    Call<ClosetViewData> getClosetData(@Field("user_id")String user_id,
                                       @Field("another_id")String another_id,
                                       @Field("page_cnt")String page_cnt);
}
