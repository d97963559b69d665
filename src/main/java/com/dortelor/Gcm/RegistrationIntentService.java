/*
 * Fetches a messaging token for the app's default sender ID on a worker thread and saves it under
 * "token" in "DortelorPreferences". Progress goes out as local broadcasts: REGISTRATION_GENERATING
 * before the request, then REGISTRATION_COMPLETE after it with the token as an extra.
 */
package com.dortelor.Gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.dortelor.R;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    @SuppressLint("LongLogTag")
    protected void onHandleIntent(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_GENERATING));
        InstanceID instanceID = InstanceID.getInstance(this);
        String token = null;
        this.prefs = getSharedPreferences (
                "DortelorPreferences",
                MODE_PRIVATE
        );
        this.editor = prefs.edit();
        try {
            // Locking on the TAG constant keeps two token requests in this process from
            // overlapping.
            synchronized (TAG) {
                String default_senderId = getString(R.string.gcm_defaultSenderId);
                String scope = GoogleCloudMessaging.INSTANCE_ID_SCOPE;
                // getToken is a blocking network call, which suits the IntentService worker
                // thread.
                token = instanceID.getToken(default_senderId, scope, null);

                editor.putString("token", token);
                editor.commit();

            }
        } catch (IOException e) {
            // After an IOException nothing is stored, and the completion broadcast still goes out
            // with a null token, so receivers must check for null.
            e.printStackTrace();
        }

        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
