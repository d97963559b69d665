/*
 * Application subclass that starts SendBird, the analytics tracker and JalvaTo when the process
 * starts and keeps a static reference to itself, so that static helpers can read the login
 * preferences. It also holds the server addresses, all built from one base address, along with
 * blocking network and bitmap helpers. Its instance fields carry picture data and flags from one
 * screen to another, and they live only as long as the process.
 */
package com.dortelor.Common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import com.dortelor.Intro.LoginDetail;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sendbird.android.SendBird;

import io.jalvato.JalvaTo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: server addresses, the login check, the analytics tracker, bitmap helpers and
 * the state one screen hands on to the next (CodiMake -> CodiPublish, CodiPublish -> ItemCommentList,
 * pushes -> notification settings).
 */
public class DortelorApplication extends Application {

    // 서버 주소. 모든 주소는 dortelor.server 설정 하나를 따른다.
    public static final String MAPSSIURL = System.getProperty("dortelor.server", "http://127.0.0.1");
    /**
     * Each endpoint adds a port and a path to MAPSSIURL, so changing the dortelor.server system
     * property moves all of them together.
     */
    public static final String PATH_S3 = MAPSSIURL + ":8080/s3/";
    public static final String CHATURL = MAPSSIURL + ":8080/chat/";
    public static final String URL_PUSH = MAPSSIURL + ":8080/";
    public static final String URL_MAPSSICOM = MAPSSIURL + ":8080/";
    public static final String URL_IAMPORT = MAPSSIURL + ":8080/iamport";
    public static final String url_getSendcost = MAPSSIURL + ":8080/sendcost";
    public static final String url_splash = MAPSSIURL + ":8080/splash";
    public static final String url_item_list = MAPSSIURL + ":8080/itemlist";
    public static final String url_attendance = MAPSSIURL + ":8080/attendance";

    // 로그인 종류 (user_type)
    public static final String TYPE_LOGIN = "email";
    /**
     * user_type values that tell an email login apart from a Facebook login.
     */
    public static final String TYPE_LOGIN_FACEBOOK = "facebook";

    // 공유 문구: 앱의 딥링크(dortelor://open, IntroActivity)에 코디/상품 번호를 붙인다.
    public static final String SHARE_MESSAGE = "dortelor://open?codi=";
    public static final String SHARE_ITEM = "dortelor://open?item=";

    private static final String GA_TRACKING_ID = "UA-00000000-1";
    private static final String SENDBIRD_APP_ID = "DORTELOR_SENDBIRD_APP";
    private static final String JALVATO_APP_ID = "1";
    private static final String JALVATO_APP_TOKEN = "dortelor-app-token";

    /**
     * Static so that any screen can reach it; onCreate fills it through getDefaultTracker.
     */
    public static Tracker mTracker;

    /**
     * Set in onCreate and null before that, which getUserId_2 checks.
     */
    private static DortelorApplication instance;

    /**
     * Data one screen leaves for the next; each setter overwrites the previous value.
     */
    private byte[] imageBytes;
    private ByteArrayOutputStream imageStream;
    private boolean checkUpdate = false;
    private int notiCount;
    // 0: 푸시 알림 진동
    private boolean[] noti = {true};

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before onCreate, so that classes in
        // secondary dex files can load on older Android versions.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that the static helpers can use the instance during the rest of startup.
        instance = this;

        // SendBird has to be initialised before chat code such as Helper calls
        // SendBird.getCurrentUser.
        SendBird.init(SENDBIRD_APP_ID, getApplicationContext());
        getDefaultTracker();
        JalvaTo.init(this, JALVATO_APP_ID, JALVATO_APP_TOKEN);
    }

    /**
     * synchronized so that two threads cannot each create a tracker; the first call creates it and
     * every later call returns the same one.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
        }
        return mTracker;
    }

    /**
     * Asks url_getSendcost for the shipping cost of order lines (their item_idx and
     * ord_item_count) and returns the answer's text. It blocks, so it runs in doInBackground.
     */
    public static String loadSendcost(JSONArray orderLines) throws JSONException {
        // Each order line is turned into an {item_idx, item_count} object, e.g.
        // [{"item_idx":7,"ord_item_count":2}] is sent as
        // {"items":[{"item_idx":7,"item_count":2}]}; a line missing either key throws
        // JSONException.
        JSONArray ja_send = new JSONArray();
        for (int i = 0; i < orderLines.length(); i++) {
            JSONObject jo_item = new JSONObject();
            jo_item.put("item_idx", orderLines.getJSONObject(i).getInt("item_idx"));
            jo_item.put("item_count", orderLines.getJSONObject(i).getInt("ord_item_count"));
            ja_send.put(jo_item);
        }
        JSONObject jo_send = new JSONObject();
        jo_send.put("items", ja_send);
        // The result is null when JSONParser.request gets no answer, so callers have to check it.
        return new JSONParser2().makeHttpRequest2(url_getSendcost, "POST", jo_send);
    }

    /**
     * Returns whether a user is logged in. When not, opens the login popup (LoginDetail,
     * from_where 1) as a new task, so an application context works too.
     */
    public static boolean checkAuth(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        // Any non-empty stored user_id counts as logged in; the id is not checked with the server.
        if (!prefs.getString("user_id", "").equals("")) {
            return true;
        }
        Intent intent = new Intent(context, LoginDetail.class);
        intent.putExtra("from_where", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }

    /**
     * The logged-in user's id, "" when logged out.
     */
    public static String getUserId_2() {
        // Before onCreate has run there are no preferences to read, so the user is treated as
        // logged out.
        if (instance == null) {
            return "";
        }
        return instance.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE).getString("user_id", "");
    }

    public static void vibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    public static int dpToPixel(Context context, int dp) {
        // e.g. 16 dp at density 1.5 gives Math.round(24.0) = 24 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scales the bitmap to fit in width x height (rate percent of it), keeping its proportions.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height, int rate) {
        // A null bitmap or a box with no area is returned unchanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // e.g. a 2000x1000 bitmap into 500x500 at rate 80: min(0.25, 0.5) * 0.8 = 0.2, which gives
        // 400x200.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()) * rate / 100f;
        // Each side is kept at least 1 px, because createScaledBitmap rejects a size of zero.
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Decodes a picked picture, sampled down so neither side exceeds 1024 px.
     */
    public static Bitmap decodeSampledBitmapFromStream(InputStream inputStream) {
        byte[] data;
        try {
            // The stream is read fully into memory because it is decoded twice, first for the size
            // and then for the pixels, and a stream cannot be read twice.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            data = buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns null instead of a bitmap.
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sampleSize = 1;
        // The sample size doubles until both sides fit: for 3000x2000, 2 gives 1500x1000, still
        // too large, and 4 gives 750x500. If the bounds decode failed, outWidth is -1 and the loop
        // stays at 1.
        while (options.outWidth / sampleSize > 1024 || options.outHeight / sampleSize > 1024) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public ByteArrayOutputStream getImageStream() {
        return imageStream;
    }

    public void setImageStream(ByteArrayOutputStream imageStream) {
        this.imageStream = imageStream;
    }

    public boolean getCheckUpdate() {
        return checkUpdate;
    }

    public void setCheckUpdate(boolean checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

    public void setNotiCount(int notiCount) {
        this.notiCount = notiCount;
    }

    /**
     * Only index 0 (push vibration) exists, and it starts true; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean getNoti(int index) {
        return noti[index];
    }
}
