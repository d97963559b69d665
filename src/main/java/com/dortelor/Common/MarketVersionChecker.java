package com.dortelor.Common;

/**
 * Asks the store for the version name it offers of a package (blocking).
 */
public class MarketVersionChecker {

    /**
     * The store's version name, e.g. "1.0.0", or null when it cannot be had.
     */
    public static String getMarketVersionFast(String packageName) {
        String answer = JSONParser.request(DortelorApplication.MAPSSIURL + ":8080/store/version?id=" + packageName,
                "GET", null, null);
        // anything but a version name (no answer, an error page) counts as unknown
        if (answer == null || !answer.trim().matches("[0-9][0-9.]*")) {
            return null;
        }
        return answer.trim();
    }
}
