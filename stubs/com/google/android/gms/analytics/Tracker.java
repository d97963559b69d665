// Stand-in for com.google.android.gms.analytics.Tracker of Google Analytics for Android (an analytics
// service, not rebuilt): keeps every hit it was sent, with its tracking id and screen name.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();
    final List<Map<String, String>> sent = new ArrayList<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    /** Kept for every later hit. */
    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        sent.add(all);
    }
}
