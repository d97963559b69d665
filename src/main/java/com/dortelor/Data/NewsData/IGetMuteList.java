/*
 * Retrofit interface that sends its map as the POST request body, not as form fields, and reads
 * back ChatMuteData.
 */
package com.dortelor.Data.NewsData;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 음소거 리스트 데이터를 가져오는 InterFace
 */

interface IGetMuteList {

    @POST("/chat/mute-list.php")
    Call<ChatMuteData> getMuteData(@Body HashMap<String, String> params);

}
