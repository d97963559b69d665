// Stand-in for com.google.android.gms.gcm.GcmListenerService of Google Play services GCM (served by
// no registry the build reaches; a push device service is not rebuilt): the Service that the host
// hands each received push to by calling onMessageReceived with the push's data.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
