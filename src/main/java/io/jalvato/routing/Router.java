/*
 * Process-wide registry of Layers tried in registration order. handleLink resolves a URL to the
 * first matching handler: a Class is started as an activity with the captured values as string
 * extras plus udl=true, and a DeepLinkHandler is called directly. The result is true whenever any
 * layer matched, even for a handler of neither kind.
 */
package io.jalvato.routing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.jalvato.Logger;

import java.util.ArrayList;
import java.util.List;

public class Router {

    private static Router instance = new Router();
    private List<Layer> layerStack = new ArrayList<>();

    public static Router getInstance() {
        return instance;
    }

    Router() {
    }

    public void register(String url, Object handler) {
        layerStack.add(new Layer(url, handler));
    }

    Object findMatches(String url, Bundle params) {
        for (Layer layer : layerStack) {
            Object handler = layer.match(url, params);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }

    public boolean handleLink(String url, Bundle bundle, Context context) {
        boolean result = false;
        Object handler = findMatches(url, bundle);
        if (handler == null) {
            Logger.d("No match route found with URL : %s", url);
        } else {
            if (handler instanceof Class) {
                Intent intent = new Intent(context, (Class) handler);
                // Each bundle value is read with getString, so non-string extras the caller put in
                // the bundle become null extras.
                for (String key : bundle.keySet()) {
                    intent.putExtra(key, bundle.getString(key));
                }
                intent.putExtra("udl", true);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (handler instanceof DeepLinkHandler) {
                ((DeepLinkHandler) handler).onLink(url, bundle, context);
            }
            result = true;
        }
        return result;
    }

}
