/*
 * Retrofit interface that posts the changed chat settings as form fields to
 * /user/updateChatSetting.
 */
package com.dortelor.Data.NewsData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 채팅설정 정보를 저장하기 위한 인터페이스
 */

interface ISetChatConfigData {

    /**
     * With encoded = true, Retrofit sends the values as already URL-encoded and does not encode
     * them again.
     */
    @FormUrlEncoded
    @POST("/user/updateChatSetting")
    Call<ChatConfigUpdateResult> setChatConfigData(@FieldMap(encoded = true) Map<String, String> params);

}
