/*
 * Static HTTP helpers: getAsyncClient creates one AsyncHttpClient on first use and returns that
 * same instance afterwards, while getParams builds a new RequestParams on every call and also
 * stores it in a static field.
 */
package com.dortelor.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class AsyncUtils {

    private static AsyncHttpClient client;
    private static RequestParams params;

    private AsyncUtils() {

    }

    public static AsyncHttpClient getAsyncClient() {

        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    public static RequestParams getParams() {

        params = new RequestParams();

        return params;
    }

}
