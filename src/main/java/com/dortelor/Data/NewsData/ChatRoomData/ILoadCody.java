/*
 * POSTs a string map as the body to /cody/detail and parses the reply as LoadCodyData.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface ILoadCody {
    @POST("/cody/detail")
    Call<LoadCodyData> loadCody(@Body Map<String, String> map);
}
