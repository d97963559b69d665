/*
 * Holds a deep-link pattern, its target activity and a description; the literal "(none)" is stored
 * as null, which makes SmartRouteSender skip the route.
 */
package io.jalvato.routing;

public class Route {

    public String route;
    public String description;
    public Class activity;

    public Route(String route, String description, Class activity) {
        this.route = route;
        this.description = "(none)".equals(description) ? null : description;
        this.activity = activity;
    }

}
