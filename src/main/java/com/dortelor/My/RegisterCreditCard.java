/*
 * Collects a credit card's number, owner birth date, expiry month and year and password, then
 * registers the card with a server through the LoadRegisterCard background task. The onCreate
 * method reads order details from the launching intent when come_where is 2 and wires listeners
 * that move focus between fixed-length fields. A registFinish click validates the fields in a
 * fixed order and only then starts the task. The task encrypts each secret with CryptLib, posts a
 * JSON body, and returns the raw response. The response then decides whether the screen moves to
 * CreditCardManage or offers to return to EasyPayActivity with the order details.
 */
package com.dortelor.My;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.CryptLib;
import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Pay.EasyPayActivity;
import com.dortelor.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 카드 등록
 */
public class RegisterCreditCard extends Activity implements View.OnClickListener {

    public DortelorApplication dortelorApp;
	static final String topStatus = "카드 등록";
	View da_viewTop;
	ImageView b_ic_search, b_ic_cart;
	EditText b_searchCodi_txt;
	TextView just_txt;
	RelativeLayout b_rel_cart;

    Tracker mTracker;
    private String SCREEN_NAME = "card";
	
	RadioButton rb1,rb2;
	TextView registFinish, txt_birth_num, txt_birth_info, txt_card_term;
	Spinner sp_month,sp_year;
	CheckBox cb_agree;
	private Calendar calendar;
	EditText et_cardNum1,et_cardNum2,et_cardNum3,et_cardNum4,et_birth,et_password,et_num1,et_num2,et_num3;
	LinearLayout ll_main;
	
	int card_type;
	/**
	 * height holds the 150dp spinner popup height converted to pixels for this device.
	 */
	int come_where, height; // 1-my / 2-orderpay
	/**
	 * In the order flow, c_id and str_card_name start as intent extras; a successful registration
	 * overwrites both with server values before they are forwarded.
	 */
	String user_id,str_product,str_name,str_email,str_tel,str_addr,
	set_addr,str_postcode,str_comment,str_price,c_id,str_jsonarray,str_card_num,
	str_period,str_point,str_card_name;
	/**
	 * ci_idx stays null unless the launching intent carries that extra, and it is forwarded only
	 * when non-null.
	 */
	private String ci_idx;
	
	/**
	 * The str_cn, str_birth and str_pwd values are copied from the inputs only after each one
	 * passes validation. The str_month and str_year values come only from the spinner listeners.
	 */
	String str_cn1,str_cn2,str_cn3,str_cn4,str_birth,str_pwd,str_month,str_year;
	SharedPreferences prefs;
	
	JSONArray items;
	List<NameValuePair> params;
	JSONObject jsonObj;
	
