package io.jalvato.statistics;

/**
 * Process-wide state of the SDK: whether a deep link was clicked in this run, and whether the app
 * went to the background (BackgroundDetector) and has not come back yet (ForegroundDetector).
 */
public class StateContainer {

    private static volatile boolean deepLinkClicked = false;
    private static volatile boolean inBackground = false;

    public static void deepLinkClicked() {
        deepLinkClicked = true;
    }

    public static boolean isDeepLinkClicked() {
        return deepLinkClicked;
    }

    public static void background() {
        inBackground = true;
    }

    /**
     * Marks the app as in the foreground; true when it was in the background until now.
     */
    static boolean foreground() {
        boolean wasInBackground = inBackground;
        inBackground = false;
        return wasInBackground;
    }
}
