/*
 * POSTs a string map to a path relative to the base URL and parses the reply as MuteConfigData.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface ISetChatMuteConfig {
    @POST(value = "user/mute-chat.php")
    Call<MuteConfigData> setMuteConfig(@Body Map<String, String> map);
}
