package io.jalvato.routing;

import android.content.Context;
import android.os.Bundle;

/**
 * Receives an incoming link: its url "/<host><path>" and its query parameters.
 */
public interface DeepLinkHandler {

    void onLink(String url, Bundle params, Context context);
}
