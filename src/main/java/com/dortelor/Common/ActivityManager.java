package com.dortelor.Common;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the opened screens so that they can all be closed at once (logout, after a purchase).
 */
public class ActivityManager {

    private static ActivityManager activityManager = null;
    private ArrayList<Activity> activityList = new ArrayList<Activity>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
