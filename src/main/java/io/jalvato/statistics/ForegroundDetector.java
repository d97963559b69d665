/*
 * Reports the app's return to the foreground. On each activity resume it asks StateContainer
 * whether the app had been marked as in the background, and only then sends the foreground stat
 * event. The other lifecycle callbacks do nothing.
 */
package io.jalvato.statistics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.jalvato.Logger;

/**
 * {@link Application.ActivityLifecycleCallbacks} handler to detect the app coming back to the
 * foreground after BackgroundDetector saw it leave.
 */
@TargetApi(14)
class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        // foreground() also clears the flag, so only the first resume after a background
        // transition sends the event; later resumes get false.
        if (StateContainer.foreground()) {
            StatsApi.foreground();
            Logger.d("App is on foreground.");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
