/*
 * Retrofit endpoint that posts user_id, another_id and the item index as form fields to delete one
 * closet item; ClosetRepository requires the two ids to be equal.
 */
package com.dortelor.Data.MyData.ClosetData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface IRemoveItem
{
    @POST("/user/storage_delete")
    @FormUrlEncoded
    Call<ClosetItemRemove> getRemoveItem(@Field("user_id")String user_id,
                                         @Field("another_id")String another_id,
                                         @Field("item_idx")String item_idx);
}
