/*
 * POSTs a string map as the body to /item/detail and parses the reply as LoadItemData.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface ILoadItem {
    @POST("/item/detail")
    Call<LoadItemData> loadItem(@Body Map<String, String> map);
}
