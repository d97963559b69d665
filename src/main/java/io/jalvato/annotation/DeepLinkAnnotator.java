/*
 * Reads the app's activities from its own package info and registers each one annotated with
 * @DeepLink with the Router, using the annotation's value as the route path and the activity class
 * as the target.
 */
package io.jalvato.annotation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import io.jalvato.Logger;
import io.jalvato.routing.Router;

public class DeepLinkAnnotator {

    /**
     * Registers every activity of the app's manifest that carries @DeepLink as a route to itself.
     * Classes that can't be loaded are skipped.
     */
    public static void scanAndRegister(Context context) {
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("Error occurred while scanning deep link activities", e);
            return;
        }
        // PackageInfo.activities is null when the package declares no activities.
        if (activities == null) {
            return;
        }

        for (ActivityInfo info : activities) {
            // Any error while loading or inspecting one class, linkage errors included, is
            // swallowed, so the remaining activities are still scanned.
            try {
                // Passing false for initialize reads the annotation without running the class's
                // static initializers.
                Class<?> activity = Class.forName(info.name, false, context.getClassLoader());
                DeepLink deepLink = activity.getAnnotation(DeepLink.class);
                if (deepLink != null) {
                    Router.getInstance().register(deepLink.value(), activity);
                    Logger.d("Route registered : %s => %s", deepLink.value(), info.name);
                }
            } catch (Throwable ignore) {
            }
        }
    }
}
