/*
 * Receives link intents, reports qualifying links as clicks and passes them to LinkHandler. It
 * calls finish on each of its three paths, so it shows no screen of its own.
 */
package io.jalvato;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.jalvato.statistics.StatsApi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DeepLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
            return;
        }

        Uri uri = this.getIntent().getData();
        // Only URIs with a "udl" or "jalvato" query parameter are treated as links to handle.
        // Anything else is logged and dropped.
        if (uri == null || (uri.getQueryParameter("udl") == null && uri.getQueryParameter("jalvato") == null)) {
            try {
                // The URI is URL-decoded only for this log line; if UTF-8 decoding throws
                // UnsupportedEncodingException, the raw form is logged instead.
                Logger.d("Not JalvaTo link : " + URLDecoder.decode(String.valueOf(uri), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.d("Not JalvaTo link : " + String.valueOf(uri));
            }

            finish();
            return;
        }

        // The click is reported with the full URI string before LinkHandler processes the link.
        StatsApi.deepLinkClicked(uri.toString());

        LinkHandler.getInstance().handleDeepLink(uri, this);

        finish();
    }
}
