package com.dortelor.Data.NewsData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 알림 데이터 리스트 가져오기 위한 InterFace
 */

interface IGetNotiData {

    //알림 데이터 가져오기
    @FormUrlEncoded
    @POST("/user/myNews")
    Call<NotiData> getNotiList(@FieldMap(encoded = true) Map<String, String> params);

}
