// Stand-in for com.appboy.AppboyUser of the Appboy SDK (a marketing service, not rebuilt): keeps the
// attribution data and custom attributes it was given.
package com.appboy;

import com.appboy.models.outgoing.AttributionData;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {

    AttributionData attributionData;
    final Map<String, String> customAttributes = new HashMap<>();

    AppboyUser() {
    }

    public synchronized boolean setAttributionData(AttributionData attributionData) {
        this.attributionData = attributionData;
        return true;
    }

    public synchronized boolean setCustomUserAttribute(String key, String value) {
        customAttributes.put(key, value);
        return true;
    }
}
