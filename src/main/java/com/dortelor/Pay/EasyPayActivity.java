/*
 * Shows a payment screen for an order passed in through the launching Intent. The user picks one
 * of their saved cards and, for larger amounts, an installment plan, then submits the payment.
 * onCreate reads the order extras and wires up the views. onResume rebuilds the card radio list
 * through LoadCardList, and checking a card runs LoadMainCard, which makes that card the main one
 * on the server and in shared preferences. The pay button runs LoadPayEasy, which posts the order
 * with the stored c_id and installment count and opens BuyFinishActivity on success.
 */
package com.dortelor.Pay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.CryptLib;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.My.RegisterCreditCard;
import com.dortelor.R;

import io.jalvato.JalvaTo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EasyPayActivity extends Activity implements View.OnClickListener {
	/**
	 * Static handle to the most recently created instance, assigned in onCreate so other screens
	 * can reach it.
	 */
	public static Activity activity;
	static final String topStatus = "결제하기";
	
	String user_id, str_product, str_name, card_num;
	String str_email, str_tel, str_addr, str_comment;
	String str_postcode, str_price, c_id, str_point;
	String str_jsonarray, str_pay_uid, str_mcard_name;
	String pay_card_number, str_card_number;
	String pay_card_name, str_card_name;
	String set_addr;

	/**
	 * Installment months sent as "monthly". It keeps the default of 1 when the spinner is disabled
	 * for small prices or when its label matches no known option.
	 */
	int monthly = 1;

	TextView txt_item_name, txt_item_price, txt_card, txt_email,
			txt_card_plus, just_txt, txt_pay_finish;

	JSONArray items;
	List<NameValuePair> params;

	ImageView b_ic_cart, b_ic_search;
	EditText b_searchCodi_txt;
	RelativeLayout b_rel_cart;
	View da_viewTop;

	Spinner sp_month;

	RadioGroup rg_card;
	JSONObject jsonObj;
	LinearLayout ll_for_x;
	SharedPreferences prefs;
	DisplayMetrics dm;
	int size;

	/**
	 * Both URLs are filled by the instance initializer below, which runs at construction before
	 * onCreate.
	 */
	String url_cardList, url_mainCard;

	{
		// Base URL from the application class on port 8080. The card list and the main-card change
		// endpoints differ only in their path.
		url_cardList = DortelorApplication.MAPSSIURL + ":8080/cardInfo/list";
		url_mainCard = DortelorApplication.MAPSSIURL + ":8080/cardInfo/change";
	}

	private ActivityManager am = ActivityManager.getInstance();
	/**
	 * These initial lists are replaced in onCreate by the Intent's lists. They are then forwarded
	 * unchanged to card registration and to the finish screen.
	 */
	ArrayList<Integer> arr_basket_idx = new ArrayList<Integer>();
	ArrayList<Integer> arr_item_idx = new ArrayList<Integer>();
	/**
	 * Stays null unless the launching Intent carries it. Every later use checks for null and only
	 * then adds it to an outgoing Intent or the payment body.
	 */
	private String ci_idx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easy_pay);

		prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);

		// Assigned before registering with the activity manager, so the static handle is set as
		// soon as the screen is tracked.
		activity = this;
		am.addActivity(this);
		user_id = prefs.getString("user_id", "");

		txt_item_name = (TextView) findViewById(R.id.txt_item_name);
		txt_item_price = (TextView) findViewById(R.id.txt_item_price);
		txt_card = (TextView) findViewById(R.id.txt_card);
		txt_email = (TextView) findViewById(R.id.txt_email);
		txt_card_plus = (TextView) findViewById(R.id.txt_card_plus);
		txt_pay_finish = (TextView) findViewById(R.id.txt_pay_finish);

		txt_pay_finish.setOnClickListener(this);
		txt_card_plus.setOnClickListener(this);

		sp_month = (Spinner) findViewById(R.id.sp_month);
		dm = getResources().getDisplayMetrics();
		rg_card = (RadioGroup) findViewById(R.id.rg_card);

		ll_for_x = (LinearLayout) findViewById(R.id.ll_for_x);

		// TopView Setting
		da_viewTop = findViewById(R.id.da_viewTop);
		just_txt = (TextView) da_viewTop.findViewById(R.id.just_txt);
		just_txt.setVisibility(View.VISIBLE);
		just_txt.setText("결제하기");

		b_ic_search = (ImageView) da_viewTop.findViewById(R.id.b_ic_search);
		b_ic_search.setVisibility(View.GONE);
		b_searchCodi_txt = (EditText) da_viewTop
				.findViewById(R.id.b_searchCodi_txt);
		b_searchCodi_txt.setVisibility(View.GONE);
		b_rel_cart = (RelativeLayout) da_viewTop.findViewById(R.id.b_rel_cart);
		b_rel_cart.setVisibility(View.GONE);

		b_ic_cart = (ImageView) da_viewTop.findViewById(R.id.b_ic_cart);
		b_ic_cart.setImageResource(R.drawable.ic_x);
		b_ic_cart.setOnClickListener(this);

		final Intent intent = getIntent();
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

		// Reading only when present keeps ci_idx null rather than taking whatever getStringExtra
		// returns for a missing key.
		if (intent.hasExtra("ci_idx")) {
			ci_idx = intent.getStringExtra("ci_idx");
		}

		arr_basket_idx = intent.getIntegerArrayListExtra("arr_basket_idx");
		arr_item_idx = intent.getIntegerArrayListExtra("arr_item_idx");

		// The order items arrive as a JSON string. They are parsed once here and reused both when
		// forwarding to card registration and in the payment body.
		try {
			items = new JSONArray(str_jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		txt_item_name.setText(str_product);
		txt_item_price.setText(str_price);
		txt_card.setText(str_card_name);
		txt_email.setText(str_email);

		// Thousands separators are stripped before parsing. For example, "12,000" becomes 12000,
		// which is at least 5000, so the installment listener is attached. "4,500" becomes 4500,
		// so the spinner is disabled and monthly stays 1.
		if (Integer.parseInt(str_price.replaceAll(",", "")) < 5000) {
			sp_month.setEnabled(false);
		} else {
			sp_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Maps the spinner's visible label to a month count. The labels cover lump
					// sum, 3, 6 and 12 months.
					if (String.valueOf(sp_month.getSelectedItem()).equals(
							"일시불")) {
						monthly = 1;
					} else if (String.valueOf(sp_month.getSelectedItem())
							.equals("3개월")) {
						monthly = 3;
					} else if (String.valueOf(sp_month.getSelectedItem())
							.equals("6개월")) {
						monthly = 6;
					} else if (String.valueOf(sp_month.getSelectedItem())
							.equals("12개월")) {
						monthly = 12;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the shared loading indicator in case the screen is destroyed while a payment
		// request is still running.
		DortelorLoading.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.b_ic_cart:
			finish();
			break;

		// Opens card registration with every order field plus come_where 2 and opt "AP", so the
		// order data travels with the user while a card is added.
		case R.id.txt_card_plus:
			Intent intent2 = new Intent(getApplicationContext(),
					RegisterCreditCard.class);
			intent2.putExtra("come_where", 2);
			intent2.putExtra("product", str_product);
			intent2.putExtra("name", str_name);
			intent2.putExtra("email", str_email);
			intent2.putExtra("tel", str_tel);
			intent2.putExtra("addr", str_addr);
			intent2.putExtra("postcode", str_postcode);
			intent2.putExtra("comment", str_comment);
			intent2.putExtra("price", str_price);
			intent2.putExtra("c_id", c_id);
			intent2.putExtra("point", str_point);
			intent2.putExtra("user_id", user_id);
			intent2.putExtra("opt", "AP");
			intent2.putExtra("items", items.toString());
			intent2.putExtra("set_address", set_addr);
			intent2.putExtra("card_name", str_card_name);

			if (ci_idx != null) {
				intent2.putExtra("ci_idx", ci_idx);
			}
			intent2.putIntegerArrayListExtra("arr_basket_idx", arr_basket_idx);
			intent2.putIntegerArrayListExtra("arr_item_idx", arr_item_idx);

			startActivity(intent2);
			break;

		case R.id.txt_pay_finish:
			// Disabled first so repeated taps cannot start a second payment. It is re-enabled
			// right away when no card is shown, or else in LoadPayEasy's onPostExecute.
			txt_pay_finish.setEnabled(false);
			// An empty card label means no main card has been shown yet, because txt_card is only
			// set from the Intent or by the card tasks.
			if (txt_card.getText().toString().trim().equals("")) {
				Toast.makeText(getApplicationContext(), "결제 카드를 추가하세요", Toast.LENGTH_SHORT).show();
				txt_pay_finish.setEnabled(true);
			} else {
				DortelorLoading.show(this);
				new LoadPayEasy().execute();
			}

			break;

		}
	}

	// 결재 AP AsyncTask
	private class LoadPayEasy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {

			JSONParser2 jsonParser = new JSONParser2();
			// The request body is rebuilt from scratch on each run, so no values carry over from
			// an earlier attempt.
			jsonObj = new JSONObject();

			try { // jsonobject에 값 입력
				jsonObj.put("product", str_product);
				jsonObj.put("name", str_name);
				jsonObj.put("email", str_email);
				jsonObj.put("tel", str_tel);
				jsonObj.put("addr", str_addr);
				jsonObj.put("postcode", str_postcode);
				jsonObj.put("comment", str_comment);
				jsonObj.put("price", str_price);
				// The card id comes from preferences, not the Intent, so it reflects the main card
				// last saved by LoadCardList or LoadMainCard.
				jsonObj.put("c_id", prefs.getString("c_id", ""));
				jsonObj.put("point", str_point);
				jsonObj.put("user_id", user_id);
				jsonObj.put("opt", "AP");
				jsonObj.put("items", items);
				jsonObj.put("os_type", 1);
				jsonObj.put("monthly", monthly);
				jsonObj.put("set_address", set_addr);

				if (ci_idx != null) {
					jsonObj.put("ci_idx", ci_idx);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 아임포트 결제 api 옵션 post 방식으로 전달
			JSONObject json = jsonParser.makeHttpRequest(
					DortelorApplication.URL_IAMPORT, "POST", jsonObj);

			try {
				// Only success 0 returns the body. Any other code, a null response or a missing
				// field ends in a null return, which onPostExecute reports as a failed payment.
				int success = json.getInt("success");
				if (success == 0) {
					return json.toString();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String str_json) {

			DortelorLoading.dismiss();
			txt_pay_finish.setEnabled(true);

			if (str_json == null) {

				Toast.makeText(getApplicationContext(), "결제에 실패하였습니다.",
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					JSONObject root = new JSONObject(str_json);
					int success = root.getInt("success");
					String message = root.getString("message");
					// The data object must carry imp_uid. If it is missing, the JSONException is
					// caught, and neither a toast nor navigation happens.
					JSONObject data = root.getJSONObject("data");
					String imp_uid = data.getString("imp_uid");

					if (success == 0) {

						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
						
						// Failures of the goal call are swallowed so that they cannot stop the
						// move to the finish screen.
						try {
			    			JalvaTo.goal("purchase");
			    		} catch(Exception e) {
			    			
			    		}
						
						Intent buyFinish = new Intent(getApplicationContext(),
								BuyFinishActivity.class);
						// CLEAR_TOP together with the finish() below removes this payment screen
						// from the back stack once the purchase is done.
						buyFinish
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						buyFinish.putExtra("pay_price", str_price);
						buyFinish.putExtra("imp_uid", imp_uid);
						// Fixed markers passed to the finish screen alongside the paid price and
						// the payment uid.
						buyFinish.putExtra("pay_type", "0");
						buyFinish.putExtra("type_from", 2);
						buyFinish.putIntegerArrayListExtra("arr_basket_idx",
								arr_basket_idx);
						buyFinish.putIntegerArrayListExtra("arr_item_idx",
								arr_item_idx);
						startActivity(buyFinish);

						finish();

					} else {

						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the old buttons before reloading, so that returning from card registration does
		// not leave duplicate radio buttons.
		rg_card.removeAllViews();
		new LoadCardList().execute();
	}

	// 리스트
	private class LoadCardList extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {

			JSONParser jsonParser = new JSONParser();
			params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("user_id", user_id));

			JSONObject json = jsonParser.makeHttpRequest(url_cardList, "POST",
					params);

			try {
				int success = json.getInt("success");
				// The card list treats success 1 as success, unlike the payment call, which
				// expects 0.
				if (success == 1) {
					return json.toString();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;

		}

		protected void onPostExecute(final String str_json) {
			if (str_json != null) {
				try {
		
					JSONObject root = new JSONObject(str_json);
					JSONArray ja = root.getJSONArray("card_info_list");
					final ArrayList<CardData> array_data = new ArrayList<CardData>();

					// The first pass stores each card and saves any card flagged "1" or "Y" as the
					// main card in preferences and on the label. If several cards are flagged, the
					// last one wins.
					for (int i = 0; i < ja.length(); i++) {

						JSONObject jo = ja.getJSONObject(i);
						String pay_uid = jo.getString("c_uid");
						// These fields are overwritten on every iteration, so after the loop they
						// hold the last card in the list.
						pay_card_number = jo.getString("card_num");
						pay_card_name = jo.getString("card_name");
						String pay_is_main = jo.getString("card_is_main");

						if (pay_is_main.equals("1") || pay_is_main.equals("Y")) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("c_id", pay_uid);
							editor.putString("card_num", pay_card_number);
							editor.putString("card_name", pay_card_name);

							txt_card.setText(pay_card_name);

							editor.commit();

						
						}

						array_data.add(new CardData(pay_uid, pay_card_number,
								pay_card_name, pay_is_main));

					
					}

					// The second pass creates one radio button per card, with its id equal to the
					// list index (0 to n-1).
					for (int i = 0; i < ja.length(); i++) {
						RadioButton rb = new RadioButton(
								getApplicationContext());
						rb.setId(i);

						CryptLib ct;
						try {
							ct = new CryptLib();
							// Decrypts the stored card number for display. If decryption throws,
							// the number becomes an empty string and the button shows the card
							// name only.
							card_num = ct.decrypt(array_data.get(i)
									.getPay_card_number(),
									"CARD_NUMBER_KEY_PLACEHOLDER",
									"CARD_NUMBER_IV_PLACEHOLDER");
						} catch (Exception e) {
							card_num = "";
							e.printStackTrace();
						}

						rb.setText(array_data.get(i).getPay_card_name()
								+ card_num);
						rb.setVisibility(View.VISIBLE);
						rb.setTextColor(getResources().getColor(
								R.color.black_87));
						rb.setTextSize(15);
						// Converts 50dp to pixels. At a density of 2.0, for example, this gives a
						// button height of 100 px.
						size = Math.round(50 * dm.density);
						rb.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, size));

						if (array_data.get(i).getPay_is_main().equals("1")
								|| array_data.get(i).getPay_is_main()
										.equals("Y")) {
							// The main card is checked before the listener is attached, so this
							// initial check does not send a main-card change request.
							rb.setChecked(true);

						}

						// A final copy of the index, so the listener reads the card it was created
						// for.
						final int finalI1 = i;

						rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// Only the newly checked button acts. The shared fields are filled
								// before LoadMainCard starts because that task reads them.
								if (isChecked) {
									str_pay_uid = array_data.get(finalI1)
											.getPay_uid();
									str_card_number = array_data
											.get(finalI1).getPay_card_number();
									str_mcard_name = array_data.get(finalI1)
											.getPay_card_name();

									new LoadMainCard().execute();

								}

							}
						});
						rg_card.addView(rb);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Holds one row of the card list as plain strings. The card number is kept in its stored,
	 * encrypted form and decrypted only for display.
	 */
	private class CardData {
		String pay_uid, pay_card_number, pay_card_name, pay_is_main;

		public CardData(String pay_uid, String pay_card_number,
				String pay_card_name, String pay_is_main) {

			this.pay_uid = pay_uid;
			this.pay_card_number = pay_card_number;
			this.pay_card_name = pay_card_name;
			this.pay_is_main = pay_is_main;

		}

		public String getPay_uid() {
			return pay_uid;

		}

		public String getPay_card_number() {
			return pay_card_number;
		}

		public String getPay_card_name() {
			return pay_card_name;
		}

		public String getPay_is_main() {
			return pay_is_main;
		}
	}

	// 메인변경
	private class LoadMainCard extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {

			JSONParser jsonParser = new JSONParser();
			JSONObject jsonObject = new JSONObject();

			try {

				jsonObject.put("user_id", user_id);
				// Sends the user and the uid of the card that was just checked.
				jsonObject.put("c_uid", str_pay_uid);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject json = jsonParser.makeHttpRequest1(url_mainCard, "POST",
					jsonObject);

			try {
				int success = json.getInt("success");
				if (success == 1) {
					return json.toString();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(String str_json) {

			if (str_json != null) {
				try {

					JSONObject jo = new JSONObject(str_json);
					String message = jo.getString("message");
					int success = jo.getInt("success");

					// On success, the new main card is saved to preferences and the label, so the
					// next payment's c_id uses it.
					if (success == 1) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("c_id", str_pay_uid);
						editor.putString("card_num", str_card_number);
						editor.putString("card_name", str_mcard_name);
						editor.commit();
						txt_card.setText(str_mcard_name);

						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

}
