/*
 * Retrofit interface for the /optin resource: GET reads pop-up data for a user index sent as a
 * query parameter, while PUT and POST send alarm settings as form fields.
 */
package com.dortelor.Data.HomeData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

interface IGetPopUpData
{
    @GET("/optin")
    Call<PopUpViewData> getPopUpData(@Query("user_idx") String userIdx);

    @PUT("/optin")
    @FormUrlEncoded
    Call<AlarmSettingData> putSettingAlarm(@FieldMap Map<String,Object> data);

    @POST("/optin")
    @FormUrlEncoded
    Call<AlarmSettingData> postSettingAlarm(@FieldMap Map<String,Object> data);
}
