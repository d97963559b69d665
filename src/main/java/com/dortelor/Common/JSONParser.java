/*
 * Both public methods build a query string or a body and pass it to request, which opens an
 * HttpURLConnection, writes the body, reads the whole answer as UTF-8 text, and then toJSONObject
 * parses it. JSONParser2 reuses the same two static methods. Every call blocks until the answer
 * arrives or a timeout fails it, so none may run on the main thread.
 */
package com.dortelor.Common;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP requests for AsyncTasks: form parameters (makeHttpRequest) or a JSON body
 * (makeHttpRequest1). The answer is parsed as a JSONObject; null when the request or the parsing
 * fails.
 */
public class JSONParser {

    private static final String TAG = "JSONParser";

    /**
     * For GET the parameters go into the URL's query; for any other method they become the
     * form-encoded body. e.g. name="a b" and id="3" give "name=a+b&id=3".
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        StringBuilder query = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (query.length() > 0) query.append('&');
                    // A null value is sent as empty, so the key still appears as "key=".
                    query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String response;
        if (method.equals("GET")) {
            // No "?" is added when there are no parameters.
            response = request(query.length() > 0 ? url + "?" + query : url, "GET", null, null);
        } else {
            response = request(url, method, "application/x-www-form-urlencoded; charset=UTF-8", query.toString());
        }
        return toJSONObject(response);
    }

    public JSONObject makeHttpRequest1(String url, String method, JSONObject jsonObject) {
        // jsonObject must not be null; its text is sent as the body.
        return toJSONObject(request(url, method, "application/json; charset=UTF-8", jsonObject.toString()));
    }

    static JSONObject toJSONObject(String response) {
        // A request that got no answer gives null rather than a parse error.
        if (response == null) return null;
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing data " + e.toString());
            return null;
        }
    }

    /**
     * Sends the request and returns the answer's text (also of an error status), or null when no
     * answer came.
     */
    static String request(String url, String method, String contentType, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Up to 10 s to connect and 15 s for each read; a timeout ends in the catch below and
            // returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            // Only a request with a body opens the output stream; GET passes a null body, so
            // nothing is written.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }

            // For status 400 and above the error stream is read, so callers get the server's error
            // text; it can be null when the answer has no body.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) return null;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "Request failed " + e.toString());
            return null;
        } finally {
            // Runs on every path, including the returns inside the try.
            if (connection != null) connection.disconnect();
        }
    }
}
