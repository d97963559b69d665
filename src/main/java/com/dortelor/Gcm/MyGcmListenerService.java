/*
 * Receives push messages through GcmListenerService and posts a notification that opens
 * IntroActivity. onMessageReceived parses the JSON under data key "m" into instance fields, then
 * hands them to sendNotification. That method first does the bookkeeping. For some notice types it
 * raises the launcher badge count kept in the "DortelorPreferences" store. It also stores the
 * notice count on the application object and encodes the notice type into the launch intent. It
 * then skips the notification itself while the chat screen is in front. Types "14", "15" and "16"
 * post under a second ID, so they don't replace other pushes.
 */
package com.dortelor.Gcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.PushWakeLock;
import com.dortelor.Intro.IntroActivity;
import com.dortelor.R;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";

	/**
	 * These fields keep the last parsed message. If the JSON payload cannot be parsed, no
	 * notification is sent.
	 */
	private String greetMsg;
	private String notice_img;
	private String notice_type;
	private String codi_idx;
	private String chat_your_id;
	private String chatURL;
	private String fashionTip_url;
	/**
	 * After a successful parse this holds either "" (no picture) or a full image URL.
	 */
	private String str_bigImage = null;
	private int notice_cnt;
	/**
	 * Regular pushes replace one another under notifyID, and event types do the same under
	 * notifyEventID.
	 */
	private int notifyID = 9001;
	private int notifyEventID = 9002;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * This is reloaded from preferences on every sendNotification call, so the field carries
	 * nothing between messages.
	 */
	int badgeCount;

	/**
	 * @param from
	 *            SenderID of the sender.
	 * @param data
	 *            Data bundle containing message data as key/value pairs. For
	 *            Set of keys use data.keySet().
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {

		// Only set and read inside the chatID branch.
		boolean isScreenOn;

		try {
			JSONObject jsonObject = new JSONObject(data.getString("m")
					.toString());

			// Optional keys default to "" so later code can compare with "" instead of checking
			// for null.
			if (jsonObject.has("notice_img"))
				notice_img = jsonObject.getString("notice_img");
			else
				notice_img = "";

			if (jsonObject.has("codi_idx"))
				codi_idx = jsonObject.getString("codi_idx");
			else
				codi_idx = "";

			// "greetMsg", "notice_type" and, below, "notice_cnt" are required. A missing one
			// throws JSONException, which ends the method without a notification.
			greetMsg = jsonObject.getString("greetMsg");
			notice_type = jsonObject.getString("notice_type");

			if (jsonObject.has("url"))
				fashionTip_url = jsonObject.getString("url");
			else
				fashionTip_url = "";

			// Only pushes carrying "chatID" check the screen, and PushWakeLock.acquireCpuWakeLock
			// is called only while it is off.
			if (jsonObject.has("chatID")) {
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				isScreenOn = pm.isScreenOn();
				if (isScreenOn == false) {
					PushWakeLock.acquireCpuWakeLock(this);
				}

				chat_your_id = jsonObject.getString("chatID");
			} else
				chat_your_id = "";

			// getInt accepts both a JSON number and a numeric string such as "3".
			notice_cnt = jsonObject.getInt("notice_cnt");

			// An image name of "" or "null" means no picture. A name such as "x.png" becomes
			// PATH_S3 + "x.png".
			if (notice_img.equals("") || notice_img == null
					|| notice_img.equals("null"))
				str_bigImage = "";
			else
				str_bigImage = DortelorApplication.PATH_S3
						+ URLEncoder.encode(notice_img, "UTF-8");

			if (jsonObject.has("chatURL"))
				chatURL = jsonObject.getString("chatURL");
			else
				chatURL = "";

		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse failure the fields may hold a mix of old and new values, but this return
			// keeps them from being used.
			return;
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			e.printStackTrace();
		}

		sendNotification(str_bigImage, greetMsg, notice_type, notice_cnt,
				codi_idx, chat_your_id, chatURL, fashionTip_url);
	}

	private void sendNotification(String notice_img, String message_body,
			String notice_type, int notice_cnt, String codi_idx,
			String chat_your_id, String chatURL, String fashionTip_url) {

		DortelorApplication dortelorApp = (DortelorApplication) getApplicationContext();

		prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
		editor = prefs.edit();
		// The count defaults to 1 when none has been stored.
		badgeCount = prefs.getInt("badge_cnt", 1);

		if (notice_type.equals("C") || notice_type.equals("F")
				|| notice_type.equals("L") || notice_type.equals("CS")
				|| notice_type.equals("MSG")) {
			// News Push면
			// News badge 반영하기
			if (prefs.getBoolean("badge", false)) {
				// The first badged push shows the stored count without adding to it. On a fresh
				// install it shows 1 and stores the "badge" flag as true, and the next push then
				// shows 2.
				badgeCount++;
				ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
			} else {
				ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
			}
			editor.putBoolean("badge", true);
			editor.putInt("badge_cnt", badgeCount);
			editor.putBoolean("news", true);
			// commit writes synchronously, so the new count is saved before the notification is
			// built.
			editor.commit();
		}

		dortelorApp.setNotiCount(notice_cnt);

		Intent intent = new Intent(this, IntroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (notice_type.equals("L") || notice_type.equals("C")) {
			intent.putExtra("from_push", 1);
			if (!codi_idx.equals(""))
				intent.putExtra("codi_idx_from_push", codi_idx);
		} else if (notice_type.equals("F")) {
			intent.putExtra("from_push", 2);
		} else if (notice_type.equals("14")) {
			intent.putExtra("from_push", 3);
		} else if (notice_type.equals("CS")) {
			// 채팅 알림
			intent.putExtra("from_push", 5);
			intent.putExtra("chat_your_id", chat_your_id);
		} else if (notice_type.equals("MSG")) {
			intent.putExtra("from_push", 6);
			intent.putExtra("chatURL", chatURL);
		} else if (notice_type.equals("FT")) {
			// Fashion Tip
			intent.putExtra("from_push", 7);
			intent.putExtra("fashionTip_url", fashionTip_url);
		} else if (notice_type.equals("CP")) {
			intent.putExtra("from_push", 8);
		} else if (notice_type.equals("S")) {
			intent.putExtra("from_push", 9);
		} else {
			intent.putExtra("from_push", 0);
		}
		// IntroActivity gets both the numeric code and the raw type. Types without a branch above
		// get code 0.
		intent.putExtra("matching_from_push", notice_type);

		// The first entry returned is the foreground task, and its top activity's class name is
		// compared with the chat screen's full name.
		android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningTaskInfo> rt = am
				.getRunningTasks(9999);

		// While the chat screen is on top, no notification is posted, but the badge and count
		// updates above still happen. With no task of the app running, nothing is on top.
		String top_activity = rt.isEmpty() ? "" : rt.get(0).topActivity.getClassName().toString().trim();
		// 채팅창이 아닌경우에만 push message 보냄.
		if (!top_activity.equals("com.dortelor.News.Chat.ChatActivity")) {

			NotificationManager mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
					this).setContentTitle(getString(R.string.app_name));

			// The intent's extras don't affect PendingIntent matching, so FLAG_UPDATE_CURRENT
			// rewrites one shared PendingIntent. Tapping an older notification still showing then
			// opens with the newest extras.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotifyBuilder.setContentIntent(resultPendingIntent);
			/***
			 * Content Setting ***
			 ****/
			int defaults = 0;
			if (dortelorApp.getNoti(0))
				defaults |= Notification.DEFAULT_VIBRATE;
			mNotifyBuilder.setDefaults(defaults);
			mNotifyBuilder.setContentText(message_body);
			mNotifyBuilder.setTicker(message_body);
			mNotifyBuilder.setWhen(new Date().getTime());
			mNotifyBuilder.setSmallIcon(R.drawable.ic_launcher); // icon.
			mNotifyBuilder.setAutoCancel(true);

			// This parameter carries the full URL built from str_bigImage, and "" skips the
			// download. The download blocks the callback thread, and any failure leaves a
			// text-only notification.
			if (notice_img != null && !notice_img.equals("")) {
				try {
					URL url = new URL(notice_img);

					Bitmap imgBitmap = null;
					URLConnection conn = url.openConnection();
					conn.connect();
					BufferedInputStream bis = new BufferedInputStream(
							conn.getInputStream());
					imgBitmap = BitmapFactory.decodeStream(bis);
					bis.close();

					NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
					picStyle.setBigContentTitle(getString(R.string.app_name));
					picStyle.setSummaryText(message_body);
					picStyle.bigPicture(imgBitmap);

					mNotifyBuilder.setStyle(picStyle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Types "14", "16" and "15" share notifyEventID, so each replaces an earlier event
			// notice but not a regular one.
			if (notice_type.equals(String.valueOf(14))) {
				mNotificationManager.notify(notifyEventID,
						mNotifyBuilder.build());
			} else if (notice_type.equals(String.valueOf(16))) {
				mNotificationManager.notify(notifyEventID,
						mNotifyBuilder.build());
			} else if (notice_type.equals(String.valueOf(15))) {
				mNotificationManager.notify(notifyEventID,
						mNotifyBuilder.build());
			} else {
				mNotificationManager.notify(notifyID, mNotifyBuilder.build());
			}
		}
	}
}
