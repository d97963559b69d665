/*
 * Retrofit endpoint: form-encoded POST to /point/list_point_history with the argument sent as
 * user_id, parsed into PointViewData.
 */
package com.dortelor.Data.MyData.PointData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface IGetPointData {

    @FormUrlEncoded
    @POST("/point/list_point_history")
    Call<PointViewData> getPointData(@Field("user_id")String user_idx);
}
