/*
 * One route pattern split into lower-case segments and matched segment by segment against a URL. A
 * {{name}} segment captures the URL segment under that name, * accepts the rest, and any other
 * segment must be equal. On success the captures go into the caller's bundle and the handler is
 * returned, otherwise null.
 */
package io.jalvato.routing;

import android.os.Bundle;

class Layer {

    public String[] splitedPathes;
    public Object handler;

    public Layer(String path, Object handler) {
        // Normalises e.g. users/{{id}}/ to /users/{{id}}, which splits into "", "users", "{{id}}".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }

        // Placeholder names are lowercased too, so {{userId}} is captured as userid.
        path = path.toLowerCase();
        this.splitedPathes = path.split("/");
        this.handler = handler;
    }

    public Object match(String url, Bundle params) {
        if (url.endsWith("/") && url.length() != 1) {
            url = url.substring(0, url.length() - 1);
        }
        Bundle paramData = new Bundle();

        String[] splitedUrl = url.toLowerCase().split("/");
        if (splitedUrl.length != splitedPathes.length) {
            return null;
        }

        int idx = 0;
        for (String path : splitedPathes) {
            String part = splitedUrl[idx++];
            if (path.startsWith("{{") && path.endsWith("}}")) {
                String name = path.substring(2, path.length() - 2);
                // Values are collected locally and copied into the caller's bundle only once
                // every segment has matched.
                paramData.putString(name, part);
            } else if (path.equals("*")) {
                break;
            } else if (!path.equals(part)) {
                return null;
            }
        }
        params.putAll(paramData);

        return handler;
    }

}
