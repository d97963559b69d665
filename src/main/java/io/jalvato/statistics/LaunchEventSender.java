/*
 * Sends the launch stat event. With an active session it records today's date in the session and
 * calls StatsApi.launch; otherwise it only logs. One lazily created instance is shared by all
 * callers.
 */
package io.jalvato.statistics;

import io.jalvato.Logger;
import io.jalvato.Session;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handler for "launch event". For singleton.
 */
public class LaunchEventSender {
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    private static final String KEY_LAUNCH_DATE = "last_launched_date";
    private static LaunchEventSender instance;

    public static LaunchEventSender getInstance() {
        if (instance == null)
            instance = new LaunchEventSender();
        return instance;
    }

    private LaunchEventSender() {

    }

    public void sendEvent() {
        Session session = Session.getCurrent();
        if (!session.hasActiveSession()) {
            Logger.d("Launch: No active session.");
        } else {
            session.getString(KEY_LAUNCH_DATE, null);
            String todayKey = getTodayDate();
            // The value is stored under last_launched_date on every launch, replacing the previous
            // one, and the date uses year, month and day digits without separators.
            session.put(KEY_LAUNCH_DATE, todayKey);
            StatsApi.launch();
        }
    }

    private String getTodayDate() {
        return DATE_FORMAT.format(new Date());
    }
}
