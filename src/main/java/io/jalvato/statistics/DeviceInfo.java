/*
 * Collects device identifiers and traits for the stat requests: the advertising id and its
 * tracking flag, an attribution id read from a content provider, a fallback UUID, an hourly
 * fingerprint hash, the screen size and the app version. The fetch methods run first and fill
 * static fields. The getters then read those fields, falling back when a fetch failed or never
 * ran. The screen size and the custom UUID are computed on first use and kept for the life of the
 * process.
 */
package io.jalvato.statistics;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import io.jalvato.JalvaTo;
import io.jalvato.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Provides basic information of current device.
 */
public class DeviceInfo {

    /**
     * Holds only month, day and hour, so the fingerprint stays the same for at most one clock
     * hour; for example, 15 March at 14:40 formats as "031514".
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("MMddHH");
    public static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";
    private static final Uri ATTRIBUTION_ID_CONTENT_URI = Uri
            .parse("content://com.facebook.katana.provider.AttributionIdProvider");

    private static int displayWidth;
    private static int displayHeight;

    private static String uuid;
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    /**
     * Stays false until fetchGaid succeeds.
     */
    private static Boolean isLAT = false;

    /**
     * Empty until fetchGaid succeeds. It is volatile so that a value written by whichever thread
     * runs fetchGaid is seen by the threads that build requests.
     */
    private static volatile String gaid = "";

    /**
     * The advertising id lookup blocks, so callers run this off the main thread. Every failure is
     * logged and swallowed, leaving gaid and isLAT as they were, which makes getDeviceUniqueId use
     * the custom UUID.
     */
    public static void fetchGaid(Context ctx) {
        try {

            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
            gaid = adInfo.getId();
            // JalvaTo stores the inverse of "limit ad tracking": true means tracking is enabled
            isLAT = !(adInfo.isLimitAdTrackingEnabled());

        } catch ( NoClassDefFoundError | NoSuchMethodError ex ) {

            Logger.e("Google Play Services SDK not found. We recommend to add Google Play Service to your project.");

        } catch( GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException ex ) {

            Log.w("JalvaTo", "Google Play Service not found in the device. Trying to use custom UUID...");

        } catch(NullPointerException ex) {

            Log.w("JalvaTo", "GAID fetching failed. Trying to use custom UUID...");

        } catch (Exception ex) {

            Logger.e("Error occurred while fetching GAID", ex);

        }

        Logger.v("GAID Set.");

    }

    /**
     * unique primary id for client device. return GAID primary, uuid based on telephonyManager secondly
     */
    public static String getDeviceUniqueId() {
        // Uses the advertising id when fetchGaid has stored a non-empty one. Empty or null means
        // the fetch failed or hasn't run, so the telephony- or random-based id from getCustomUuid
        // is used instead.
        final String uniqueId = (("".equals(gaid) || gaid == null) ? getCustomUuid() : gaid);

        return uniqueId;
    }

    static String facebookAttributionId;

