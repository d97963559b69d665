package io.jalvato.integration;

import android.content.Context;

import io.jalvato.attribution.Attribution;

/**
 * A third-party SDK that JalvaTo informs of the install and of attribution updates
 * (JalvaTo.turnOnIntegration).
 */
public interface Integrator {

    void onInstall(Context context);

    void sendAttribution(Context context, Attribution attribution);
}
