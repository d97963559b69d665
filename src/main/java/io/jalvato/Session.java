package io.jalvato;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK session, kept in the preferences "ab_session". The first init on a device creates the
 * initial transaction id, a random UUID that stays for the app's lifetime and identifies the
 * install (canonicalUserUUID); that first run is the "first time". The transaction id and the
 * simplelink token come from the last link; a goal clears the transaction id.
 */
public class Session {

    private static final String PREFS_NAME = "ab_session";
    private static final String KEY_INITIAL_TRANSACTION_ID = "initial_transaction_id";
    private static final String KEY_TRANSACTION_ID = "transaction_id";
    private static final String KEY_SIMPLELINK_TOKEN = "simplelink_token";

    private static Session current;

    private final SharedPreferences prefs;
    private final String initialTransactionId;
    private final boolean firstTime;

    private Session(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String storedId = prefs.getString(KEY_INITIAL_TRANSACTION_ID, null);
        firstTime = storedId == null;
        if (firstTime) {
            storedId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INITIAL_TRANSACTION_ID, storedId).commit();
        }
        initialTransactionId = storedId;
    }

    public static void init(Context context) {
        current = new Session(context.getApplicationContext());
    }

    public static Session getCurrent() {
        return current;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public boolean hasActiveSession() {
        return initialTransactionId != null;
    }

    public String getInitialTransactionId() {
        return initialTransactionId;
    }

    public String getTransactionId() {
        return prefs.getString(KEY_TRANSACTION_ID, null);
    }

    public void setTransactionId(String transactionId) {
        put(KEY_TRANSACTION_ID, transactionId);
    }

    public void clearTransactionId() {
        prefs.edit().remove(KEY_TRANSACTION_ID).apply();
    }

    public String getSimplelinkToken() {
        return prefs.getString(KEY_SIMPLELINK_TOKEN, null);
    }

    public void setSimplelinkToken(String token) {
        put(KEY_SIMPLELINK_TOKEN, token);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
