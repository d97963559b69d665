/*
 * Retrofit endpoint that posts a map holding the user id as the request body.
 */
package com.dortelor.Data.HomeData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface ILoadTodayCody
{
    @POST("/cody/todaycody")
    Call<TodayCodyData> loadTodayCody(@Body Map<String, String> IdData);
}
