/*
 * Describes one HTTP call (method, endpoint path, JSON body) and runs it on the serial executor
 * through a shared client, reporting on the main thread via Callback. A 404 or 5xx on a request
 * not marked for backoff is retried once against a fixed secondary URL. While that retry is
 * pending, getUrl and getParam switch to the secondary address and to a wrapped body holding
 * method, absolute endpoint and body. toJson and fromJson round-trip method, path and body so
 * requests can be stored and rebuilt.
 */
package io.jalvato.networking;

import android.os.Handler;
import android.os.Looper;

import io.jalvato.Constants;
import io.jalvato.Logger;
import io.jalvato.tasks.JalvaToExecutor;

import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class ABRequest {

    /**
     * Shared by every request; the package-private setHttpClient replaces it for all later calls.
     */
    private static ABHttpClient httpClient = new ABHttpClient();
    private static Handler handler;

    /**
     * Counts failed responses across repeated callAsync calls on this instance; RequestQueue stops
     * resending once it exceeds 5.
     */
    private int failCount;
    /**
     * Set just before the single secondary retry and cleared when that attempt ends, whether it
     * succeeds, fails or throws.
     */
    private boolean retryingToSecondaryServer = false;

    protected String method;
    protected String url;

    protected JSONObject param;

    /**
     * Set by RequestQueue.enqueue; when true, a 404 or 5xx is reported as a failure instead of
     * being retried on the secondary server.
     */
    boolean shouldBackoff = false;

    public ABRequest(String method, String url) {
        this.method = method;
        this.url = url;
        param = new JSONObject();
    }

    static void setHttpClient(ABHttpClient client) {
        httpClient = client;
    }

    /**
     * Expects the keys written by toJson and throws JSONException if one is missing; fail count
     * and retry flag start fresh.
     */
    public static ABRequest fromJson(String str) throws JSONException {
        JSONObject data = new JSONObject(str);
        ABRequest request = new ABRequest(data.getString("requestMethod"), data.getString("requestEndpoint"));
        request.param = data.getJSONObject("requestBody");
        return request;
    }


    public void callAsync(final Callback callback) {
        final ABRequest request = this;
        JalvaToExecutor.startSerialTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.v("Request    => %s %s", request.getUrl(), request.param);
                    final ABResponse response = httpClient.call(request);
                    Logger.v("└ Response => HTTP %d, %s", response.status, response.body);

                    // The 401 branch and the 404/5xx branches other than the first retry throw, so
                    // the general catch logs them and reports a synthetic 1000 status. Other
                    // failed statuses, such as 400, fall through and reach the callback with the
                    // real response.
                    if (response.isFailed()) {
                        failCount++;
                        if (response.status == 401) {
                            throw new Exception("Unauthorized Error. Please reissue the app token in Dashboard.");
                        } else if (response.status == 404 || response.status >= 500) {
                            // Second 404/5xx in a row: leave retry mode and give up.
                            if (retryingToSecondaryServer) {
                                retryingToSecondaryServer = false;
                                throw new Exception("Internal server error.");
                            } else if (request.shouldBackoff) {
                                throw new Exception("Internal server error. Retrying in minutes...");
                            } else {
                                Logger.d("Internal server error occured. Trying again to SQS...");
                                // The flag is set before re-entering callAsync so the retried
                                // call's getUrl and getParam pick the secondary endpoint; this
                                // task then returns without calling back.
                                retryingToSecondaryServer = true;
                                request.callAsync(callback);
                                return;
                            }
                        }
                    } else if (retryingToSecondaryServer) {
                        // A successful secondary attempt ends retry mode.
                        retryingToSecondaryServer = false;
                    }

                    // A 204 gets no callback at all, so RequestQueue neither re-queues nor
                    // otherwise hears of it.
                    if (response.status != HttpURLConnection.HTTP_NO_CONTENT) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.done(request, response);
                            }
                        });
                    }
                } catch (UnknownHostException unknownHostException) {
                    // Reported with the same synthetic 1000 status as other exceptions, but the
                    // callback here skips the retry-flag check.
                    Logger.e("Request failed - Internet not connected.");
                    if (retryingToSecondaryServer) {
                        retryingToSecondaryServer = false;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.done(request, new ABResponse(1000));
                        }
                    });
                } catch (final Exception e) {
                    Logger.e("Request failed - " + request.param, e);
                    if (retryingToSecondaryServer) {
                        retryingToSecondaryServer = false;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is read when the posted runnable runs. An exception from
                            // the call itself during the secondary attempt clears it first, so the
                            // callback is made.
                            if (!retryingToSecondaryServer) {
                                callback.done(request, new ABResponse(1000));
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * The Handler is bound to the main looper, created on first use and reused by every later
     * request.
     */
    private void runOnUiThread(Runnable action) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(action);
    }


    public ABRequest setParameter(Param param) {
        this.param = param.toJson();
        return this;
    }

    public String getMethod() {
        return method;
    }

    public final String getUrl() {
        // In retry mode the absolute secondary URL is used; otherwise the relative path is
        // prefixed with Constants.getHost().
        return isRetryingToSecondaryServer() ? "https://secondary.jalvato.io/sqs/jalvato-mobile-events" : Constants.getHost() + url;
    }
    public boolean isRetryingToSecondaryServer() {
        return retryingToSecondaryServer;
    }

    public String getParam() {
        // In retry mode the body sent is the whole envelope with the endpoint made absolute, e.g.
        // {requestMethod: POST, requestEndpoint: host + /mobile/apps/routings, requestBody:
        // {...}}.
        if (isRetryingToSecondaryServer()) {
            try {
                JSONObject sqsRequest = this.toJson();
                sqsRequest.put("requestEndpoint", Constants.getHost() + sqsRequest.getString("requestEndpoint"));
                return sqsRequest.toString();
            } catch (JSONException e) {
            }
        }
        // Also reached when building the envelope throws, so the plain body is sent instead.
        return param.toString();
    }

    public int getFailCount() {
        return failCount;
    }

    public JSONObject toJson() {
        JSONObject object;
        // Any failure while filling the object yields an empty JSONObject, which fromJson would
        // later reject for its missing keys.
        try {
            object = new JSONObject();
            object.put("requestMethod", method);
            object.put("requestEndpoint", url);
            object.put("requestBody", param);
        } catch (Exception e) {
            object = new JSONObject();
        }
        return object;
    }


    @Override
    public String toString() {
        return param.toString();
    }

    public interface Callback {
        void done(ABRequest request, ABResponse response);
    }

}
