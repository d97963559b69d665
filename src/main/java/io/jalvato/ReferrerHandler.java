/*
 * Reports the install together with its referrer to the stats server, then routes the link named
 * in the answer, if there is one. A simple link goes to the simple-link handler with a transaction
 * id and updates attribution. Any other link goes to the deep-link handler. Init is marked
 * finished afterwards, whatever the outcome.
 */
package io.jalvato;

import android.content.Context;

import io.jalvato.attribution.Attribution;
import io.jalvato.networking.ABRequest;
import io.jalvato.networking.ABResponse;
import io.jalvato.statistics.StatsApi;

import org.json.JSONObject;

/**
 * Sends the Play Store install referrer with the install event and routes the link the server
 * attributes to it, as DeferredChecker does for an install without referrer.
 */
class ReferrerHandler {

    static void handle(final Context context, String referrer) {
        StatsApi.installWithReferrer(referrer, new ABRequest.Callback() {
            @Override
            public void done(ABRequest request, ABResponse response) {
                try {
                    if (!response.isFailed()) {
                        JSONObject body = new JSONObject(response.body);
                        String rawDeeplink = body.optString("rawDeeplink");
                        // optString gives an empty string when rawDeeplink is missing, so an
                        // answer without a link routes nothing.
                        if (!rawDeeplink.isEmpty()) {
                            DeepLinkUri uri = DeepLinkUri.parse(rawDeeplink);
                            if (uri.isSimpleLink()) {
                                // The server's transactionId is used when present; otherwise the
                                // link's own token serves as the transaction id.
                                LinkHandler.getInstance().handleSimpleLink(uri, body.optString("transactionId", uri.getToken()), context);
                                Attribution.getInstance().update(uri.toUri());
                            } else {
                                LinkHandler.getInstance().handleDeepLink(uri.toUri(), context);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e("Error occurred while handling install referrer", e);
                }
                // This sits after the try, so a failed response, an empty link or a parse error
                // still ends init.
                JalvaTo.notifyInitFinished();
            }
        });
    }
}
