/*
 * Retrofit endpoint: form-encoded POST to /user/myPage that sends the argument as field user_id
 * and parses the reply into MyPageViewData.
 */
package com.dortelor.Data.MyData.MyPageData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface IGetMyPageData {

    @FormUrlEncoded
    @POST("/user/myPage")
    Call<MyPageViewData> getMyPageDataList(@Field("user_id")String user_idx);
}
