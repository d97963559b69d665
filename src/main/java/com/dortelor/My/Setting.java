/*
 * Drives a settings screen: onCreate reads the logged-in user and two toggle flags from the
 * "DortelorPreferences" store, wires the clickable views to onClick, and paints the toggles.
 * onClick dispatches by view id: it swaps the settings list for an alarm-settings fragment, flips
 * and saves the two flags, opens a chat, confirms logout or account withdrawal in dialogs, or
 * shows the terms page in a WebView dialog. type_from_alarm records which panel is visible, so the
 * back control either closes the activity or returns to the list. Withdrawal posts the user id on
 * a background task and, once a reply is parsed, opens Home and closes all tracked activities.
 */
package com.dortelor.My;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.SendBirdAPI;
import com.dortelor.Home.Home;
import com.dortelor.My.Alarm.AlarmSettingFragment;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;
import com.sendbird.android.SendBird;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Title for the top bar, set in onCreate and again when the back control returns from the
	 * alarm panel.
	 */
	static final String topStatus = "설정";
	View d15_viewTop;
	TextView top_txt;			//top 선택자
	FrameLayout fl_cart;
	
	ImageView b_ic_search;		//topLayout( 돋보기 이미지 )
	RelativeLayout rel_search;	//topLayout( search Layout )
	EditText b_searchCodi_txt;	//topLayout( search ETC )
	
	TextView asking,alram_setting;	//문의, 알람설정
	TextView txt_version,txt_log_out,txt_withdrawal,txt_service_terms;
	/**
	 * Looked up only when the alarm setting row is clicked; the back branch that uses them runs
	 * only after type_from_alarm has become 2 there.
	 */
	LinearLayout ll_main_setting;
	FrameLayout fl_fragment;		// 알람설정클릭시 Fragment띄워줄 프레임레이아웃
	
	String version;
	/**
	 * Shared activity registry; this activity joins it in onCreate so finishAllActivity can close
	 * it along with the others on logout or withdrawal.
	 */
	private ActivityManager am = ActivityManager.getInstance();
	Activity activity;
	
    /**
     * Read once in onCreate and empty when nobody is logged in; logout checks user_id for "@" and
     * withdrawal sends it to the server.
     */
    String user_id,user_idx;
    SharedPreferences prefs;
	SharedPreferences.Editor editor;

	
	List<NameValuePair> params;
	String url_withdrawal = DortelorApplication.MAPSSIURL + ":8080/user/withdrawal";

	Tracker mTracker;
	public DortelorApplication dortelorApp;
	private String SCREEN_NAME = "my_setting";
	
	RelativeLayout rel_alram1,rel_alram2;
	ImageView img_alarm1,img_alarm2;
	/**
	 * Index 0 mirrors the "alarm_video" preference and index 1 mirrors "alarm_hit"; both default
	 * to true when the key is absent.
	 */
	boolean[] alarm_check = new boolean[2];
	/**
	 * 1 means the main settings list is showing and 2 means the alarm fragment is showing; the
	 * back control decides what to do from this value.
	 */
	int type_from_alarm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d15_setting);
		
		dortelorApp = (DortelorApplication)getApplicationContext();
		mTracker = dortelorApp.getDefaultTracker();
		
		activity=this;
		am.addActivity(this);

		prefs = getSharedPreferences("DortelorPreferences",
				Context.MODE_PRIVATE);
		user_id = prefs.getString("user_id", "");
		user_idx = prefs.getString("user_idx", "");
		// Kept as a field because the logout dialog and UserDelete write through it after onCreate
		// returns.
		editor = prefs.edit();
		
		try{
			// If the package lookup fails, the exception is swallowed and version stays null.
			PackageInfo i = getApplicationContext().getPackageManager().getPackageInfo( getApplicationContext().getPackageName(), 0 );
            version = i.versionName;
		}catch(PackageManager.NameNotFoundException nne){}
		
		d15_viewTop = findViewById(R.id.d15_viewTop);
		
		b_ic_search		= (ImageView)d15_viewTop.findViewById(R.id.b_ic_search);
		rel_search		= (RelativeLayout)d15_viewTop.findViewById(R.id.rel_search);
		// The search icon is reused as a back arrow, and both it and its container go to the same
		// back case in onClick.
		b_ic_search.setImageResource(R.drawable.ic_back);
		b_ic_search.setOnClickListener(this);
		rel_search.setOnClickListener(this);
		
		b_searchCodi_txt = (EditText)d15_viewTop.findViewById(R.id.b_searchCodi_txt);	
		b_searchCodi_txt.setVisibility(View.GONE);
		
		top_txt			= (TextView)d15_viewTop.findViewById(R.id.top_txt);
		top_txt.setText(topStatus);
		top_txt.setVisibility(View.VISIBLE);
		
		fl_cart = (FrameLayout)d15_viewTop.findViewById(R.id.fl_cart);
		fl_cart.setVisibility(View.GONE);
		
		alram_setting	= (TextView)findViewById(R.id.alram_setting);
		alram_setting.setOnClickListener(this);
		
		asking			= (TextView)findViewById(R.id.asking);
		
		txt_version		= (TextView)findViewById(R.id.txt_version);
		txt_version.setText(version);
		
		asking.setOnClickListener(this);
		txt_log_out		= (TextView)findViewById(R.id.txt_log_out);
		txt_log_out.setOnClickListener(this);
		
		txt_withdrawal	= (TextView)findViewById(R.id.txt_withdrawal);
		txt_withdrawal.setOnClickListener(this);
		
		txt_service_terms	= (TextView)findViewById(R.id.txt_service_terms);
		txt_service_terms.setOnClickListener(this);
		
		type_from_alarm	= 1;
		rel_alram1		= (RelativeLayout)findViewById(R.id.rel_alram1);
		rel_alram1.setOnClickListener(this);
		rel_alram2		= (RelativeLayout)findViewById(R.id.rel_alarm2);
		rel_alram2.setOnClickListener(this);
		
		img_alarm1		= (ImageView)findViewById(R.id.img_alarm1);
		img_alarm2		= (ImageView)findViewById(R.id.img_alarm2);
		
		// Paint each toggle from its stored flag so the screen matches the saved state on every
		// create.
		alarm_check[0]	= prefs.getBoolean("alarm_video", true);
		alarm_check[1]	= prefs.getBoolean("alarm_hit", true);
		
		if(alarm_check[0] == false){ 
			img_alarm1.setImageResource(R.drawable.img_toggle_off);
		}else{
			img_alarm1.setImageResource(R.drawable.img_toggle_on);
		}
		
		if(alarm_check[1] == false){ 
			img_alarm2.setImageResource(R.drawable.img_toggle_off);
		}else{ 
			img_alarm2.setImageResource(R.drawable.img_toggle_on);
		}
	}
	
	public void onResume(){
		super.onResume();
		// Google Analytics 보고를 위한 설정
		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	public void onClick(View v){
		// Only the terms case sets str_web; after the switch, its length decides whether the web
		// dialog opens.
		String str_web = "";
		String str_title = "";
		
		switch(v.getId()){
			case R.id.b_ic_search:
			case R.id.rel_search:
				if(type_from_alarm == 1 ){
					finish();
				}else{
					type_from_alarm	= 1;
					top_txt.setText("설정");
					ll_main_setting. 	setVisibility(View.VISIBLE);
					fl_fragment.		setVisibility(View.GONE);
				}
				break;
				
				// 알람
			case R.id.alram_setting:
				type_from_alarm		= 2;
				// Each click replaces the fragment in fl_fragment with a new AlarmSettingFragment,
				// so repeated clicks do not stack fragments.
				ll_main_setting		= (LinearLayout)findViewById(R.id.ll_main_setting);
				fl_fragment 		= (FrameLayout)findViewById(R.id.fl_fragment);
				Fragment fragment 	= new AlarmSettingFragment();
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.fl_fragment, fragment);
				transaction.commit();
				
				top_txt.setText("알림 설정");
				
				ll_main_setting. 	setVisibility(View.GONE);
				fl_fragment.		setVisibility(View.VISIBLE);
				break;
				
				// 리뷰/문의접수
			case R.id.asking:
				Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
							
				// Sent as an int extra next to an empty channel_url, so the receiver has to read
				// it as an int.
				int manager_id = 11;
				// 관리지 id에 따라 ChatActivity에 전달.
				intent.putExtra("channel_url", "");
				intent.putExtra("chat_your_id", manager_id);

				startActivity(intent);
				
				break;
				
			case R.id.rel_alarm2:
				// Each toggle flips the in-memory flag, swaps the image and commits the preference
				// at once; for example, true becomes false, shows the off image and stores
				// alarm_hit=false.
				if(alarm_check[1] == true){
					Toast.makeText(getApplicationContext(), "HIT! 진동을 OFF합니다.", Toast.LENGTH_SHORT).show();
					alarm_check[1] = false;
					img_alarm2.setImageResource(R.drawable.img_toggle_off);
					editor			= prefs.edit();
					editor.putBoolean("alarm_hit",false);
					editor.commit();
				}else{
					alarm_check[1] = true;
					Toast.makeText(getApplicationContext(), "HIT! 진동을 ON합니다.", Toast.LENGTH_SHORT).show();
					// Vibrates only when the flag turns on, as a preview of the setting.
					DortelorApplication.vibration(this);
					img_alarm2.setImageResource(R.drawable.img_toggle_on);
					editor			= prefs.edit();
					editor.putBoolean("alarm_hit",true);
					editor.commit();
				}
				break;
			case R.id.rel_alram1:
				if(alarm_check[0] == true){
					Toast.makeText(getApplicationContext(), "영상 자동 재생을 OFF합니다.", Toast.LENGTH_SHORT).show();
					alarm_check[0] = false;
					img_alarm1.setImageResource(R.drawable.img_toggle_off);
					editor			= prefs.edit();
					editor.putBoolean("alarm_video",false);
					editor.commit();
				}else{
					alarm_check[0] = true;
					Toast.makeText(getApplicationContext(), "영상 자동 재생을 ON합니다.", Toast.LENGTH_SHORT).show();
					img_alarm1.setImageResource(R.drawable.img_toggle_on);
					editor			= prefs.edit();
					editor.putBoolean("alarm_video",true);
					editor.commit();
				}
				break;
				
				// 로그 아웃
			case R.id.txt_log_out:
				// No dialog is built once the activity is finishing, because showing a dialog on a
				// closing window can fail.
				if (!isFinishing()) {

					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setTitle("로그 아웃").setMessage("로그 아웃 하시겠습니까?").setCancelable(false)
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									//app 로그아웃
							        // facebook login
									if (!user_id.contains("@")) {
										LoginManager.getInstance().logOut();
									}
									// Clears only the identity and cart count; other keys, such as
									// the two alarm flags, stay stored.
									editor.putString("user_id", "");
									editor.putString("user_idx", "");
									editor.putInt("cart_cnt", 0);		// 장바구니에 담긴 수 저장.
									editor.commit();
									
									// The group channel list query is reset inside the disconnect
									// callback, so it runs after SendBird has disconnected.
									SendBird.disconnect(() -> SendBirdAPI.resetGroupChannelListQuery());
									finish();
									
									Toast.makeText(getApplicationContext(), "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show();
									
									Intent intent = new Intent(getApplicationContext(),Home.class);
									// Closes every registered activity before Home is started, so
									// Home becomes the only screen left.
									am.finishAllActivity();
									
									 System.gc();
									startActivity(intent);
									
									
								}
							}).setNegativeButton("취소",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int whichButton) {
											dialog.cancel();
										}
									});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				break;
			case R.id.txt_service_terms:
				str_title = "STYLEBOX 사용 약관";
				str_web = "http://www.stylebox.example/terms.html";
				break;
				// 회원 탈퇴
			case R.id.txt_withdrawal:
				if (!isFinishing()) {

					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setTitle("stylebox 탈퇴").setMessage("stylebox를 탈퇴하시면 정보가 모두 삭제되며, 한 번 삭제된 정보는 다시 복구할 수 없습니다.").setCancelable(false)
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

										// The withdrawal request is network I/O, so it runs in an
										// AsyncTask rather than on the UI thread.
										new UserDelete().execute();

								}
							}).setNegativeButton("취소",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									});

					AlertDialog dialog = builder.create();
					dialog.show();
				}
				break;
		}
		
		if(str_web.length() > 0){
			
			if (!isFinishing()) {
				
		    AlertDialog.Builder alert_web = new AlertDialog.Builder(this);
		    alert_web.setTitle(str_title);
		 
		    WebView wv = new WebView(this);
		    wv.loadUrl(str_web);
		 
		    // Returning true after loading the link in the same view keeps navigation inside the
		    // dialog instead of handing the URL to another app.
		    wv.setWebViewClient(new WebViewClient(){
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url)
			    {
			        view.loadUrl(url);
		 
			        return true;
			    }
			});
		    alert_web.setView(wv);
		    alert_web.setNegativeButton("Close", new DialogInterface.OnClickListener() {
		    @Override
		        public void onClick(DialogInterface dialog, int id)
		        {
		            dialog.dismiss();
		        }
		    });
		    alert_web.show();
		   	}
		}

	}
	
	/**
	 * Posts user_id to the withdrawal endpoint; doInBackground returns the response as a JSON
	 * string, and onPostExecute handles it on the UI thread.
	 */
	private class UserDelete extends AsyncTask<String, String, String> {

		protected String doInBackground(String... args) {

			JSONParser jsonParser = new JSONParser();

			params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("user_id", user_id));

			// getting JSON string from URL
			JSONObject json = jsonParser.makeHttpRequest(url_withdrawal,
					"POST", params);

			// A null response passes null to onPostExecute, which then does nothing: no message
			// and no navigation.
			return json == null ? null : json.toString();
		}

		protected void onPostExecute(String str_json) {

			if (str_json != null) {
				try {
					JSONObject mjson = new JSONObject(str_json);
					String message = mjson.getString("message");

					// All preferences, including the alarm flags, are cleared only when success is
					// 1; any other value still shows the server message and still goes to Home. A
					// missing "message" or "success" key throws JSONException, which is printed,
					// and the screen stays as it is.
					if (mjson.getInt("success") == 1) {
						editor.clear();
						editor.commit();
					}

					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent(getApplicationContext(),Home.class);
					startActivity(intent);
					
					am.finishAllActivity();


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}// end of onPostExcute()

	}
}
