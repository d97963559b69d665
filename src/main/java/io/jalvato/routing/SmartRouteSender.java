/*
 * Uploads each route that has a description to the routings endpoint through the request queue,
 * one POST per route with body {android: {deeplink, description}}; routes without a description
 * are skipped.
 */
package io.jalvato.routing;

import io.jalvato.networking.ABRequest;
import io.jalvato.networking.Param;
import io.jalvato.networking.RequestQueue;

import java.util.List;

public class SmartRouteSender {

    private static final String URL = "/mobile/apps/routings";

    public static void send(List<Route> routes) {
        for (Route route : routes) {
            if (route.description != null) {
                Param data = new Param().put("android", new Param()
                        .put("deeplink", route.route)
                        .put("description", route.description));

                RequestQueue queue = RequestQueue.getInstance();
                queue.enqueue(new ABRequest("POST", URL).setParameter(data));
            }
        }
    }

}
