/*
 * Turns an incoming cloud-messaging intent into one status-bar notification that opens Home.
 * onHandleIntent runs on the IntentService worker thread and picks the text by message type. Every
 * path, including an empty bundle, ends by calling completeWakefulIntent on GcmBroadcastReceiver.
 * For an ordinary message the text is the JSON held in extra "m". sendNotification parses a
 * greeting, a count and an image name from that text, stores the count on the application object,
 * and posts the notification under a fixed ID. Because this is a worker thread, the optional
 * picture can be downloaded in place before posting.
 */
package com.dortelor.Gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.Home;
import com.dortelor.R;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMNotificationIntentService extends IntentService {

	public static final String TAG = "dortelor";
	NotificationCompat.Builder builder;

	/**
	 * Every notification from this class uses this ID, so a new push replaces the previous one
	 * instead of stacking.
	 */
	private int notifyID = 9001;
	private int notifyEventID = 9002;

	public GCMNotificationIntentService() {
		// The name passed to IntentService is used for its worker thread.
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// An empty bundle posts nothing, but control still reaches the wake-lock release below.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// The bundle text is not JSON, so parsing in sendNotification fails and the
				// notification is posted with empty text.
				sendNotification("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification("Deleted messages on server: "
						+ extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// String concatenation turns a missing "m" extra into the text "null", which
				// sendNotification rejects.
				sendNotification("" + extras.get("m"));
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Build a notification from the message.
	private void sendNotification(String msg) {

		// The text "null", from an absent "m" extra, posts no notification.
		if (!msg.equals("null") && msg != null) {
			DortelorApplication dortelorApp = (DortelorApplication) getApplicationContext();

			Log.i(TAG, msg);

			// These defaults survive a failed parse: empty text, count 0 and no image.
			String str_msg = "";
			int notice_cnt = 0;
			String str_bigImage = null;

			if (msg != null) {
				try {
					JSONObject jsonObj = new JSONObject(msg);

					str_msg = jsonObj.getString("greetMsg");
					// The count arrives as a JSON string, so "3" becomes 3.
					notice_cnt = Integer.parseInt(jsonObj
							.getString("notice_cnt"));
					// notice_type is read but its value is not used
					jsonObj.getString("notice_type");

					// Greeting and count are read first, so a missing "notice_img" key still keeps
					// them. Only the image URL stays null in that case. The name is URL-encoded,
					// so "a b.jpg" becomes "a+b.jpg" after PATH_S3.
					try {
						str_bigImage = DortelorApplication.PATH_S3
								+ URLEncoder.encode(
										jsonObj.getString("notice_img"),
										"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					Log.i(TAG, "str_bigImage = " + str_bigImage);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// This runs even after a failed parse, which stores a count of 0.
			dortelorApp.setNotiCount(notice_cnt);

			// The launcher action and these flags bring an existing Home to the front instead of
			// stacking a new copy.
			Intent resultIntent = new Intent(this, Home.class);
			resultIntent.setAction(Intent.ACTION_MAIN);
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resultIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);

			NotificationManager mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
					this).setContentTitle(getString(R.string.app_name));

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it in
			// place.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
					0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotifyBuilder.setContentIntent(resultPendingIntent);
			/***
			 * Content Setting ***
			 ****/
			int defaults = 0;
			// Vibration is the only default, and only when getNoti(0) returns true; sound and
			// lights are never set.
			if (dortelorApp.getNoti(0))
				defaults |= Notification.DEFAULT_VIBRATE;
			mNotifyBuilder.setDefaults(defaults);
			mNotifyBuilder.setContentText(str_msg);
			mNotifyBuilder.setTicker(str_msg);
			mNotifyBuilder.setWhen(new Date().getTime());
			mNotifyBuilder.setSmallIcon(R.drawable.ic_launcher); // icon.
			mNotifyBuilder.setAutoCancel(true);

			// A failed download or decode is caught, and the notification is still posted as plain
			// text.
			if (str_bigImage != null && !str_bigImage.equals("null")) {
				try {
					URL url = new URL(str_bigImage);

					Bitmap imgBitmap = null;
					URLConnection conn = url.openConnection();
					conn.connect();
					BufferedInputStream bis = new BufferedInputStream(
							conn.getInputStream());
					imgBitmap = BitmapFactory.decodeStream(bis);
					bis.close();

					NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
					picStyle.setBigContentTitle(getString(R.string.app_name));
					picStyle.setSummaryText(str_msg);
					picStyle.bigPicture(imgBitmap);

					mNotifyBuilder.setStyle(picStyle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mNotificationManager.notify(notifyID, mNotifyBuilder.build());
		}
	}
}
