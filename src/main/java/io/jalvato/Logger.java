package io.jalvato;

import android.util.Log;

import java.util.MissingFormatArgumentException;

public class Logger {

    /* Logcat filter : adb logcat | grep " JalvaTo" */

    private static final String TAG = "JalvaTo";

    /**
     * Send a VERBOSE log message.
     *
     * @param msg The message you would like logged.
     */
    public static void v(String msg, Object... args) {
        // Verbose output depends on setDebugMode. Debug output below instead depends on the app
        // being debug-signed.
        if (JalvaTo.isDebugMode) {
            try {
                // The message is used as a format string. A "%s" without arguments falls back to
                // the raw message.
                Log.v(TAG, String.format(msg, args));
            } catch (MissingFormatArgumentException e) {
                Log.v(TAG, msg);
            } catch (Exception e) {
                // Other format errors, such as a stray "%" in a logged URL, log the exception text
                // in place of the message.
                Log.v(TAG, e.toString());
            }
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg The message you would like logged.
     */
    public static void d(String msg, Object... args) {
        if (JalvaTo.isAppDebuggable()) {
            try {
                Log.d(TAG, String.format(msg, args));
            } catch (MissingFormatArgumentException e) {
                Log.d(TAG, msg);
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
    }

    /**
     * Send a WARNING log message
     *
     * @param msg The message you would like logged.
     * @param t   An exception to log
     */
    public static void w(String msg, Throwable t) {
        // Warnings and errors are always logged, regardless of debug mode or signing.
        Log.w(TAG, "Warning: " + msg, t);
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg The message you would like logged.
     * @param t   An exception to log
     */
    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg The message you would like logged.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Send a WTF log message.
     *
     * @param msg The message you would like logged.
     * @param t   An exception to log
     */
    public static void wtf(String msg, Throwable t) {
        // Logged at error level, not through Log.wtf.
        Log.e(TAG, msg, t);
    }
}
