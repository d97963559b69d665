/*
 * Singleton that sends requests and keeps failed ones for retry. enqueue marks each request for
 * backoff, then either sends it at once and flushes the fail queue, or stores it and registers a
 * connectivity receiver that flushes on reconnect. Failed responses return to failQueue through
 * the shared callback. In ensureRequestMode the queue is mirrored to the ab_session preferences
 * under queue and reloaded when the singleton is created.
 */
package io.jalvato.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.jalvato.JalvaTo;
import io.jalvato.Logger;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;

public class RequestQueue {

    private static final IntentFilter RECONNECT_INTENT = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    private static RequestQueue instance;

    private Context context;
    private ConnectivityManager cm;
    private SharedPreferences prefs;

    public Queue<ABRequest> failQueue = new LinkedBlockingQueue<>();

    /**
     * Every send from this class uses this callback, so failed responses are re-added in memory
     * and reach preferences only at the next save.
     */
    private final ABRequest.Callback responseCallback = new ABRequest.Callback() {
        @Override
        public void done(ABRequest request, ABResponse response) {
            if (response.isFailed()) {
                failQueue.add(request);
            }
        }
    };

    private final BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected()) {
                // The receiver removes itself on the first connected broadcast, so each offline
                // enqueue registers it again.
                RequestQueue.this.context.unregisterReceiver(this);
                Logger.d("Internet reconnected!");
                retrySending();
            }
        }
    };

    private RequestQueue() {
        context = JalvaTo.getContext();
        prefs = context.getSharedPreferences("ab_session", Context.MODE_PRIVATE);
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        loadOfflineQueue();
    }

    /**
     * Created on first use, which needs JalvaTo.getContext() to be set by then.
     */
    public static RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }


    private void loadOfflineQueue() {
        // Outside ensureRequestMode the queue starts empty. A malformed entry ends loading there,
        // keeping the entries already added.
        if (JalvaTo.ensureRequestMode) {
            try {
                JSONArray jsonQueue = new JSONArray(prefs.getString("queue", "[]"));
                for (int i = 0, leni = jsonQueue.length(); i < leni; i++) {
                    failQueue.add(ABRequest.fromJson(jsonQueue.get(i).toString()));
                }
            } catch (Exception e) {
                Logger.e("Failed to load offline request queue", e);
            }
        }
    }

    void retrySending() {
        if (JalvaTo.ensureRequestMode) {
            ABRequest request;
            while ((request = failQueue.poll()) != null) {
                // Requests that failed more than five times are polled but not resent, so the save
                // below drops them from storage; e.g. failCount 6 is discarded, 5 is sent again.
                if (request.getFailCount() <= 5) {
                    request.callAsync(responseCallback);
                }
            }
            // Saved right after the sends start; failures that come back later through the
            // callback stay in memory until the next save.
            saveQueueToOffline();
            Logger.d("Retry sending all request");
        }
    }

    public void enqueue(ABRequest request) {
        // Queued requests therefore skip the secondary-server retry: a 404 or 5xx comes back as a
        // failure and is re-queued.
        request.shouldBackoff = true;
        if (!isNetworkConnected()) {
            addToFailQueue(request);
            context.registerReceiver(reconnectReceiver, RECONNECT_INTENT);
            Logger.d("Internet is not connected - pending request. [waitingQueueLength=%d]", failQueue.size());
        } else {
            request.callAsync(responseCallback);
            // A working connection is also the cue to resend anything left over.
            if (!failQueue.isEmpty()) {
                retrySending();
            }
        }
    }

    private void addToFailQueue(ABRequest request) {
        failQueue.add(request);
        saveQueueToOffline();
    }

    private void saveQueueToOffline() {
        JSONArray jsonQueue = new JSONArray();
        for (ABRequest req : failQueue) {
            jsonQueue.put(req.toJson());
        }
        prefs.edit().putString("queue", jsonQueue.toString()).apply();
    }

    private boolean isNetworkConnected() {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting(); // connected to the internet
    }

}
