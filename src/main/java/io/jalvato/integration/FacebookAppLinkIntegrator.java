/*
 * On install, and only when the Facebook SDK class is on the classpath, waits a bounded time on a
 * future that other code completes through getFacebookApplinkFuture, then passes the resulting URL
 * to the statistics API.
 */
package io.jalvato.integration;

import android.content.Context;

import io.jalvato.attribution.Attribution;
import io.jalvato.statistics.StatsApi;
import io.jalvato.tasks.CompletableFuture;

public class FacebookAppLinkIntegrator implements Integrator {

    private CompletableFuture<String> facebookApplinkFuture = new CompletableFuture<>();

    public CompletableFuture<String> getFacebookApplinkFuture() {
        return facebookApplinkFuture;
    }

    @Override
    public void onInstall(Context context) {
        if (hasFacebookSdk()) {
            // The 4500 passed to await bounds how long onInstall holds its caller when nothing
            // completes the future.
            String appLinkUrl = facebookApplinkFuture.await(4500L);
            StatsApi.setFacebookReferrerUri(appLinkUrl);
        }
    }

    private boolean hasFacebookSdk() {
        boolean hasFacebookSdk = false;
        try {
            // Probing by class name lets this run without a Facebook dependency; a missing class
            // just leaves the flag false.
            Class.forName("com.facebook.FacebookSdk");
            hasFacebookSdk = true;
        } catch (ClassNotFoundException ignored) {
        }
        return hasFacebookSdk;
    }

    @Override
    public void sendAttribution(Context context, Attribution attribution) {
    }

}
