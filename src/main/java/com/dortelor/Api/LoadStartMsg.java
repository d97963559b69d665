/*
 * Sends a JSON body holding the user index, the opponent index and the chat URL to the chat
 * server's say-hello endpoint on a background thread and returns the response text. Execute
 * arguments [0], [1] and [2] are each turned into strings with String.valueOf, so a null argument
 * is sent as "null".
 */
package com.dortelor.Api;

import android.os.AsyncTask;

import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadStartMsg extends AsyncTask<Object, String, String> {
    Object[] obj_params;
    String url_start_msg = DortelorApplication.CHATURL + "user/say-hello.php";

    String user_idx;
    String opponentIdx;
    String chat_url;

    @Override
    protected String doInBackground(Object... object) {
        String str = null;

        if (object != null) {

            obj_params = object.clone();
            user_idx = String.valueOf(obj_params[0]);
            opponentIdx = String.valueOf(obj_params[1]);
            chat_url = String.valueOf(obj_params[2]);


            JSONParser2 jsonParser = new JSONParser2();
            JSONObject jsonObj = new JSONObject();

            // If building the body fails, the error is printed and the request is still sent with
            // the keys added before the failure.
            try {
                jsonObj.put("userIdx", user_idx);
                jsonObj.put("opponentIdx", opponentIdx);
                jsonObj.put("chatURL", chat_url);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = jsonParser.makeHttpRequest2(
                    url_start_msg, "POST", jsonObj);

            str = json.toString();
            return str;

        }
        return str;
    }
}
