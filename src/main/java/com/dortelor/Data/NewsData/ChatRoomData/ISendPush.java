/*
 * POSTs a string map to a path at the host root and ignores the reply body.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface ISendPush {
    @POST(value = "/chat-push.php")
    Call<Void> sendPush(@Body Map<String, String> map);
}
