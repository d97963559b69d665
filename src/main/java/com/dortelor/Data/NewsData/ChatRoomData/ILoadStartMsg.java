/*
 * POSTs a string map to a path relative to the base URL and discards any reply body.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface ILoadStartMsg {
    @POST("user/say-hello.php")
    Call<Void> loadStartMsg(@Body Map<String, String> map);
}
