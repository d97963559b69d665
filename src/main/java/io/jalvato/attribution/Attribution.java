package io.jalvato.attribution;

import android.net.Uri;

import io.jalvato.integration.IntegrationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Attribution of the install or launch: the query parameters of the last attributed link
 * (channel, campaign, ad_group, ad_creative, content, medium, term, ...). Each update is handed
 * on to the registered integrators.
 */
public class Attribution {

    private static final Attribution instance = new Attribution();

    private final Map<String, String> values = new HashMap<>();

    public static Attribution getInstance() {
        return instance;
    }

    public void update(Uri uri) {
        synchronized (values) {
            values.clear();
            for (String key : uri.getQueryParameterNames()) {
                values.put(key, uri.getQueryParameter(key));
            }
        }
        IntegrationManager.sendAttribution(this);
    }

    public String get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }
}