	private Handler mHandler;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d7a_register_credit_card);

        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        Intent intent = getIntent();
        come_where = intent.getIntExtra("come_where", 0); //1->Mypage, 2->Orderpayview
        // Order details are read only in the order flow; when started from My page these fields
        // stay null and items is never built.
        if (come_where == 2){
			str_product = intent.getStringExtra("product");
			str_name = intent.getStringExtra("name");
			str_email = intent.getStringExtra("email");
			str_tel = intent.getStringExtra("tel");
			str_addr = intent.getStringExtra("addr");
			str_postcode = intent.getStringExtra("postcode");
			str_comment = intent.getStringExtra("comment");
			str_price = intent.getStringExtra("price");
			set_addr = intent.getStringExtra("set_address");
			c_id = intent.getStringExtra("c_id");
			str_point = intent.getStringExtra("point");
			str_jsonarray = intent.getStringExtra("items");
			str_card_name = intent.getStringExtra("card_name");
			
			if (intent.hasExtra("ci_idx") == true) {
				ci_idx = intent.getStringExtra("ci_idx");
			}

            // If the items extra is not valid JSON, the error is only logged and items stays null.
            try {
                items = new JSONArray(str_jsonarray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        
        
        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
		// An empty string is used when no user_id has been stored, and that value is still sent
		// with the registration request.
		user_id = prefs.getString("user_id", "");
	
		da_viewTop = findViewById(R.id.da_viewTop);
		just_txt = (TextView) da_viewTop.findViewById(R.id.just_txt);
		just_txt.setVisibility(View.VISIBLE);
		just_txt.setText(topStatus);
		
		b_ic_search = (ImageView) da_viewTop.findViewById(R.id.b_ic_search);
		b_ic_search.setVisibility(View.GONE);
		
		b_searchCodi_txt = (EditText) da_viewTop.findViewById(R.id.b_searchCodi_txt);
		b_searchCodi_txt.setVisibility(View.GONE);
		
		b_rel_cart = (RelativeLayout) da_viewTop.findViewById(R.id.b_rel_cart);
		b_rel_cart.setVisibility(View.GONE);
		
		b_ic_cart = (ImageView) da_viewTop.findViewById(R.id.b_ic_cart);
		// The cart icon is reused as a close button, and onClick finishes the activity when it is
		// tapped.
		b_ic_cart.setImageResource(R.drawable.ic_x);
		b_ic_cart.setOnClickListener(this);
		
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		// The personal card option starts checked, but the field layout is only switched in
		// onClick, so the initial visibility comes from the layout file.
		rb1.setChecked(true);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);

		registFinish = (TextView) findViewById(R.id.registFinish);
		txt_birth_num = (TextView) findViewById(R.id.txt_birth_num);
		txt_birth_info = (TextView) findViewById(R.id.txt_birth_info);
		txt_card_term = (TextView) findViewById(R.id.txt_card_term);
		registFinish.setOnClickListener(this);
		txt_card_term.setOnClickListener(this);
		
		sp_month = (Spinner) findViewById(R.id.sp_month);
		sp_year = (Spinner) findViewById(R.id.sp_year);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		
		calendar = Calendar.getInstance();
		int this_year = calendar.get(Calendar.YEAR);
		// The year list holds the current year and the 19 years after it, in ascending order.
		String[] arr_year = new String[20];
		for (int i=0;i<20;i++) {
			arr_year[i] = ""+(this_year+i);
		}
	
		ArrayAdapter<String> list_year = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_textview,arr_year);
		sp_year.setAdapter(list_year);
		
		// Months are zero-padded to two characters, so i=9 gives "09" and i=12 gives "12". This
		// keeps the year plus month string a fixed width.
		String[] arr_month = new String[12];
		for (int i=1;i<13;i++) {
			if (i<10) {
				arr_month[i-1] = "0"+i;
			} else
				arr_month[i-1] = ""+i;
		}
		
		ArrayAdapter<String> list_month = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_textview,arr_month);
		sp_month.setAdapter(list_month);
		
		try { //기기에 따라 스피너 길이 조절
			// The private mPopup field of Spinner is read by reflection so the dropdown height can
			// be capped. If the field is missing or is not a ListPopupWindow, the catches leave
			// the default height.
			Field popup = Spinner.class.getDeclaredField("mPopup");
			popup.setAccessible(true);
			ListPopupWindow popupWindow = (ListPopupWindow) popup.get(sp_month);
			ListPopupWindow popupWindow2 = (ListPopupWindow) popup.get(sp_year);
			// 150dp becomes pixels through the display density; at a density of 2.0 this gives 300
			// px.
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
			popupWindow.setHeight(height);
			popupWindow2.setHeight(height);
		}
				// Silently fail when using an Android version that does not have the
				// necessary fields.
		catch (NoClassDefFoundError e) {
		} catch (ClassCastException e) {
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		// The month is stored only when a selection event arrives; until then str_month is null
		// and the expiry sent would contain "null".
		sp_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				str_month = (String) sp_month.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				str_year = (String) sp_year.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		et_cardNum1 = (EditText) findViewById(R.id.et_cardNum1); //card 1
		et_cardNum2 = (EditText) findViewById(R.id.et_cardNum2); //card 2
		et_cardNum3 = (EditText) findViewById(R.id.et_cardNum3); //card 3
		et_cardNum4 = (EditText) findViewById(R.id.et_cardNum4); //card 4
		et_birth = (EditText) findViewById(R.id.et_birth);
		et_password = (EditText) findViewById(R.id.et_password);
		et_num1 = (EditText) findViewById(R.id.et_num1);
		et_num2 = (EditText) findViewById(R.id.et_num2);
		et_num3 = (EditText) findViewById(R.id.et_num3);

		//화면 터치시 키보드 숨기기
		final InputMethodManager _immKeyboard = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// Tapping the background hides the keyboard for the card, birth and password fields. The
		// business number fields are not included in that list.
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		ll_main.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {  
		        if (_immKeyboard.isAcceptingText()){
		            _immKeyboard.hideSoftInputFromWindow(et_cardNum1.getWindowToken(), 0);
		            _immKeyboard.hideSoftInputFromWindow(et_cardNum2.getWindowToken(), 0);
		            _immKeyboard.hideSoftInputFromWindow(et_cardNum3.getWindowToken(), 0);
		            _immKeyboard.hideSoftInputFromWindow(et_cardNum4.getWindowToken(), 0);
		            _immKeyboard.hideSoftInputFromWindow(et_birth.getWindowToken(), 0);
		            _immKeyboard.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
		        }
		       }
		      });
		
		// Each watcher checks the field's full length rather than the inserted count, so focus
		// advances whether the fourth digit is typed or pasted.
		et_cardNum1.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_cardNum1.length() == 4) {
					et_cardNum2.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
		et_cardNum2.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_cardNum2.length() == 4) {
					et_cardNum3.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
		et_cardNum3.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_cardNum3.length() == 4) {
					et_cardNum4.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});

		et_cardNum4.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// After the last card group, focus goes to the birth date for a personal card, or
				// to the first business number field otherwise.
				if (et_cardNum4.length() == 4) {
					if (rb1.isChecked() == true) {
						et_birth.requestFocus();
					} else
						et_num1.requestFocus();
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
		et_birth.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// A birth date is six characters; reaching that length moves focus to the
				// password.
				if (et_birth.length() == 6) {
					et_password.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
		et_num1.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The business number is split into groups of 3, 2 and 5 characters, and each full
				// group moves focus onward until the password field.
				if (et_num1.length() == 3) {
					et_num2.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
		et_num2.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_num2.length() == 2) {
					et_num3.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		et_num3.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_num3.length() == 5) {
					et_password.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
	}

	@Override
	public void onResume() {
        super.onResume();
        //GA
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading overlay is dismissed here as well, in case the activity is destroyed while
		// the registration task is still running.
		DortelorLoading.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.b_ic_cart:
			this.finish();
			break;
		// Personal card mode shows the birth date input and hides the three business number
		// inputs.
		case R.id.rb1: //개인카드
			txt_birth_num.setText("생년월일");
			et_birth.setVisibility(View.VISIBLE);
			et_num1.setVisibility(View.GONE);
			et_num2.setVisibility(View.GONE);
			et_num3.setVisibility(View.GONE);
			txt_birth_info.setVisibility(View.VISIBLE);
			break;
		// Corporate card mode swaps the label to business number and hides the birth date input
		// and its hint.
		case R.id.rb2: //법인카드
			txt_birth_num.setText("사업자번호");
			et_birth.setVisibility(View.GONE);
			et_num1.setVisibility(View.VISIBLE);
			et_num2.setVisibility(View.VISIBLE);
			et_num3.setVisibility(View.VISIBLE);
			txt_birth_info.setVisibility(View.GONE);
			break;
		case R.id.registFinish:
			// card_type is set from the radio buttons before validation, because the later branch
			// and the request body both read it.
			if (rb1.isChecked() == true) { //개인카드
				card_type = 1;
			} else if (rb2.isChecked() == true) { //법인카드
				card_type = 2;
			} else {
				Toast.makeText(getApplicationContext(), "카드종류를 선택하세요", 0).show();;
			}
			
			// Checks are nested, so the first failing field shows its toast and stops. The first
			// three groups need four characters, the fourth needs at least three, the birth date
			// six and the password two.
			if (et_cardNum1.getText().toString().length() < 4) {
				Toast.makeText(getApplicationContext(), "카드번호를 확인하세요", 0).show();
			} else {
				str_cn1 = et_cardNum1.getText().toString();
				
				if (et_cardNum2.getText().toString().length() < 4) {
					Toast.makeText(getApplicationContext(), "카드번호를 확인하세요", 0).show();
				} else {
					str_cn2 = et_cardNum2.getText().toString();
					
					if (et_cardNum3.getText().toString().length() < 4) {
						Toast.makeText(getApplicationContext(), "카드번호를 확인하세요", 0).show();
					} else {
						str_cn3 = et_cardNum3.getText().toString();
						
						if (et_cardNum4.getText().toString().length() < 3) {
							Toast.makeText(getApplicationContext(), "카드번호를 확인하세요", 0).show();
						} else {
							str_cn4 = et_cardNum4.getText().toString();
							
							// Only personal cards go on to the network request; a corporate card
							// gets a notice that registration is not available.
							if (card_type == 1) {
							
								if (et_birth.getText().toString().length() < 6) {
									Toast.makeText(getApplicationContext(), "생년월일을 확인하세요", 0).show();
								} else {
									str_birth = et_birth.getText().toString();
									
									if (et_password.getText().toString().length() < 2) {
										Toast.makeText(getApplicationContext(), "비밀번호를 확인하세요", 0).show();
									} else {
										str_pwd = et_password.getText().toString();
										
										if (cb_agree.isChecked() == true) {	
											// The loading overlay is shown before the task starts
											// and is dismissed in onPostExecute or onDestroy.
											mHandler = new Handler();
											DortelorLoading.show(this);
											new LoadRegisterCard().execute();
										} else {
											Toast.makeText(getApplicationContext(), "약관에 동의하셔야합니다.", 0).show();
										}
									}
								}
							} else if (card_type == 2) {
								Toast.makeText(getApplicationContext(), "법인카드 등록은 현재 이용하실 수 없습니다.", 0).show();
							}
						}
					}
				}
			}

			break;
		case R.id.txt_card_term: //약관
			 // The terms dialog is built only while the activity is not finishing, because showing
			 // a dialog on a finishing activity can fail.
			 if(!isFinishing()){
			AlertDialog.Builder alert_web = new AlertDialog.Builder(this);
			alert_web.setTitle("신용카드 간편결제 약관");
			WebView wv = new WebView(this);
			wv.loadUrl("http://www.cardshop.example/pay_policy.html");
			
			// Returning true after loading the URL keeps link navigation inside the dialog's
			// WebView instead of handing it to another app.
			wv.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url){
					view.loadUrl(url);
					return true;
				}
			});
			alert_web.setView(wv);
			alert_web.setNegativeButton("Close", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					dialog.dismiss();
				}
			});
			alert_web.show();
			 }
			break;
		}
	}
	
	// Asks whether to go on to the payment page after the card is registered
	private void openOptionsDialog() {
		// The same isFinishing guard applies here because this runs from onPostExecute, which may
		// arrive after the user has left.
		if(!isFinishing()){
		new AlertDialog.Builder(this)
				.setTitle("이동등록 여부 팝업")
				.setMessage("결제하기 페이지로 넘어가시겠습니까?")
				.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The running EasyPayActivity is closed through its static
								// reference before a fresh one starts. This call assumes that
								// reference is set, which holds when the screen was opened from
								// the payment page.
								EasyPayActivity.activity.finish();
								Intent intent = new Intent(getApplicationContext(), EasyPayActivity.class);
								//상품정보
								intent.putExtra("product", str_product);
								intent.putExtra("name", str_name);
								intent.putExtra("email", str_email);
								intent.putExtra("tel", str_tel);
								intent.putExtra("addr", str_addr);
								intent.putExtra("postcode", str_postcode);
								intent.putExtra("comment", str_comment);
								//--- 상품정보
								
								intent.putExtra("price", str_price);
								// At this point c_id and str_card_name hold the customer_uid and
								// card_name from the registration response, not the original
								// extras.
								intent.putExtra("c_id", c_id);
                                intent.putExtra("point", str_point);
                                intent.putExtra("user_id", user_id);
								
								intent.putExtra("opt", "AP");
								// Items is serialized back to a string. This call needs items to
								// have been parsed successfully in onCreate.
								intent.putExtra("items", items.toString());
								intent.putExtra("set_address", set_addr);
								intent.putExtra("card_name", str_card_name);
								if (ci_idx != null) {
									intent.putExtra("ci_idx", ci_idx);
								}
								// The basket and item index lists are passed through unchanged
								// from the intent that opened this screen.
								intent.putIntegerArrayListExtra("arr_basket_idx", getIntent().getIntegerArrayListExtra("arr_basket_idx"));
								intent.putIntegerArrayListExtra("arr_item_idx", getIntent().getIntegerArrayListExtra("arr_item_idx"));
								
								startActivity(intent);
								
								finish();								
							}
						})
				.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining behaves the same as confirming in the order flow, since the
						// payment page is rebuilt either way; any other come_where just closes
						// this screen.
						if (come_where == 2) {
							EasyPayActivity.activity.finish();
							Intent intent = new Intent(getApplicationContext(), EasyPayActivity.class);
							//상품정보
							intent.putExtra("product", str_product);
							intent.putExtra("name", str_name);
							intent.putExtra("email", str_email);
							intent.putExtra("tel", str_tel);
							intent.putExtra("addr", str_addr);
							intent.putExtra("postcode", str_postcode);
							intent.putExtra("comment", str_comment);
							//--- 상품정보
							
							intent.putExtra("price", str_price);
							intent.putExtra("c_id", c_id);
							intent.putExtra("point", str_point);
							intent.putExtra("user_id", user_id);
							
							intent.putExtra("opt", "AP");
							intent.putExtra("items", items.toString());
							intent.putExtra("set_address", set_addr);
							intent.putExtra("card_name", str_card_name);
							if (ci_idx != null) {
								intent.putExtra("ci_idx", ci_idx);
							}
							intent.putIntegerArrayListExtra("arr_basket_idx", getIntent().getIntegerArrayListExtra("arr_basket_idx"));
							intent.putIntegerArrayListExtra("arr_item_idx", getIntent().getIntegerArrayListExtra("arr_item_idx"));
							
							startActivity(intent);
							
							finish();								
						} else
						finish();
					}
				}).show();
		}
	}
	
	/**
	 * The task builds and sends the registration request off the main thread. It returns the
	 * response JSON as a string, or null on any encryption or response-parsing failure.
	 */
	private class LoadRegisterCard extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {
			JSONParser2 jsonParser = new JSONParser2();
			
			String result = null;
			// The request body is kept in the shared jsonObj field, and a new one is built each
			// time the task runs.
			jsonObj = new JSONObject();
			try {
				jsonObj.put("user_id", user_id);
				
				jsonObj.put("opt", "CI");
				
				try {
					CryptLib ct = new CryptLib();
					// The four groups are joined with no separators, so "1234","5678","9012","345"
					// becomes a 15-character number before encryption. If encryption fails, the
					// task returns null and a failure toast appears.
					str_card_num = ct.encrypt(str_cn1+str_cn2+str_cn3+str_cn4, "ENCRYPTION_KEY_PLACEHOLDER", "ENCRYPTION_IV_PLACEHOLDER");
				} catch (Exception ex){
					ex.printStackTrace();
					return null;
				}
				jsonObj.put("card_num", str_card_num);
				
				try {
					CryptLib ct = new CryptLib();
					// str_birth is replaced by its ciphertext, so after this call the field no
					// longer holds the plain birth date.
					str_birth = ct.encrypt(str_birth, "ENCRYPTION_KEY_PLACEHOLDER", "ENCRYPTION_IV_PLACEHOLDER");
				} catch (Exception ex){
					ex.printStackTrace();
					return null;
				}
				jsonObj.put("birth", str_birth);
				
				try {
					CryptLib ct = new CryptLib();
					// The expiry is the four-digit year followed by the two-digit month and is
					// sent under the key "priod".
					str_period = ct.encrypt(str_year+str_month, "ENCRYPTION_KEY_PLACEHOLDER", "ENCRYPTION_IV_PLACEHOLDER");
				} catch (Exception ex){
					ex.printStackTrace();
					return null;
				}
				jsonObj.put("priod", str_period);
				
				try {
					CryptLib ct = new CryptLib();
					// str_pwd is likewise overwritten with its encrypted form before it is placed
					// in the body.
					str_pwd = ct.encrypt(str_pwd, "ENCRYPTION_KEY_PLACEHOLDER", "ENCRYPTION_IV_PLACEHOLDER");
				} catch (Exception ex){
					ex.printStackTrace();
					return null;
				}
				jsonObj.put("pw", str_pwd);
				
				jsonObj.put("is_main", "Y");
				
				jsonObj.put("card_type", String.valueOf(card_type));
				
			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			JSONObject json = jsonParser.makeHttpRequest(DortelorApplication.URL_IAMPORT, "POST", jsonObj);
			try {
				// A success value of 0 means the card was registered; any other value is passed
				// through so its message can be shown.
				int code = json.getInt("success");
				if (code == 0){
					// Only the order flow needs the new customer_uid and card_name, read from the
					// data object. If either is missing, the exception leaves result null and the
					// screen reports failure.
					if (come_where == 2) {
						JSONObject jsonObject = json.getJSONObject("data");
						c_id = jsonObject.getString("customer_uid");
						str_card_name = jsonObject.getString("card_name");
						
						result = json.toString();
					} else
					result = json.toString();
				} else
					result = json.toString();
			} catch (Exception e){
				e.printStackTrace();
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String str_json){
			DortelorLoading.dismiss();
			if (str_json == null){
				Toast.makeText(getApplicationContext(), "카드 등록 실패", 0).show();
			} else {
				try {
					JSONObject jo = new JSONObject(str_json);
					// The message is read before success, so a response without a message key
					// throws and no toast is shown.
					String message = jo.getString("message");
					int code = jo.getInt("success");
					if (code == 0) {
						Toast.makeText(getApplicationContext(), "카드 등록 성공", 0).show();
						
						// When come_where is 1, the screen opens the card list and closes. When it
						// is 2, the user is asked whether to go to payment. For any other value,
						// including 0 when the extra is missing, only the success toast appears.
						if (come_where == 1) {
							Intent intent = new Intent(getApplicationContext(),CreditCardManage.class);
							startActivity(intent);
							
							finish();
						} else if (come_where == 2) {
							openOptionsDialog();
						}
					} else {
						Toast.makeText(getApplicationContext(), message, 0).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
