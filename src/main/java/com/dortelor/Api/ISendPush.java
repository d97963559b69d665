/*
 * Retrofit interface that POSTs a string map as the JSON body to dortelor_push.php and expects no
 * response body.
 */
package com.dortelor.Api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface ISendPush {

    @POST("/dortelor_push.php")
    Call<Void> sendPush(@Body Map<String, String> data);
}
