/*
 * Part of the backend replacement (see BackendServer), stand-in for the jalvato link and launch-statistics
 * server (io.jalvato, Constants.getHost() = dortelor.server:8080): SDK installs (/mobile/install), every
 * statistics event (/stat/mobile/<appId>: launch, goal, foreground, background, link clicks ...), smart
 * routes (/mobile/apps/routings). All are stored. The deferred link check answers the link stored for that
 * device (table "jalvato_links": device = the request's uuid fingerprint or the mobileUUID), once, or an
 * empty one; a launch answers the device's last clicked link for attribution.
 */
package com.dortelor.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

import static com.dortelor.backend.BackendServer.*;

final class JalvatoRoutes {

    static final int DEFERRED_CHECK = 104, DEEPLINK_CLICKED = 9162, LAUNCH = 108;

    private JalvatoRoutes() {
    }

    static void register() {
        on("/mobile/install", q -> {
            insert("jalvato_installs", null, obj("request", q.json, "date", now()));
            return obj("success", 1);
        });
        on("/mobile/apps/routings", q -> {
            insert("jalvato_routings", null, obj("request", q.json, "date", now()));
            return obj("success", 1);
        });
        on("/stat/mobile/*", JalvatoRoutes::event);
    }

    private static Object event(Req q) {
        int category = q.i("eventCategory");
        JsonObject client = q.json.has("clientData") && q.json.get("clientData").isJsonObject() ? q.json.getAsJsonObject("clientData") : new JsonObject();
        String device = s(client, "mobileUUID");
        insert("jalvato_events", "event_idx", obj("appId", q.path.substring("/stat/mobile/".length()), "eventCategory", category,
                "mobileUUID", device, "request", q.json, "date", now()));
        if (category == DEFERRED_CHECK) {
            String key = s(client.getAsJsonObject("deferredKey"), "mobileUUID");
            for (JsonObject link : rows("jalvato_links")) {
                String at = s(link, "device");
                if (at.equals(q.p("uuid")) || at.equals(device) || at.equals(key)) {
                    delete("jalvato_links", l -> l == link);
                    return obj("rawDeeplink", s(link, "rawDeeplink"), "transactionId",
                            s(link, "transactionId").isEmpty() ? UUID.randomUUID().toString() : s(link, "transactionId"));
                }
            }
            return obj("rawDeeplink", "");
        }
        if (category == DEEPLINK_CLICKED) return obj("rawDeeplink", s(client, "deeplink"), "transactionId", UUID.randomUUID().toString());
        if (category == LAUNCH) {
            String last = "";
            for (JsonObject e : where("jalvato_events", "eventCategory", DEEPLINK_CLICKED)) {
                if (s(e, "mobileUUID").equals(device)) last = s(e.getAsJsonObject("request").getAsJsonObject("clientData"), "deeplink");
            }
            return obj("rawDeeplink", last);
        }
        return obj("rawDeeplink", "");
    }
}