    /**
     * Queries the provider for one column and keeps the value from the first row. If the provider
     * is absent (null cursor) or returns no rows, the field is left unchanged, and the cursor is
     * closed on both paths.
     */
    public static void fetchAttributionId(Context ctx){

        String[] projection = new String[] { ATTRIBUTION_ID_COLUMN_NAME };
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor c = contentResolver.query(ATTRIBUTION_ID_CONTENT_URI, projection, null, null, null);
        if (c == null || !c.moveToFirst()) {
            if (c != null) c.close();
            return;
        }
        String attributionId = c.getString(c.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
        c.close();

        DeviceInfo.facebookAttributionId = attributionId;
    }

    static String getFacebookAttributionId() {
        // Never returns null, so the result can go straight into request params.
        return (facebookAttributionId != null ? facebookAttributionId : "");
    }

    /**
     * generate device fingerprint using ip address, os version, device model etc. for deferred deeplink challenge.
     * @return MD5 hashed device fingerprint
     */
    static String getDeviceFingerprint() {
        String date = DATE_FORMAT.format(new Date());
        String ipaddr = getIPAddress();
        String osVer = "Android" + android.os.Build.VERSION.RELEASE;
        String model = android.os.Build.MODEL;
        String combinedInfo = String.format("%s-%s-%s-%s-%s", date, ipaddr, osVer, model, JalvaTo.appId);
        return md5(combinedInfo);
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback address whose text has no colon, which is the first IPv4 one. If there is no
     * such address, or enumeration throws, it returns "" and the fingerprint still forms with an
     * empty field.
     */
    private static String getIPAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = (sAddr.indexOf(':') < 0);
                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    private static String md5(String s) {
        MessageDigest digest;
        String md5str = "";

        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a signed byte into 0..255, so -5 becomes 251 and prints
                // "fb". A value below 16, such as 10, prints "a" and the loop pads it to "0a", so
                // a full digest gives 32 hex characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            md5str = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the method returns "" instead of throwing.
            e.printStackTrace();
        }
        return md5str;
    }

    /**
     * generate custom UUID value based on several telephony info and cached in memory to save resource.
     */
    private static String getCustomUuid() {
        // Computed once per process and cached in uuid; later calls return the cached value.
        if (uuid == null) {
            Context ctx = JalvaTo.getContext();
            if (Build.VERSION.SDK_INT >= 23 && ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                uuid = getRandomUuid(ctx);
            }

            try {
                // Throws, for example, a SecurityException when the phone-state permission is
                // missing, which sends control to the catch below.
                uuid = getTelephonyUuid(ctx);
            } catch (Exception ex) {
                // telephony info unavailable: fall back to the stored random id
                uuid = getRandomUuid(ctx);
            }
        }
        return uuid;
    }

    /**
     * The random id is created once and saved under PREF_UNIQUE_ID in a private preferences file
     * of the same name. It therefore survives restarts and stays the same until app data is
     * cleared. commit() writes synchronously before returning.
     */
    private static String getRandomUuid(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);

        String id = prefs.getString(PREF_UNIQUE_ID, null);

        if (id == null) {
            // Generate a random one and store it.
            id = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREF_UNIQUE_ID, id);
            editor.commit();
        }

        return id;
    }

    private static String getTelephonyUuid(Context ctx) {
        final TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;

        // Prefixing "" turns a null result into the text "null", so the hashCode calls below never
        // fail on a missing value.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(ctx.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The most significant half comes from the Android id hash. The least significant half
        // combines the device-id hash, shifted left 32 bits, with the SIM serial hash. The same
        // three inputs always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

        return deviceUuid.toString();
    }

    /**
     * Obtain current device's screen resolution with width and height.
     * @return Device resolution
     */
    public static String getScreenSize() {
        // Zero width means not yet measured. If the measurement itself yields zero, the lookup
        // repeats on the next call.
        if (displayWidth == 0)
            retrieveScreenSize();

        // Width comes first, e.g. "1080x1920".
        return String.format("%dx%d", displayWidth, displayHeight);
    }

    private static void retrieveScreenSize() {
        WindowManager w = (WindowManager) JalvaTo.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        // API 17+ uses getRealSize, which includes system decorations. API 14–16 reads the raw
        // size through reflection. Any failure there, or an older API, falls back to
        // DisplayMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            Point realSize = new Point();
            d.getRealSize(realSize);
            displayWidth = realSize.x;
            displayHeight = realSize.y;
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                displayWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
                displayHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Exception ex) {
                displayWidth = metrics.widthPixels;
                displayHeight = metrics.heightPixels;
            }
        } else {
            displayWidth = metrics.widthPixels;
            displayHeight = metrics.heightPixels;
        }
    }

    /**
     * End-user application's version is 'versionName'; returns "null" if it can't be read.
     */
    public static String getAppVersion() {
        Context ctx = JalvaTo.getContext();
        String version = "null";
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // Any failure, such as the package not being found, leaves the literal text "null".
            version = pInfo.versionName;
        } catch (Exception ex) {

        }
        return version;
    }

    public static String getGAID() {
        return gaid;
    }

    /**
     * Returns the inverted flag stored by fetchGaid; it is false until a fetch succeeds.
     */
    public static Boolean getLAT() {
        return isLAT;
    }
}
