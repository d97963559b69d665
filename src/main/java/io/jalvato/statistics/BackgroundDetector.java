/*
 * Reports the app going to background. When memory trimming signals that the UI is hidden and the
 * session has a transaction id, it sends the background stat event and notifies StateContainer.
 * The other callbacks do nothing.
 */
package io.jalvato.statistics;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import io.jalvato.Logger;
import io.jalvato.Session;

/**
 * {@link ComponentCallbacks2} handler to detect the app going to background.
 */
@TargetApi(14)
class BackgroundDetector implements ComponentCallbacks2 {
    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN is the level meaning all of the app's UI was hidden. Without a
        // transaction id nothing is sent or logged.
        if (Session.getCurrent().getTransactionId() != null && level == TRIM_MEMORY_UI_HIDDEN) {
            StatsApi.background();
            StateContainer.background();
            Logger.d("App is on background.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
