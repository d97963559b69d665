package com.dortelor.Common;

/**
 * Compares dotted version names part by part as numbers.
 */
public class VersionChecker {

    /**
     * 1 when the installed version is older than the store's, 0 when equal, -1 when newer.
     */
    public static int isOldVer(String currentVersion, String marketVersion) {
        String[] current = currentVersion.split("\\.");
        String[] market = marketVersion.split("\\.");
        for (int i = 0; i < Math.max(current.length, market.length); i++) {
            int cur = i < current.length ? toNumber(current[i]) : 0;
            int mar = i < market.length ? toNumber(market[i]) : 0;
            if (cur < mar) return 1;
            if (cur > mar) return -1;
        }
        return 0;
    }

    private static int toNumber(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.equals("") ? 0 : Integer.parseInt(digits);
    }
}
