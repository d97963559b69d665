package com.dortelor.Common;

import org.json.JSONObject;

/**
 * Blocking JSON-body requests for AsyncTasks: makeHttpRequest2 returns the answer's text,
 * makeHttpRequest the parsed JSONObject (null on failure).
 */
public class JSONParser2 {

    public String makeHttpRequest2(String url, String method, JSONObject jsonObject) {
        return JSONParser.request(url, method, "application/json; charset=UTF-8", jsonObject.toString());
    }

    public JSONObject makeHttpRequest(String url, String method, JSONObject jsonObject) {
        return JSONParser.toJSONObject(makeHttpRequest2(url, method, jsonObject));
    }
}
