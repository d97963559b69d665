package io.jalvato.routing;

import android.content.Context;
import android.os.Bundle;

/**
 * Sees an incoming link before the handlers; returning true stops the handlers for it.
 */
public interface DeepLinkFilter {

    boolean filter(String url, Bundle params, Context context);
}
