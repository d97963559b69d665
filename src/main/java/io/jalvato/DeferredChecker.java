/*
 * Asks the server, through StatsApi, for a link stored for this install and dispatches it when one
 * comes back. A failed response or an empty rawDeeplink ends quietly. A simple link goes to
 * LinkHandler unless JalvaTo's deferred timeout has already passed; in that case only its
 * transaction id and token are saved in the session. Any other link is handled as a deep link.
 * Init is marked finished only after a non-empty link has been processed.
 */
package io.jalvato;

import android.content.Context;

import io.jalvato.attribution.Attribution;
import io.jalvato.networking.ABRequest;
import io.jalvato.networking.ABResponse;
import io.jalvato.statistics.StatsApi;

import org.json.JSONObject;

class DeferredChecker {
    public static void check(final Context context) {
        Logger.d("Checking deferred link from server...");

        ABRequest.Callback callback = new ABRequest.Callback() {
            @Override
            public void done(ABRequest req, ABResponse res) {
                if (res.isFailed()) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(res.body);

                    // getString throws when the key is missing, which lands in the catch below: it
                    // logs the error, init is not marked finished, and JalvaTo's launch-event wait
                    // runs to its limit.
                    String rawDeeplink = jsonObject.getString("rawDeeplink");
                    if (rawDeeplink.isEmpty()) {
                        return;
                    }

                    DeepLinkUri uri = DeepLinkUri.parse(rawDeeplink);

                    // Handling Deferred SimpleLink
                    if (uri.isSimpleLink()) {
                        String transactionId = jsonObject.getString("transactionId");
                        if (!JalvaTo.tooLongToDeferredAction) {
                            LinkHandler.getInstance().handleSimpleLink(uri, transactionId, context);
                        } else {
                            Logger.d("Ignoring simple link due to the deferred timeout.");
                            Session.getCurrent().setTransactionId(transactionId);
                            Session.getCurrent().setSimplelinkToken(uri.getToken());
                        }

                        // update the attribution with the simple link URI
                        Attribution.getInstance().update(uri.toUri());
                    } else {
                        Logger.d("Got a deferred DeepLink : " + rawDeeplink);
                        LinkHandler.getInstance().handleDeepLink(uri.toUri(), context);
                    }
                    JalvaTo.notifyInitFinished();
                } catch (Exception e) {
                    Logger.e("Error occurred while checking deferred link", e);
                }
            }
        };

        StatsApi.deferredCheck(callback);
    }

}
