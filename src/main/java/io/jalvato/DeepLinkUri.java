/*
 * Wraps a link URI and records whether it arrived as a simple link with a token. parse checks a
 * raw string for the simple-link marker: if present, it splits on "$$" and takes the third and
 * fourth parts as token and URL, and otherwise it wraps the whole string as a deep link.
 */
package io.jalvato;

import android.net.Uri;

public class DeepLinkUri {

    private Uri uri;
    private String token;
    private boolean isSimpleLink;

    // Deeplink
    public DeepLinkUri(Uri uri) {
        this.uri = uri;
    }

    public DeepLinkUri(String url) {
        this(url, null);
    }

    // SimpleLink
    public DeepLinkUri(String url, String token) {
        this.uri = Uri.parse(url);
        this.token = token;
        // isSimpleLink becomes true exactly when a non-null token is given; the single-string
        // constructor passes null, so it yields a plain link.
        if (token != null) {
            this.isSimpleLink = true;
        }
    }

    public static DeepLinkUri parse(String rawDeeplink) {
        DeepLinkUri uri;
        if (rawDeeplink.contains("$$SIMPLELINK$$")) {
            String[] splited_deeplink = rawDeeplink.split("\\$\\$");

            if (splited_deeplink.length < 4) {
                Logger.e("Wrong URI Format : " + rawDeeplink);
                // With fewer than four parts there is no token, so whatever follows the last "$$"
                // becomes the URL of a plain, non-simple link.
                String url = rawDeeplink.substring(rawDeeplink.lastIndexOf("$$") + 2);
                uri = new DeepLinkUri(url);
            } else {
                String token = splited_deeplink[2];
                String url = splited_deeplink[3];
                uri = new DeepLinkUri(url, token);
            }
        } else { // DeepLink
            uri = new DeepLinkUri(rawDeeplink);
        }

        return uri;
    }

    public void setUri(String url) {
        this.uri = Uri.parse(url);
    }

    public Uri toUri() {
        return this.uri;
    }

    public String toString() {
        return this.uri.toString();
    }

    public boolean isSimpleLink() {
        return this.isSimpleLink;
    }

    public boolean isUndeterminedSimpleLink() {
        return "undetermined".equals(token);
    }

    public String getToken() {
        return token;
    }
}
