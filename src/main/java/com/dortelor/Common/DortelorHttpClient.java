package com.dortelor.Common;

import com.dortelor.Util.AsyncUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Static get/post on the one shared loopj client (Util.AsyncUtils). The url is absolute.
 */
public class DortelorHttpClient {

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        AsyncUtils.getAsyncClient().get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        AsyncUtils.getAsyncClient().post(url, params, responseHandler);
    }
}
