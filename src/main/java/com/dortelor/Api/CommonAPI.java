/*
 * Lazily created singleton that posts push requests. sendPush copies each non-null field of a
 * PushParam into a string map, builds an ISendPush client for DortelorApplication.URL_PUSH, and
 * enqueues the call asynchronously without acting on the response or on a failure.
 */
package com.dortelor.Api;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonAPI {
    private static CommonAPI INSTANCE = null;


    public void sendPush(PushParam param) {

        // A null param sends nothing.
        if( param == null )
            return;

        final Map<String, String> data = new HashMap<>();
        // Null fields are left out of the body instead of being sent as empty values.
        if( param.getUser_id() != null )
            data.put( "user_id", param.getUser_id() );
        if( param.getAnother_id() != null )
            data.put( "another_id", param.getAnother_id() );
        if( param.getCodi_idx() != null )
            data.put( "codi_idx", param.getCodi_idx() );
        if( param.getType() != null )
            data.put( "type", param.getType() );

        RetrofitClient<ISendPush> client = new RetrofitClient<>();
        ISendPush loader = client.getClient( ISendPush.class, DortelorApplication.URL_PUSH );

        Call<Void> call = loader.sendPush( data );
        // Both callbacks are empty, so the caller learns neither the result nor any error.
        call.enqueue( new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    public static CommonAPI getInstance() {
        if( INSTANCE == null)
            INSTANCE = new CommonAPI();
        return INSTANCE;
    }

    /**
     * The private constructor makes getInstance the only way to get an instance.
     */
    private CommonAPI() {}
}
