/*
 * Retrofit interface that posts form-encoded fields to /user/getChatSetting and turns the reply
 * into ChatConfigData.
 */
package com.dortelor.Data.NewsData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 채팅설정 가져오기 인터페이스
 */

interface IGetChatConfigData {

    @FormUrlEncoded
    @POST("/user/getChatSetting")
    Call<ChatConfigData> getChatConfigData(@FieldMap Map<String, String> params);
}
